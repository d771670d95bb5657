/*
 * Groups a column's settings for pivot and search.
 */
package ai.cuddle.models.tableSettings.columnSettings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Its nested Search differs from the autosuggest Search class of the same name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ColumnSettings(
    var column: Column? = null,
    var pivot: Pivot? = null,
    var search: Search? = null
) {
    /**
     * Pivot pairs a type string with an optional PivotError.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
    data class Pivot(
        var type: String? = null,
        var error: PivotError? = null
    )

    /**
     * text is non-null with a default, so it is always written.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
    data class PivotError(
        var text: String = ""
    )

    /**
     * Search holds the search text, matching Columns and a nullable disabled flag.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
    data class Search(
        var text: String? = null,
        var list: List<Column>? = null,
        var disabled: Boolean? = null
    )
}
