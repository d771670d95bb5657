/*
 * Theme token values for UI roles such as interactive, disabled, negative, focus, warning, tooltip
 * and text shades, each kept as the string the JSON sends. A token absent from the reply stays
 * null and is left out again when the object is written, so code reading these values has to
 * supply its own fallback.
 */
package ai.cuddle.models.whitelabelling

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Tokens(
    var iconInteractive: String? = null,
    var line01: String? = null,
    var text04: String? = null,
    var text05: String? = null,
    var textDisabled: String? = null,
    var textInteractive: String? = null,
    var textInteractiveDisabled: String? = null,
    var textInteractiveNegative: String? = null,
    var tooltip: String? = null,
    var uiFocus: String? = null,
    var uiInteractive: String? = null,
    var uiInteractiveDisabled: String? = null,
    var uiInteractiveNegative: String? = null,
    var supportWarningBorder: String? = null,
    var supportWarningText: String? = null
)
