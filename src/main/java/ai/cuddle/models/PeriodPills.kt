package ai.cuddle.models

import ai.cuddle.models.query.interpretation.elements.period.PeriodElement

// event: a period or an interval picked for an answer of a detail screen
class PeriodPills(
    var documentId: String?,
    var source: String?,
    var periodicity: PeriodElement.Periodicity? = null,
    var selectedPeriod: String? = null,
    var position: Int = 0
) {
    constructor(documentId: String?, source: String?, selectedPeriod: String?, position: Int) :
            this(documentId, source, null, selectedPeriod, position)
}
