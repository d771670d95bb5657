package ai.cuddle.views

import ai.cuddle.models.AnswerDomain

/** One trackboard page as its cards and presenter drive it. */
interface ITrackboardView {
    fun getScrollOffset(): Int

    fun showRemoveConfirmation(answerDomain: AnswerDomain)

    fun clearTrackboardState()

    fun onTrackboardRefreshed()

    // The "Back to Top" footer's click (ViewClickDispatcher kind 7)
    fun onFooterClicked() {}
}
