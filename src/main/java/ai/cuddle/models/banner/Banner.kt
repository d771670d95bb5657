/*
 * Carries one banner record between Jackson and JSON; every field has a default, so absent
 * properties bind cleanly.
 */
package ai.cuddle.models.banner

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Unknown properties are ignored; nulls are omitted on output, but the false-defaulting Booleans
 * are always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Banner(
    val bannerFor: kotlin.String? = null,
    val bannerType: kotlin.String? = null,
    val created: kotlin.String? = null,
    val createdBy: kotlin.String? = null,
    val enabled: kotlin.Boolean = false,
    val id: kotlin.Int? = null,
    val link: kotlin.String? = null,
    val linkHeader: kotlin.String? = null,
    val message: kotlin.String? = null,
    val showOnMobile: kotlin.Boolean = false,
    val visibility: kotlin.String? = null
)
