/*
 * Implements both the RxJava and the Annimon consumer interfaces, so one object can be handed to
 * either kind of subscription, and the selector fixed at construction chooses which branch of
 * accept runs. Every branch works through the presenter's exposed members: its view, log tag,
 * context and the currentPillsDomain it keeps between calls. The answer branch (5) replaces
 * currentPillsDomain with a new domain on each answer. The follow-status branch (7) then reads
 * that stored domain's query and writes its follow permission.
 */
package ai.cuddle.presenter

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import ai.cuddle.models.follow.CanFollowResponse
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.vo.ErrorModel
import ai.cuddle.models.vo.PillsModel
import ai.cuddle.utils.Utility
import com.annimon.stream.function.Consumer as AnnimonConsumer
import io.reactivex.functions.Consumer as RxConsumer
import java.util.UUID

/** Shared result and error callback of [ShowMoreTrackPresenter]; [selector] picks the handler. */
class ShowMoreTrackCallback(
  val presenter: ShowMoreTrackPresenter,
  val selector: Int
) : RxConsumer<Any?>, AnnimonConsumer<Any?> {
  /**
   * Selectors 1, 3 and the else branch cast value to Throwable, and 4, 5 and 7 cast it to model
   * types, so each instance must be built with the selector that matches what its stream emits; a
   * mismatched type throws ClassCastException.
   */
  override fun accept(value: Any?) {
    when (selector) {
      0 -> {
        LoggerUtility.logDebug(presenter.logTag, "Feedback sent successfully")
      }
      1 -> {
        var item = value as Throwable
          LoggerUtility.logError(
            presenter.logTag,
            "Exception in sending explore feedback " + item.getLocalizedMessage()
          )
      }
      2 -> {
        presenter.view.hideProgress()
        // The error is shown with an empty message, so the view gets no detail about the failure.
        LoggerUtility.logDebug(presenter.logTag, "Exception in fetching latest period question group")
        presenter.view.showError("")
      }
      3 -> {
        var item = value as Throwable
        item.printStackTrace()
        // Both loading and refreshing indicators are cleared, so neither spinner stays visible
        // after the failure.
        presenter.view.setLoading(false)
        presenter.view.setRefreshing(false)
      }
      4 -> {
        var item = value as Query
          // The query is changed in place and nothing is returned, so the user id reaches the
          // caller only through this same object.
          item.userID = Utility.getUserId(presenter.context)
      }
      5 -> {
        var item = value as Answer
        val pillsModel: PillsModel = PillsModel()
        try {
          // The domain is created before the error check, so the error path below also has a
          // document id to report.
          presenter.currentPillsDomain =
              PillsDomain(UUID.randomUUID().toString(), null, -1)
          if (item.error == null) {
            if (item.answer != null) {
              presenter.updateLatestAnswer(item)
              presenter.fillPillsDomain(
                item, pillsModel, item.answer!!, presenter.currentPillsDomain!!, false, null
              )
            } else if (item.cans != null && item.cans?.size!! > 1) {
              // This branch is reached only when there is no direct answer and more than one can.
              // For example, a list of three cans gives three child domains, and the same
              // canPillsModels list, passed for each of them, becomes the top domain's answer
              // list.
              val canPillsModels: ArrayList<PillsDomain> = ArrayList()
              for (canItem in item.cans!!) {
                val pillsDomain: PillsDomain = PillsDomain()
                // Each can gets its own random document and question ids, separate from the top
                // domain's id.
                pillsDomain.setDocumentId(UUID.randomUUID().toString())
                pillsDomain.setQuestionId(UUID.randomUUID().toString())
                // The whole Answer, not the single can, is passed once for every can.
                presenter.updateLatestAnswer(item)
                presenter.fillPillsDomain(
                  item, pillsModel, canItem.answer!!, pillsDomain, true, canPillsModels
                )
              }
                if (presenter.currentPillsDomain != null) presenter.currentPillsDomain?.setAnswerList(
                    canPillsModels
                )
                // The model takes the top domain's document id, so its id matches the domain it
                // carries.
                pillsModel.pillsDomain = presenter.currentPillsDomain
                pillsModel.id = presenter.currentPillsDomain?.documentId
            }
            // This runs for all non-error outcomes; with no answer and at most one can, the
            // PillsModel created above is completed with no fields set.
            presenter.onComplete(pillsModel, null)
          } else {
            LoggerUtility.logDebug(presenter.logTag, "Error found. Now setting error to answer domain")
            // The error path marks the domain with result code 500, and the ErrorModel carries the
            // same document id.
            presenter.currentPillsDomain!!.setResultCode(500)
            presenter.currentPillsDomain!!.setError(item.error)
            val errorModel: ErrorModel = ErrorModel()
            errorModel.message = item.error?.displayMessage
            errorModel.id = presenter.currentPillsDomain!!.documentId
            presenter.onError(errorModel, null)
          }
        } catch (e: java.lang.Exception) {
          // Any exception raised while building the model goes to onError instead of propagating.
          // The message falls back to toString when there is no localized text, and the id is set
          // only if a domain exists.
          e.printStackTrace()
          val errorModel: ErrorModel = ErrorModel()
          errorModel.message = e.localizedMessage ?: e.toString()
          presenter.currentPillsDomain?.let { errorModel.id = it.documentId }
          presenter.onError(errorModel, null)
        }
      }
      6 -> {
        presenter.view.hideLoading()
        presenter.view.showError("")
      }
      7 -> {
        // A null response or a null status matches no case, so nothing happens.
        var item = value as CanFollowResponse?
        var temp = item?.status
          when {
              item != null && temp != null -> {
            // The status is sorted by its hash code, and each case then confirms the exact string
            // with equals, so a status whose hash collides but whose text differs does nothing.
            when (temp.hashCode()) {
              -871526076 -> {
                  if (temp.equals("DENY_FOLLOW")) {
                    // Within a denial, an error containing EXCEEDS_FOLLOW_COUNT selects the
                    // max-count variant; any other error selects the plain denial. Each case
                    // updates the view and then copies the same permission onto the current
                    // domain.
                    if (item.error.contains("EXCEEDS_FOLLOW_COUNT")) {
                        presenter.view.updateFollowState(FollowPermission.DENY_FOLLOW_MAX_COUNT,
                            presenter.currentPillsDomain?.query!!
          , item.maxNumberOfFollowsAllowed, null)
                      presenter.currentPillsDomain?.followPermission =
                          FollowPermission.DENY_FOLLOW_MAX_COUNT
                    } else {
                        presenter.view.updateFollowState(FollowPermission.DENY_FOLLOW,
                            presenter.currentPillsDomain?.query!!
          , item.maxNumberOfFollowsAllowed, null)
                      presenter.currentPillsDomain?.followPermission = FollowPermission.DENY_FOLLOW
                    }
                  }
              }
              -742456719 -> {
                  if (temp.equals("FOLLOWING")) {
                      // This is the only case that passes a follow id to the view and stores it on
                      // the domain.
                      presenter.view.updateFollowState(FollowPermission.FOLLOWING_ALREADY,
                          presenter.currentPillsDomain?.query!!
        , item.maxNumberOfFollowsAllowed, item.follow?.followId!!)
                    presenter.currentPillsDomain?.followPermission =
                        FollowPermission.FOLLOWING_ALREADY
                    presenter.currentPillsDomain?.followId =
                        item.follow?.followId
                  }
              }
              -640527993 -> {
                  if (temp.equals("ALLOW_FOLLOW")) {
                      presenter.view.updateFollowState(FollowPermission.ALLOW_FOLLOW, presenter.currentPillsDomain?.query!!,
          item.maxNumberOfFollowsAllowed, null)
                    presenter.currentPillsDomain?.followPermission = FollowPermission.ALLOW_FOLLOW
                  }
              }
              else -> {
              }
            }
          }
        }
      }
      else -> {
        // Any selector other than 0 through 7 is treated as a failed follow check.
        var item = value as Throwable
          LoggerUtility.logError(
            presenter.logTag,
            "Exception in checking followable " + item.getLocalizedMessage()
          )
      }
    }
  }
}
