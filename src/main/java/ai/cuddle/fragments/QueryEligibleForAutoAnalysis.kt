/*
 * Decides whether an answer or a nudge can be sent for automatic analysis. When it can, the code
 * either shows a button that starts the analysis or starts it at once. The two answer overloads
 * build a Document from the answer and go through showButton. The nudge overload builds the
 * Document from the alert and calls startAnalysis directly with source "Nudge". On success, both
 * paths open the analysis list through AbstractMainActivity.
 */
package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import ai.cuddle.data.viewmodels.DetailScreenViewModel
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.alert.AlertResponse
import ai.cuddle.models.analysis.Document
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Asks the backend whether an answer's query can be auto-analysed and wires the "auto analysis" button. */
object QueryEligibleForAutoAnalysis {

    suspend fun qualifyForAutoAnalysis(domain: AnswerDomain, fragment: ShowMoreAskFragment) {
        val document = toDocument(domain) ?: return
        showButton(document, fragment, fragment.getViewModel(), fragment.binding.analysisPanel.autoAnalysisButton)
    }

    suspend fun qualifyForAutoAnalysis(domain: AnswerDomain, fragment: ShowMoreFragment) {
        val document = toDocument(domain) ?: return
        showButton(document, fragment, fragment.getViewModel(), fragment.binding.analysisPanel.autoAnalysisButton)
    }

    /** Nudge detail: checks and, when applicable, starts the analysis of the alert's query at once. */
    suspend fun qualifyForAutoAnalysis(fragment: ShowMoreDiagnosticFragment, alertResponse: AlertResponse) {
        val query = alertResponse.query ?: return
        val document = Document(query, alertResponse.followUpQuery, answer = alertResponse.answer,
            notificationText = alertResponse.notificationText)
        val viewModel = fragment.getViewModel()
        if (viewModel.isQueryApplicableForAutoAnalysis(document, "Nudge")) {
            startAnalysis(document, fragment, viewModel, "Nudge")
        }
    }

    private fun toDocument(domain: AnswerDomain): Document? {
        // The latest answer's query wins over the domain's own query. Without either, no check
        // runs and the button is left as it was.
        val query = domain.latestAnswer?.query ?: domain.query ?: return null
        return Document(query, answer = domain.latestAnswer?.answer ?: domain.response)
    }

    private suspend fun showButton(document: Document, fragment: Fragment, viewModel: DetailScreenViewModel, button: Button) {
        val eligible = viewModel.isQueryApplicableForAutoAnalysis(document)
        // The eligibility call suspends, so the fragment may have been removed meanwhile; in that
        // case its views are left alone.
        if (!fragment.isAdded) return
        button.visibility = if (eligible) View.VISIBLE else View.GONE
        if (!eligible) return
        button.setOnClickListener {
            // Disabled while the analysis runs so that repeated taps cannot start it twice. It is
            // enabled again once startAnalysis returns, whether or not an item came back.
            button.isEnabled = false
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                startAnalysis(document, fragment, viewModel, "Answer")
                button.isEnabled = true
            }
        }
    }

    private suspend fun startAnalysis(document: Document, fragment: Fragment, viewModel: DetailScreenViewModel, source: String) {
        // A null result stops here. The list opens with analysisId, or with the item's id when
        // analysisId is null.
        val item = viewModel.invokeAutoAnalysis(document, source) ?: return
        (fragment.activity as? AbstractMainActivity)?.openAutoAnalysisList(item.analysisId ?: item.id)
    }
}
