/*
 * Routes a close or select tap to whichever single target the listener was built with. Each
 * constructor stores one target and sets a type code, and onClick branches on that code. Code 0
 * checks the radio button of a period-pill view holder. Code 1 dismisses the first non-null dialog
 * field. Code 2 closes the create-track dialog and may open an AddToTrackDialog, which it feeds
 * through a sticky EventBus event.
 */
package ai.cuddle.dialog

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.event.wrapper.AddToTrackDialogEvent
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus

class DialogCloseClickListener: View.OnClickListener {
    /**
     * Branch selector for onClick. Its default of 0 equals DEFAULT_VALUE, so a listener counts as
     * the view-holder case unless a constructor sets another code.
     */
    private var type = DEFAULT_VALUE

    companion object {
        private const val DEFAULT_VALUE = 0
        /**
         * Only the CreateTrackDialog constructor sets this code, and onClick reaches it through
         * its else branch.
         */
        private const val CREATE_TRACK_DIALOG = 2
        /**
         * Every dialog constructor except the create-track one uses this code, so onClick tells
         * those dialogs apart by which field is non-null rather than by the code.
         */
        private const val ASK_ONBOARDING_DIALOG = 1
    }

    /**
     * Each instance fills exactly one of these target fields, and all the others stay null.
     */
    private var periodPillsViewHolder: RecyclerView.ViewHolder? = null
    private var createTrackDialog: CreateTrackDialog? = null
    private var askOnboardingDialog: AskOnboardingDialog? = null
    private var diagnosticsOnboardingDialog: DiagnosticsOnboardingDialog? = null
    private var effectivePermissionsDialogFragment: EffectivePermissionsDialogFragment? = null
    private var exploreAnswerFeedbackDialog: ExploreAnswerFeedbackDialog? = null
    private var multiTrackboardOnboardingDialog: MultiTrackboardOnboardingDialog? = null
    private var nudgesManageUnfollowOnboardingDialog: NudgesManageUnfollowOnboardingDialog? = null
    private var periodPillSelectionDialogFragment: PeriodPillSelectionDialogFragment? = null
    private var pinchZoomOnboardingDialogFragment: PinchZoomOnboardingDialogFragment? = null
    private var projectSelectionDialogLogin: ProjectSelectionDialogLogin? = null
    private var shareOnboardingDialog: ShareOnboardingDialog? = null
    private var webViewDialogFragment: WebViewDialogFragment? = null

    /**
     * onClick casts this holder to PeriodPillSelectorDialog.PeriodNormalOptionsViewHolder. Passing
     * any other ViewHolder subtype compiles, but it throws ClassCastException on the first click.
     */
    constructor(periodPillsViewHolder: RecyclerView.ViewHolder) {
        this.periodPillsViewHolder = periodPillsViewHolder
        this.type = DEFAULT_VALUE
    }

    constructor(createTrackDialog: CreateTrackDialog) {
        this.createTrackDialog = createTrackDialog
        this.type = CREATE_TRACK_DIALOG
    }

