package ai.cuddle.views

import ai.cuddle.models.AnalysisResponse
import ai.cuddle.models.alert.AlertResponse

/** The nudge detail screen as its presenter drives it. */
interface ShowMoreDiagnosticView {
    fun showAnalysisList(headers: List<AnalysisResponse>, items: List<AnalysisResponse>)

    fun onAlertResponse(alertResponse: AlertResponse)

    fun showAttributeOptions()

    fun updateCuratedOpenButton(open: Boolean)
}
