/*
 * Carries one autosuggest entry to and from JSON; null fields are dropped on output and unknown
 * incoming keys are ignored.
 */
package ai.cuddle.models.autosuggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class Item(
    var category: String? = null,
    val typeId: String?=null,
    var label: String? = null,
    var group: String? = null,
    var typeLabel: String? = null,
    var matchedTokens: List<String>? = null,
    var offset: Int? = null,
    var span: String? = null,
    var basis: String? = null,
    var transactionName: String? = null,
    var transactionLabel: String? = null,
    var type: String? = null,
    var value: String? = null,
    var curatedAnalysisId:String?= null,
    var topic:String?= null,
    var text:String?= null
) {
    /**
     * Body properties like this one stay out of equals, hashCode, toString and copy, so items that
     * differ only here compare equal.
     */
    var isCurrent: Boolean = false

    /**
     * Non-nullable, so NON_NULL never drops it: it is written even at its default of 0.
     */
    var endsAt: Int = 0

}