    constructor(askOnboardingDialog: AskOnboardingDialog) {
        this.askOnboardingDialog = askOnboardingDialog
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(diagnosticsOnboardingDialog: DiagnosticsOnboardingDialog) {
        this.diagnosticsOnboardingDialog = diagnosticsOnboardingDialog
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(effectivePermissionsDialogFragment: EffectivePermissionsDialogFragment) {
        this.effectivePermissionsDialogFragment = effectivePermissionsDialogFragment
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(exploreAnswerFeedbackDialog: ExploreAnswerFeedbackDialog) {
        this.exploreAnswerFeedbackDialog = exploreAnswerFeedbackDialog
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(multiTrackboardOnboardingDialog: MultiTrackboardOnboardingDialog) {
        this.multiTrackboardOnboardingDialog = multiTrackboardOnboardingDialog
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(nudgesManageUnfollowOnboardingDialog: NudgesManageUnfollowOnboardingDialog) {
        this.nudgesManageUnfollowOnboardingDialog = nudgesManageUnfollowOnboardingDialog
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(periodPillSelectionDialogFragment: PeriodPillSelectionDialogFragment) {
        this.periodPillSelectionDialogFragment = periodPillSelectionDialogFragment
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(pinchZoomOnboardingDialogFragment: PinchZoomOnboardingDialogFragment) {
        this.pinchZoomOnboardingDialogFragment = pinchZoomOnboardingDialogFragment
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(projectSelectionDialogLogin: ProjectSelectionDialogLogin) {
        this.projectSelectionDialogLogin = projectSelectionDialogLogin
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(shareOnboardingDialog: ShareOnboardingDialog) {
        this.shareOnboardingDialog = shareOnboardingDialog
        this.type = ASK_ONBOARDING_DIALOG
    }

    constructor(webViewDialogFragment: WebViewDialogFragment) {
        this.webViewDialogFragment = webViewDialogFragment
        this.type = ASK_ONBOARDING_DIALOG
    }

    /**
     * The View argument is ignored, so the outcome depends only on the target chosen at
     * construction.
     */
    override fun onClick(v: View?) {
        when (type) {
            DEFAULT_VALUE -> {
                (periodPillsViewHolder as PeriodPillSelectorDialog.PeriodNormalOptionsViewHolder).radioButton.isChecked = true
            }

            ASK_ONBOARDING_DIALOG -> {
                // The first non-null field wins. Because a constructor sets only one field,
                // exactly one branch runs. If none were set, the when would do nothing.
                when {
                    askOnboardingDialog != null -> {
                        askOnboardingDialog!!.dismiss()
                    }
                    diagnosticsOnboardingDialog != null -> {
                        diagnosticsOnboardingDialog!!.dismiss()
                    }
                    effectivePermissionsDialogFragment != null -> {
                        effectivePermissionsDialogFragment!!.dismiss()
                    }
                    exploreAnswerFeedbackDialog != null -> {
                        exploreAnswerFeedbackDialog!!.dismiss()
                    }
                    multiTrackboardOnboardingDialog != null -> {
                        multiTrackboardOnboardingDialog!!.dismiss()
                    }
                    nudgesManageUnfollowOnboardingDialog != null -> {
                        nudgesManageUnfollowOnboardingDialog!!.dismiss()
                    }
                    periodPillSelectionDialogFragment != null -> {
                        periodPillSelectionDialogFragment!!.dismiss()
                    }
                    pinchZoomOnboardingDialogFragment != null -> {
                        pinchZoomOnboardingDialogFragment!!.dismiss()
                    }
                    projectSelectionDialogLogin != null -> {
                        projectSelectionDialogLogin!!.dismiss()
                    }
                    shareOnboardingDialog != null -> {
                        // Stores the share-onboarding flag as true before dismissing, reading the
                        // context from the dialog itself.
                        Utility.putBooleanPreference(shareOnboardingDialog!!.context, "ONBOARDING_SHARE_KEY", true)
                        shareOnboardingDialog!!.dismiss()
                    }
                    webViewDialogFragment != null -> {
                        webViewDialogFragment!!.dismiss()
                    }
                }
            }

            else -> {
                // This branch holds only for code 2, so createTrackDialog is non-null here and the
                // !! calls do not throw for that reason.
                AnalyticsHelper.logEvent("Create_Trackboard_Close")
                createTrackDialog!!.dismiss()
                // The follow-up dialog opens only when the create-track dialog requested it.
                // Otherwise closing ends at the dismiss call above.
                if (createTrackDialog!!.callChooseTrackboardOnDismiss) {
                    // The event is built before any fragment work. It reads source with !!, so a
                    // null source throws here and no dialog opens.
                    val addToTrackDialogEvent = AddToTrackDialogEvent(createTrackDialog!!.pillsDomain, createTrackDialog!!.source!!)
                    // Both ft and prev are null when the dialog is no longer attached to an
                    // activity, because of the safe calls.
                    var ft = createTrackDialog!!.activity?.supportFragmentManager?.beginTransaction()
                    // Any fragment already shown under the "dialog" tag is removed in the same
                    // transaction, so the new dialog replaces it rather than stacking on top.
                    val prev = createTrackDialog!!.activity?.supportFragmentManager?.findFragmentByTag("dialog")
                    if (prev != null && ft != null) {
                        ft.remove(prev);
                    }
                    val editNameDialogFragment = AddToTrackDialog()
                    editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                    // Without a transaction the dialog is never shown, yet the sticky event below
                    // is still posted and stays in EventBus.
                    if (ft != null) {
                        editNameDialogFragment.show(ft, "dialog");
                    }
                    // A sticky post keeps the event after delivery, so a subscriber that registers
                    // later still receives it. That lets the AddToTrackDialog get its pills domain
                    // and source even though the event is posted after show is called.
                    EventBus.getDefault().postSticky(addToTrackDialogEvent)
                }
            }
        }
    }
}
