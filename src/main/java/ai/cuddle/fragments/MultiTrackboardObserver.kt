/*
 * Updates a MultiTrackboardFragment from one of two live data streams, chosen by the type given at
 * construction. With USER_CONFIG, a changed trackboard list makes it register a
 * RefreshStatusObserver and rebuild the boards. Any other type treats each value as a
 * RefreshStatusOfUI. It first resets the refresh header, then styles it per status, and may
 * rebuild the boards. The last status is kept on the fragment, so the next call can tell whether
 * the status changed.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.user.info.RefreshStatusOfUI
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

/**
 * Observes the user config (type 0) or the refresh status (any other type)
 * for a MultiTrackboardFragment.
 */
class MultiTrackboardObserver(
  private val fragment: MultiTrackboardFragment,
  private val type: Int,
) : Observer<Any?> {
  companion object {
    const val USER_CONFIG = 0
    const val REFRESH_STATUS = 1
  }

  override fun onChanged(t: Any?) {
    when (type) {
      USER_CONFIG -> {
        val userConfig = t as UserConfig
        // Nothing happens when the incoming trackboards equal the fragment's current ones.
        if (fragment.trackboards != userConfig.trackboards) {
          // The empty Ref goes to the new observer, and its element is read right after observe.
          // So updateTrackboards gets whatever the observer has stored by then, or null.
          val refreshStatusOfUI = Ref.ObjectRef<RefreshStatusOfUI>()
          LoggerUtility.log(fragment.logTag, "User config updated, refreshing boards")
          fragment.mainViewModel?.refreshStatus?.observe(
            fragment.viewLifecycleOwner,
            RefreshStatusObserver(refreshStatusOfUI, 1),
          )
          fragment.updateTrackboards(userConfig.trackboards, refreshStatusOfUI.element)
        }
      }
      else -> {
        val refreshStatusOfUI = t as RefreshStatusOfUI
        fragment.binding.let {
          // The click listener, icon and enabled state are reset first; only IN_PROGRESS changes
          // the icon and control again below.
          it.refreshStatusText.setOnClickListener(null)
          it.refreshIcon.setImageResource(2131230967)
          it.refreshControl.setEnabled(true)
          when (refreshStatusOfUI.refreshStatus) {
            "SUCCESS" -> {
              it.refreshStatusText.setCompoundDrawables(null, null, null, null)
              it.refreshStatusText.setText(refreshStatusOfUI.refreshText)
              // textColor!! throws if the status carries no color.
              it.refreshStatusText.setTextColor(refreshStatusOfUI.textColor!!)
              // Boards are rebuilt only when an earlier status exists and differs. The first value
              // and a repeated SUCCESS only update the text.
              if (fragment.refreshStatus != null &&
                fragment.refreshStatus!!.refreshStatus != refreshStatusOfUI.refreshStatus
              ) {
                fragment.updateTrackboards(fragment.trackboards, refreshStatusOfUI)
                LoggerUtility.log(
                  fragment.logTag,
                  "Refresh status updated to Success, refreshing boards",
                )
              }
            }
            "FAILED" -> {
              // The warning icon sits at the end of the text, with 4 dp of padding between them.
              it.refreshStatusText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_warning),
                null,
              )
              it.refreshStatusText.setCompoundDrawablePadding(Utility.dpToPxFromSystem(4))
              it.refreshStatusText.setText(refreshStatusOfUI.refreshText)
              it.refreshStatusText.setTextColor(refreshStatusOfUI.textColor!!)
              // The snackbar message needs isShowError to be true and a non-null error text.
              if (refreshStatusOfUI.isShowError != null && refreshStatusOfUI.isShowError!! &&
                refreshStatusOfUI.snackbarErrorText != null
              ) {
                fragment.interactionListener?.showMessage(refreshStatusOfUI.snackbarErrorText!!)
              }
              val getFailedAnswersList = refreshStatusOfUI.failedAnswerList
              // Tapping the status text hands the failed answers to MultiActionClickListener, with
              // an empty list when there are none.
              it.refreshStatusText.setOnClickListener(
                MultiActionClickListener(fragment, getFailedAnswersList.orEmpty()),
              )
              LoggerUtility.log(
                fragment.logTag,
                "Refresh status updated to Failed, refreshing boards",
              )
              // Unlike SUCCESS and IN_PROGRESS, FAILED rebuilds the boards on every value, even a
              // repeated one.
              fragment.updateTrackboards(fragment.trackboards, refreshStatusOfUI)
            }
            "IN_PROGRESS" -> {
              it.refreshIcon.setImageResource(2131230965)
              it.refreshStatusText.setTextColor(ContextCompat.getColor(fragment.activity ?: AskApplication.appContext, R.color.text_03))
              it.refreshStatusText.setCompoundDrawables(null, null, null, null)
              it.refreshStatusText.setText(fragment.getString(R.string.BOARD_REFRESHING))
              // Pull-to-refresh stays disabled while a refresh is running.
              it.refreshControl.setEnabled(false)
              if (fragment.refreshStatus != null &&
                fragment.refreshStatus!!.refreshStatus != refreshStatusOfUI.refreshStatus
              ) {
                fragment.updateTrackboards(fragment.trackboards, refreshStatusOfUI)
                LoggerUtility.log(
                  fragment.logTag,
                  "Refresh status updated to In Progress, refreshing boards",
                )
              }
            }
            else -> {}
          }
        }
        // The status is stored last, so the comparisons above see the previous value.
        fragment.refreshStatus = refreshStatusOfUI
      }
    }
  }
}
