/*
 * Completion step of an ask stream: kind 0 clears the presenter's pending-answer flag and hides
 * the loader, and any other kind refreshes the track status.
 */
package ai.cuddle.presenter

import io.reactivex.functions.Action

/** End of an ask stream: 0 = question/answer, 1 = can-follow check. */
class AskCompletionAction(val presenter: AskPresenter, val kind: Int) : Action {

    override fun run() {
        when (kind) {
            0 -> {
                presenter.isAnswerPending = false
                presenter.view.hideLoader()
            }
            else -> presenter.view.updateTrackStatus()
        }
    }
}
