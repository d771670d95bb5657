/*
 * Sends every callback from ShowMoreAskPresenter's async work through one class that is both an
 * RxJava and an Annimon Consumer, choosing the handler by the integer selector fixed at
 * construction. Each branch casts the incoming value to the type its path delivers and acts
 * through the presenter's view, currentDomain and logTag. Branch 8 turns a follow-permission
 * response into a view update and records the permission on currentDomain.
 */
package ai.cuddle.presenter

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.utils.Utility
import com.annimon.stream.function.Consumer as AnnimonConsumer
import io.reactivex.functions.Consumer as RxConsumer

/** Shared result and error callback of [ShowMoreAskPresenter]; [selector] picks the handler. */
class ShowMoreAskCallback(
  val presenter: ShowMoreAskPresenter,
  val selector: Int
) : RxConsumer<Any?>, AnnimonConsumer<Any?> {
  /**
   * The value's runtime type must match the selector: Query for 0, Answer for 1 and 4, Throwable
   * for 7 and any unlisted selector, and a nullable CanFollowResponse for 8. Selectors 2, 3, 5 and
   * 6 ignore the value.
   */
  override fun accept(value: Any?) {
    when (selector) {
      0 -> {
        var item = value as Query
          // Changes the emitted Query in place by setting the current user's id on it.
          item.userID = Utility.getUserId(presenter.context)
      }
      1 -> {
        presenter.handleAnswer(value as Answer)
      }
      2 -> {
        presenter.view.hideLoading()
        presenter.view.showErrorState("")
      }
      3 -> {
        presenter.view.hideProgress()
        LoggerUtility.logDebug(presenter.logTag, "Exception in fetching latest period question group")
        // The error state appears only when the current domain has curated analysis. Otherwise
        // progress is hidden and the failure is only logged.
        if (presenter.currentDomain?.curatedAnalysis != null) presenter.view.showErrorState("")
      }
      4 -> {
        presenter.handleAnswer(value as Answer)
      }
      5 -> {
        presenter.view.hideLoading()
        presenter.view.showErrorState("")
      }
      6 -> {
        LoggerUtility.logDebug(presenter.logTag, "Feedback sent successfully")
      }
      7 -> {
        var item = value as Throwable
          LoggerUtility.logError(
            presenter.logTag,
            "Exception in sending explore feedback " + item.getLocalizedMessage()
          )
      }
      8 -> {
        // The nullable cast lets a null response, or one with a null status, fall through with no
        // effect.
        var item = value as CanFollowResponse?
        var temp = item?.status
          when {
              item != null && temp != null -> {
            // Each hashCode case is confirmed with equals, so only an exact status string reaches
            // a handler. Any other status changes nothing.
            when (temp.hashCode()) {
              -871526076 -> {
                  if (temp.equals("DENY_FOLLOW")) {
                    // A denial whose error text mentions the follow-count limit is shown as the
                    // max-count variant. Any other denial is shown as a plain denial.
                    if (item.error.contains("EXCEEDS_FOLLOW_COUNT")) {
                        presenter.view.updateFollowState(FollowPermission.DENY_FOLLOW_MAX_COUNT,
                            presenter.currentDomain?.query!!
          , item.maxNumberOfFollowsAllowed, null)
                      // The view is updated first, and then the same permission is stored on
                      // currentDomain for later presenter logic.
                      presenter.currentDomain?.followPermission = FollowPermission.DENY_FOLLOW_MAX_COUNT
                    } else {
                        presenter.view.updateFollowState(FollowPermission.DENY_FOLLOW,
                            presenter.currentDomain?.query!!
          , item.maxNumberOfFollowsAllowed, null)
                      presenter.currentDomain?.followPermission = FollowPermission.DENY_FOLLOW
                    }
                  }
              }
              -742456719 -> {
                  if (temp.equals("FOLLOWING")) {
                      presenter.view.updateFollowState(FollowPermission.FOLLOWING_ALREADY,
                          presenter.currentDomain?.query!!
        , item.maxNumberOfFollowsAllowed, item.follow?.followId!!)
                    presenter.currentDomain?.followPermission =
                        FollowPermission.FOLLOWING_ALREADY
                    // Keeps the follow id so that later code has it alongside FOLLOWING_ALREADY.
                    presenter.currentDomain?.followId =
                        item.follow?.followId
                  }
              }
              -640527993 -> {
                  if (temp.equals("ALLOW_FOLLOW")) {
                      presenter.view.updateFollowState(FollowPermission.ALLOW_FOLLOW, presenter.currentDomain?.query!!,
          item.maxNumberOfFollowsAllowed, null)
                    presenter.currentDomain?.followPermission = FollowPermission.ALLOW_FOLLOW
                  }
              }
              else -> {
              }
            }
          }
        }
      }
      else -> {
        // Any selector not listed above lands here and logs the error as a follow-check failure.
        var item = value as Throwable
          LoggerUtility.logError(
            presenter.logTag,
            "Exception in checking followable " + item.getLocalizedMessage()
          )
      }
    }
  }
}
