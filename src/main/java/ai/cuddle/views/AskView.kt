/*
 * Declares what an Ask-tab screen must answer. It exposes its answer domains as a mutable
 * ArrayList and reports its network state. On request it shows or hides loaders, suggestions,
 * answers, panels, errors and curated analysis.
 */
package ai.cuddle.views

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.answer.Query

/** The Ask tab as [ai.cuddle.presenter.AskPresenter] drives it. */
interface AskView {
    val answerDomains: ArrayList<AnswerDomain>

    fun isNetworkConnected(): Boolean

    fun showLoader()

    fun hideLoader()

    fun hideEmptyState()

    fun hideSuggestedQuestions()

    fun hideAnswerList()

    fun hideAnswerPanels()

    fun hideCruxPanel()

    fun resetInterpretation()

    fun reset()

    fun setSingleRequest(isSingleRequest: Boolean)

    fun onAnswerProcessed()

    fun showError(message: String?)

    fun checkDriverEligibility(domain: AnswerDomain, query: Query)

    fun showOnboardingCuratedAnalysis(hasAttributes: Boolean)

    fun setCuratedAnalysisVisible(visible: Boolean)

    fun updateTrackStatus()

    fun onTabReselected()
}
