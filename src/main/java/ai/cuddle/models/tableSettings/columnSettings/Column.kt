/*
 * Holds a column's label.
 */
package ai.cuddle.models.tableSettings.columnSettings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * label is nullable and left out when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Column(
    var label: String? = null
)
