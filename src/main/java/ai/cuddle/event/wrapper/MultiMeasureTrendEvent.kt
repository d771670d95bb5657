/*
 * Holds a dropdown string, a selected Option and a source string, none of them nullable.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.chart.Option

data class MultiMeasureTrendEvent(
    var dropdown: String,
    var selectedOption: Option,
    var source: String
)
