/*
 * Handles clicks for the main activity, and the integer kind fixed at construction picks which
 * action a click runs. Each action works only through the activity, mostly on views from its
 * mainActivityBinding, its bottom navigation and its support fragment manager. The handler keeps
 * no state of its own beyond the activity and kind, so one instance always runs the same branch.
 */
package ai.cuddle

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.framework.fragment.CustomFragmentManager
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import android.view.View
import androidx.fragment.app.Fragment
import com.transitionseverywhere.TransitionManager

/**
 * The same class serves many views, so kind must match the branch that view is meant to trigger.
 */
class MainActivityClickHandler(val activity: AbstractMainActivity, val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        ViewTooltip.hideAll()
        activity.mainActivityBinding.tooltipOverlay.setVisibility(View.GONE)
      }
      1 -> {
        activity.resetAskInput()
        Utility.hideKeyboard(activity.mainActivityBinding.askInput.context, activity.mainActivityBinding.askInput.windowToken)
      }
      2 -> {
        // Titles are matched with contains, in order track, ask, nudges, and the first match wins.
        // A title holding more than one of these strings goes to the earlier one.
        if (activity.currentTabTitle.contains(activity.getString(R.string.TAB_CONTROLLER_TRACK_TAB_TITLE))) {
          activity.mainActivityBinding.bottomNavigation.setSelectedItemId(R.id.navigation_dashboard)
        } else if (activity.currentTabTitle.contains(activity.getString(R.string.TAB_CONTROLLER_ASK_TAB_TITLE))) {
          activity.mainActivityBinding.bottomNavigation.setSelectedItemId(R.id.navigation_ask)
        } else if (activity.currentTabTitle.contains(activity.getString(R.string.TAB_CONTROLLER_NUDGES_TAB_TITLE)) && activity.diagnosticFragmentTag.equals("SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT", ignoreCase = true)) {
          val model = CustomFragmentManager.instance.rewindTo(activity.currentTabTitle, 1)
          // Nothing is replaced if rewindTo returns null or its fragment reference yields null.
          if (model != null && model.fragmentReference.get() != null) {
            val ft = activity.supportFragmentManager.beginTransaction()
            // The restored fragment goes into diagnosticFragmentLayout under the model's own tag,
            // so later lookups by that tag find it.
            ft.replace(R.id.diagnosticFragmentLayout, model.fragmentReference.get() as Fragment, model.fragmentTag)
            ft.commit()
          }
        }
      }
      3 -> {
        activity.onBackPressed()
      }
      4 -> {
        activity.multiTrackboardPresenter?.view?.showMore()
      }
      5 -> {
        // Any tag other than these two skips both actions, and only the keyboard is hidden.
        if (activity.mainActivityBinding.askActionButton.tag == "TAG_CANCEL") {
          activity.resetAskInput()
        } else if (activity.mainActivityBinding.askActionButton.tag == "TAG_VOICE") {
          activity.isDrawerOpen = true
          activity.requestRecordAudioPermission()
        }
        Utility.hideKeyboard(view.context, activity.mainActivityBinding.askInput.windowToken)
      }
      6 -> {
        activity.mainActivityBinding.diagnosticAlertView.setVisibility(View.GONE)
        // If the diagnostic tab is already selected, no event is logged and autoHideTimer is left
        // running. The alert is still hidden and the translation still reset.
        if (activity.mainActivityBinding.bottomNavigation.getSelectedItemId() != R.id.navigation_diagnostic) {
          AnalyticsHelper.logEvent("Alert_Diagnostic_Click")
          activity.mainActivityBinding.bottomNavigation.setSelectedItemId(R.id.navigation_diagnostic)
          activity.autoHideTimer?.cancel()
        }
        activity.mainActivityBinding.bottomNavigation.setTranslationY(0f)
      }
      7 -> {
        activity.mainActivityBinding.bottomSheetOverlay.setVisibility(View.GONE)
        val bottomSheetLayout = activity.mainActivityBinding.driverAnalysisBottomView
        // The sheet is only stepped down when the binding holds it and it is currently visible.
        if (bottomSheetLayout != null && bottomSheetLayout.getVisibility() == View.VISIBLE) {
          TransitionManager.beginDelayedTransition(bottomSheetLayout, null)
          // Step the peek height down, collapsing the sheet after each change
          bottomSheetLayout.setPeekHeight(120)
          bottomSheetLayout.bottomSheetBehavior.setState(4)
          bottomSheetLayout.setPeekHeight(100)
          bottomSheetLayout.bottomSheetBehavior.setState(4)
          bottomSheetLayout.setPeekHeight(90)
          bottomSheetLayout.bottomSheetBehavior.setState(4)
          // resetView runs after the peek-height steps, and the state is set once more after it.
          bottomSheetLayout.resetView()
          bottomSheetLayout.bottomSheetBehavior.setState(4)
        }
      }
      8 -> {
        activity.hideBottomView()
      }
      9 -> {
        AnalyticsHelper.logSegmentedEvent("Learn_More", AnalyticsHelper.pairsToMap(Pair("From", "snackbar")))
        activity.showNudgesLearnMore()
      }
      10 -> {
        activity.showManageNudges(false)
      }
      11 -> {
        activity.autoAnalysisListFragment?.viewModel?.retry()
      }
      12 -> {
        activity.autoAnalysisListFragment?.viewModel?.retry()
      }
      else -> {
        activity.mainActivityBinding.errorLayout.setVisibility(View.GONE)
      }
    }
  }

}
