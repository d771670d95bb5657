package ai.cuddle.models

import ai.cuddle.models.query.interpretation.elements.period.PeriodElement

// event: a period or an interval picked for an answer of the Ask screen
class PeriodPillsForAsk(
    var documentId: String?,
    var periodicity: PeriodElement.Periodicity? = null,
    var selectedPeriod: String? = null,
    var position: Int = 0
) {
    constructor(documentId: String?, periodicity: PeriodElement.Periodicity?, position: Int) :
            this(documentId, periodicity, null, position)

    constructor(documentId: String?, selectedPeriod: String?, position: Int) :
            this(documentId, null, selectedPeriod, position)
}
