package ai.cuddle.models.analysis

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable

/** An analysis output of summary items (the main answer and its drivers) and the fonts to draw them with. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AnalysisOutput(
    val summaryItems: List<SummaryItem> = emptyList(),
    val fonts: Map<String, Any>? = null
) : Serializable

/** One section of an analysis output: its title, period and the analyses drawn as its cards. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SummaryItem(
    val componentType: String? = null,
    val title: String? = null,
    val rangeTimeText: String? = null,
    val orderOfDisplay: Int? = null,
    val analysis: List<Analysis>? = null,
    var fonts: Map<String, Any>? = null,
    var sizeOfScreen: Int = 0,
    var source: String? = null
) : Serializable
