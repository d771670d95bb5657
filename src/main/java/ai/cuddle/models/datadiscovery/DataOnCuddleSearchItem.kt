/*
 * Groups the attributes and measures found by a data discovery search.
 */
package ai.cuddle.models.datadiscovery

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Either list may be null when its key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class DataOnCuddleSearchItem(
    var attributeList: List<Attribute>? = null,
    var measureList: List<Measure>? = null
)
