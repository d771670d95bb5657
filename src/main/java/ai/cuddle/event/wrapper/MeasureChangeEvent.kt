/*
 * Mutable event holding the alternative measures and the tapped one; AskFragment.onMeasureChange
 * reads both.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement

data class MeasureChangeEvent(
    var alternateMeasure: List<MeasureElement>? = null,
    var selectedMeasureElement: MeasureElement? = null
)
