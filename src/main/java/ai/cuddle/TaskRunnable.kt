/*
 * Wraps one of several UI or auth objects in a Runnable so that a single deferred action can be
 * run on it later, for example when posted to a handler or view. Each public constructor fixes a
 * private case id that matches the argument's type. The run method switches on that id, casts the
 * stored object back and performs the one action tied to it. The id and the object never change
 * after construction, so running the same instance twice repeats the action.
 */
package ai.cuddle

import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.authentication.AuthType
import ai.cuddle.authentication.MicrosoftAuthImpl
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.explore.ExploreView
import ai.cuddle.dialog.EffectivePermissionsDialogFragment
import ai.cuddle.dialog.FullScreenOnboardingDialog
import ai.cuddle.dialog.PeriodPillSelectorDialog
import ai.cuddle.presenter.DiagnosticPresenter
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.presenter.ShowMoreTrackPresenter
import ai.cuddle.salespulse.activities.MainActivity
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import android.app.Activity
import android.app.ProgressDialog
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.app.ActivityCompat

/**
 * The constructor is private so the case id always agrees with the stored object's type; a
 * mismatched pair would make the cast in run throw ClassCastException.
 */
class TaskRunnable private constructor(private val caseId: Int, private val task: Any) : Runnable {
    constructor(microsoftAuthImpl: MicrosoftAuthImpl) : this(1,microsoftAuthImpl)
    constructor(exploreView: ExploreView) : this(3,exploreView)
    constructor(effectivePermissionsDialogFragment: EffectivePermissionsDialogFragment) : this(4,effectivePermissionsDialogFragment)
    constructor(fullScreenOnboardingDialog: FullScreenOnboardingDialog) : this(5,fullScreenOnboardingDialog)
    constructor(periodPillSelectorDialog: PeriodPillSelectorDialog) : this(6,periodPillSelectorDialog)
    constructor(diagnosticPresenter: DiagnosticPresenter) : this(7,diagnosticPresenter)
    constructor(showMoreAskPresenter: ShowMoreAskPresenter) : this(8,showMoreAskPresenter)
    constructor(showMoreTrackPresenter: ShowMoreTrackPresenter) : this(9,showMoreTrackPresenter)
    constructor(mainActivity: MainActivity) : this(11,mainActivity)
    constructor(tooltipView: ViewTooltip.TooltipView) : this(12,tooltipView)
    constructor(ad: Activity) : this(18,ad)
    constructor(ad: ProgressDialog) : this(0,ad)
    constructor(ad: PermissionRequest) : this(10,ad)
    /**
     * Kotlin picks the most specific overload by the argument's static type. A value typed as
     * ComponentActivity lands here and only invalidates the menu, while one typed just as Activity
     * takes the recreate constructor above.
     */
    constructor(ad: ComponentActivity) : this(13,ad)
    constructor(ad: OnBackPressedDispatcher) : this(15,ad)

    override fun run() {
        when (caseId) {
            0 ->{
                (task as ProgressDialog).dismiss()
            }
            1 ->{
                (task as MicrosoftAuthImpl).callbacks.onClientInitialized(false, AuthType.MICROSOFT)
            }
            3 ->{
                (task as ExploreView).viewModel?.pinExploreObject()
            }
            4 ->{
                (task as EffectivePermissionsDialogFragment).dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            5->{
                // Finishes the welcome flow through the listener only when the biometric
                // preference is false, which is also the default when it is unset; the dismissal
                // below is decided independently.
                if (!Utility.getBooleanPreference(
                        (task as FullScreenOnboardingDialog).context,
                        "IS_BIOMETRIC_ENABLED",
                        false
                    )
                ) task.listener?.onWelcomeFinished()
                // Dismisses only a dialog that is showing while the fragment is resumed, and logs
                // rather than rethrows an IllegalArgumentException from dismiss.
                if (task.dialog !== null && task.dialog?.isShowing == true && task.isResumed())
                    try {
                        task.dismiss()
                    } catch (e: java.lang.IllegalArgumentException) {
                        LoggerUtility.logDebug("FullScreenOnboardingDialog Dismiss",e.message)
                    }
            }
            6 ->{
                (task as PeriodPillSelectorDialog).optionsAdapter?.notifyDataSetChanged()
            }
            7 ->{
                (task as DiagnosticPresenter).view.setLoading(false)
            }
            8 ->{
                (task as ShowMoreAskPresenter).pillsViewModel?.submitAnswer()
            }
            9 ->{
                (task as ShowMoreTrackPresenter).pillsViewModel?.submitAnswer()
            }
            // Grants every resource the page asked for, not a subset.
            10 ->{
                (task as PermissionRequest).grant(task.resources)
            }
            11 ->{
                (task as MainActivity).mainActivityBinding.contentLayout.visibility = View.VISIBLE
            }
            12 ->{
                (task as ViewTooltip.TooltipView).remove()
            }
            13 ->{
                (task as ComponentActivity).invalidateMenu()
            }
            15 ->{
                (task as OnBackPressedDispatcher).onBackPressed()
            }
            18 ->{
                // Recreates the activity through the compat helper, rebuilding it as a
                // configuration change would.
                ActivityCompat.recreate(task as Activity)
            }
        }
    }
}
