/*
 * Builds the human-readable text for a curated analysis card from this data class: a title from
 * the topic and filters, a period label from the interpreted temporals, and a periodicity label.
 * Jackson ignores unknown JSON properties and omits null fields when writing. The three generators
 * only read the properties and share no state, so they can be called in any order. Each one
 * assembles text in a StringBuilder, adding a separator after every piece and then trimming the
 * last one.
 */
package ai.cuddle.models.curatedanalysis

import ai.cuddle.AskApplication
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.AttributeFilters
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement
import ai.cuddle.models.query.interpretation.elements.period.RelativeTemporalElement
import ai.cuddle.models.query.interpretation.elements.period.SpecificTemporalElement
import ai.cuddle.salespulse.R
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.util.Locale

/**
 * Display title model for curated analysis card
 *
 * @property filters [list of filters defined in query/attribute]
 * @property period [Interpreted period]
 * @property isIntendedPeriod [whether the period is the intended one]
 * @property topic [Topic for the curated analysis card]
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class DisplayTitle(
    val filters: List<Attribute>? = null,
    val period: PeriodElement? = null,
    val isIntendedPeriod: Boolean = false,
    val topic: String? = null
) {

    /**
     * Builds the display title from the topic, if any, followed by the filters
     */
    fun generateDisplayTitle(displayTitleStopWord: String): String {

        val titleBuilder = StringBuilder()

        // Records that the first filter was already written beside the topic, so the loop below
        // skips index 0 instead of printing it twice.
        var topicExists = false

        topic?.let {
            titleBuilder.append(topic)
            topicExists = true
            // Only the first filter is joined to the topic by the stop word; with no filters the
            // topic is followed directly by the separator.
            if (!filters.isNullOrEmpty()) {
                titleBuilder.append(" $displayTitleStopWord ") // separate the topic and the first filter with the stop word
                titleBuilder.append(filters[0].label)
                // Values are joined with commas; values East and West give "Region : East,West".
                // If filterValues is empty, " : " stays with nothing after it.
                filters[0].filterValues?.let { filterValues ->
                    titleBuilder.append(" : ")
                    // Inside this loop the name filters means each filter value, shadowing the
                    // property.
                    for (filters in filterValues){
                        titleBuilder.append(filters.filterValue)
                        titleBuilder.append(",")
                    }
                    if (filterValues.isNotEmpty()) titleBuilder.replace(titleBuilder.lastIndexOf(","), titleBuilder.lastIndexOf(",") + 1, "") // remove the last ","
                }
            }
            titleBuilder.append(" \u00b7 ")
        }
        // Example: topic "Sales", stop word "for", filters Region [East, West] and Brand [X]
        // produce "Sales for Region : East,West · Brand : X". Region comes from the topic block
        // and Brand from this loop.
        filters.orEmpty().forEachIndexed { index, attribute ->
            if (!topicExists || index != 0) {
                titleBuilder.append(attribute.label)
                attribute.filterValues?.let { filterValues ->
                    titleBuilder.append(" : ")
                    for (filters in filterValues){
                        titleBuilder.append(filters.filterValue)
                        titleBuilder.append(",")
                    }
                    if (filterValues.isNotEmpty()) titleBuilder.replace(titleBuilder.lastIndexOf(","), titleBuilder.lastIndexOf(",") + 1, "") // remove the last ","
                }
                titleBuilder.append(" \u00b7 ")
            }
        }
        // remove last filters saprator
        if(titleBuilder.indexOf(" \u00b7 ") != -1){
            titleBuilder.replace(titleBuilder.lastIndexOf(" \u00b7 "), (titleBuilder.lastIndexOf(" \u00b7 ") + " \u00b7 ".length -1 ), "") // remove the last filter separator
        }
        return titleBuilder.toString()
    }

    /**
     * Generate period string
     */
    fun generatePeriodTitle(): String {
        val titleBuilder = StringBuilder()
        // Each temporal adds its text followed by ", "; types other than the three handled add
        // nothing.
        period?.let { periodElement ->
            periodElement.temporals?.forEach { abstractTemporalElement ->
                when(abstractTemporalElement.type){
                    AbstractTemporalElement.Type.SPECIFIC ->{
                        val specificTemporalElement = abstractTemporalElement as SpecificTemporalElement
                        // SPECIFIC uses token first and falls back to value; if both are null
                        // nothing is written.
                        specificTemporalElement.token?.let {
                            titleBuilder.append(abstractTemporalElement.token)
                            titleBuilder.append(",")
                            titleBuilder.append(" ")
                        } ?: specificTemporalElement.value?.let {
                            titleBuilder.append(specificTemporalElement.value)
                            titleBuilder.append(",")
                            titleBuilder.append(" ")
                        }
                    }
                    AbstractTemporalElement.Type.RELATIVE -> {
                        val relativeTemporalElement = abstractTemporalElement as RelativeTemporalElement
                        titleBuilder.append(relativeTemporalElement.token)
                        titleBuilder.append(",")
                        titleBuilder.append(" ")
                    }
                    AbstractTemporalElement.Type.RANGE -> {
                        // RANGE is written only when it has a token.
                        abstractTemporalElement.token?.let {
                            titleBuilder.append(abstractTemporalElement.token)
                            titleBuilder.append(",")
                            titleBuilder.append(" ")
                        }
                    }
                    else -> {}
                }
            }
        }
        // remove last temporal saprator
        if( titleBuilder.indexOf(",") > 0 ){
            // Replaces everything from the last comma to the end with one space, so "Q1, Last
            // month, " becomes "Q1, Last month ".
            titleBuilder.replace(titleBuilder.lastIndexOf(","), titleBuilder.length, " ") // remove the last ','
        }
        // With no usable temporals, the text is the TIME_PERIOD_CTA string resource, read through
        // the application context.
        if(titleBuilder.isEmpty()){
            titleBuilder.append(AskApplication.appContext.getString(R.string.TIME_PERIOD_CTA))
        }
        var text = titleBuilder.toString()
        if (text.isNotEmpty()) {
            // Only the first character changes, titlecased in the default locale: "last month"
            // becomes "Last month".
            text = text.substring(0, 1).run {
                if(get(0).isLowerCase()) { // Here get(0) means the first character.
                    get(0).titlecase(Locale.getDefault())
                } else {
                    this
                }
            }+
                    text.substring(1)
        }
        return text
    }

    /**
     * Generate Periodicity title
     */
    fun generatePeriodicityTitle() : String? {
        // Returns null when period or periodicity is missing; Kotlin's lowercase() ignores the
        // default locale.
        return period?.periodicity?.name?.lowercase()
    }


}
