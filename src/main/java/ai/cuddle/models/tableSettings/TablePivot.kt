/*
 * Holds a table pivot state with original and modified column choices.
 */
package ai.cuddle.models.tableSettings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * tablePivot is nullable and omitted when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TablePivot(
    var tablePivot: PivotState? = null
) {
    /**
     * PivotState pairs the original columns with the modified ones.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
    data class PivotState(
        var original: PivotColumns? = null,
        var modified: PivotColumns? = null
    )

    /**
     * PivotColumns keeps selected and unselected column names as mutable lists for in-place
     * changes.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
    data class PivotColumns(
        var selected: MutableList<String>? = null,
        var unselected: MutableList<String>? = null
    )
}
