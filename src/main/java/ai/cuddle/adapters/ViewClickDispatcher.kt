/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each secondary
 * constructor stores a target object with a fixed integer kind, and onClick switches on that kind,
 * casts target back to the matching type and runs that type's action: toggling an adapter,
 * dismissing a sheet or dialog, invoking a callback, showing a popup, broadcasting an untrack
 * request or relaunching login. The primary constructor is private, so the secondary constructors
 * are the only way to create an instance, and they are what keep each cast in onClick matched to
 * its target. Kind 26, and any value without its own branch, falls to tooltip removal.
 */
package ai.cuddle.adapters

import ai.cuddle.AskApplication
import ai.cuddle.activities.LoginActivity
import ai.cuddle.fragments.AskFragment
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.dialog.ConnectedAppsDialog
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Shared click listener; the constructor used picks the target and the action run on click.
 */
class ViewClickDispatcher private constructor(
    val kind: Int,
    val target: Any?
) : android.view.View.OnClickListener {

    /**
     * The clicked view v is never read; the action depends only on kind and target.
     */
    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> {
                (target as AutoSuggestAdapter).run {
                    // Any state other than collapsedValue counts as open, so it becomes collapsed.
                    // For example, expandedValue becomes collapsedValue, and collapsedValue
                    // becomes expandedValue.
                    if (this.currentState == this.collapsedValue) {
                        this.currentState = this.expandedValue
                    } else {
                        this.currentState = this.collapsedValue
                    }
                    // Rebinds every row so the list shows the new state.
                    this.notifyDataSetChanged()
                }
            }
            1 -> {
                val biometricView = target as ai.cuddle.custom.BiometricView
                // Starts authentication using the prompt info already held by the view.
                biometricView.biometricPrompt.authenticate(biometricView.promptInfo)
            }
            2 -> {
                val frequencyText = target as ai.cuddle.custom.CustomDateFrequencyText
                frequencyText.callback.onCustomIntervalRequested()
            }
            3 -> {
                val boListItemView = target as ai.cuddle.custom.curatedanalysis.CuratedAnalysisBOListItemView
                // Clicks on a disabled item do nothing.
                if (boListItemView.itemEnabled) {
                    boListItemView.callback.invoke()
                }
            }
            4 -> {
                val dropDownView = target as ai.cuddle.custom.explore.ExploreDropDownView
                // The listener's runtime type picks which interface receives the call. Both
                // branches pass the same arguments: the group's queries, two empty strings and the
                // dropdown view itself.
                if (dropDownView.listener is OnShowMoreFragmentInteractionListener) {
                    (dropDownView.listener as OnShowMoreFragmentInteractionListener).showQueryDropDown(
                        dropDownView.group?.queries as ArrayList<ai.cuddle.models.answer.explore.QueryVO>,
                        "",
                        "",
                        dropDownView
                    )
                } else {
                    (dropDownView.listener as AskFragment.OnAskFragmentInteractionListener).showQueryDropDown(
                        dropDownView.group?.queries as ArrayList<ai.cuddle.models.answer.explore.QueryVO>,
                        "",
                        "",
                        dropDownView
                    )
                }
            }
            5 -> {
                (target as ai.cuddle.custom.explore.ExploreView).onSelectButtonClick()
            }
            // Kind 6 holds a Kotlin lambda, so it is cast back to Function0 and invoked.
            6 -> {
                (target as kotlin.jvm.functions.Function0<kotlin.Unit>).invoke()
            }
            // A null trackboard view is allowed by its constructor, and the safe call then makes
            // the click do nothing.
            7 -> {
                (target as ai.cuddle.views.ITrackboardView?)?.onFooterClicked()
            }
            8 -> {
                val crossoverCard = target as ai.cuddle.custom.tracks.TrackedPeriodCrossoverCard
                // The preference is written before the view is removed, so it is stored even when
                // container is null. Only the child at index 0 is removed.
                Utility.putBooleanPreference(AskApplication.getAppContext(), "ONBOARDING_PERIOD_CROSSOVER", true)
                crossoverCard.container?.removeViewAt(0)
            }
            9 -> {
                (target as ai.cuddle.fragments.AlternateVisualizationListBottomSheet).dismiss()
            }
            10 -> {
                (target as ai.cuddle.fragments.AnalysisDetailBottomSheet).dismiss()
            }
            11 -> {
                val listFragment = target as ai.cuddle.fragments.AttributeMeasureListFragment
                listFragment.fetchAttributesOrMeasures()
            }
            12 -> {
                (target as ai.cuddle.fragments.BusinessObjectInterpretationListDialogFragment).dialog?.cancel()
            }
            13 -> {
                (target as ai.cuddle.fragments.DataTooLargeBottomSheet).dismiss()
            }
            14 -> {
                (target as ai.cuddle.fragments.EditAnswerHelpBottomSheet).dismiss()
            }
            15 -> {
                (target as androidx.appcompat.widget.PopupMenu).show()
            }
            16 -> {
                (target as ai.cuddle.fragments.MultiMeasureTrendOptionsBottomSheet).dismiss()
            }
            // Once the fragment is detached, activity is null and the click has no effect.
            17 -> {
                (target as ai.cuddle.fragments.NudgesLearnMore).activity?.onBackPressed()
            }
            18 -> {
                val dialog = target as ai.cuddle.fragments.SettingsBottomSheet
                // The sheet is dismissed first. Then the callback receives the pivot, but only
                // when both the pivot and the callback are non-null.
                dialog.dismiss()
                val pivot = dialog.pivot
                if (pivot != null) {
                    dialog.callback?.showPivotToCompare(pivot)
                }
            }
            19 -> {
                val fragment = target as ai.cuddle.fragments.TransactionDetailFragment
                // Clears the search box and sets the results to an empty map, so observers of
                // mutableSearchResults see no results.
                fragment.binding!!.dataOnCuddleSearch.setText("")
                fragment.viewModel?.mutableSearchResults?.value = emptyMap()
            }
            20 -> {
                val dialog = target as ai.cuddle.fragments.UntrackAnswerListDialogFragment
                dialog.dismiss()
                // No broadcast is sent when there are no track names. Otherwise the names are
                // joined with ", ", so a list of "A" and "B" is sent as "A, B".
                if (dialog.trackNames.isNotEmpty()) {
                    val intent =
                        Intent("REMOVE_FROM_TRACK_BROADCAST_ACTION")
                            .apply {
                                putExtra("INSIGHT_ID", dialog.insightId)
                                putExtra(
                                    "TRACKBOARD_NAME",
                                    dialog.trackNames.joinToString()
                                )
                                putExtra("SOURCE", dialog.source)
                            }
                    // dialog.context can be null once the dialog is detached, so the application
                    // context is used in that case.
                    LocalBroadcastManager.getInstance(dialog.context ?: AskApplication.getAppContext())
                        .sendBroadcast(intent)
                }
            }
            21 -> {
                (target as ai.cuddle.onboarding.strategy.ToolTipRenderingStrategy).renderParams.dismissCallback()
            }
            22 -> {
                (target as ai.cuddle.salespulse.activities.ConnectedAppsDetailDialog).finish()
            }
            23 -> {
                val activity = target as ai.cuddle.salespulse.activities.MainActivity
                // Any fragment already tagged "connectedAppsDialog" is removed in the same
                // transaction that shows the new one, so repeated clicks leave only one such
                // dialog.
                val ft: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
                val prev: Fragment? =
                    activity.supportFragmentManager.findFragmentByTag("connectedAppsDialog")
                if (prev != null) {
                    ft.remove(prev)
                }
                val dialog: DialogFragment = ConnectedAppsDialog()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                // show commits the transaction together with the earlier remove.
                dialog.show(ft, "connectedAppsDialog")
            }
            24 -> {
                (target as ai.cuddle.salespulse.dialog.ConnectedAppsDialog).dialog?.dismiss()
            }
            25 -> {
                val dialog = target as ai.cuddle.salespulse.dialog.CountrySelectionDialog
                // Reads the saved environment, defaulting to null, and applies it before
                // LoginActivity starts.
                val selectedEnvironment = Utility.getStringPreference(
                    dialog.context,
                    "SAVED_ENVIRONMENT_FOR_BIOMETRIC",
                    null
                )
                EnvironmentPropertyUtil.getInstance(dialog.context)
                    .setEnvironment(selectedEnvironment)
                val intent = Intent(
                    dialog.context,
                    LoginActivity::class.java
                ).apply {
                    // setFlags replaces all flags with FLAG_ACTIVITY_NO_ANIMATION. OPEN_BIOMETRIC
                    // tells the login screen to open in biometric mode.
                    setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    putExtra("OPEN_BIOMETRIC", true)
                }
                // The order matters: start the login screen, close this dialog, finish the host
                // activity, then pass 0, 0 so no exit animation plays.
                dialog.startActivity(intent)
                dialog.dismiss()
                dialog.activity?.finish()
                dialog.activity?.overridePendingTransition(0, 0)
            }
            else -> {
                (target as ViewTooltip.TooltipView).remove()
            }
        }
    }

    /**
     * Each constructor fixes one kind, from 0 to 26, that matches a branch in onClick. A new
     * target type needs both a new constructor and a branch with the same number, or its clicks
     * will reach the tooltip cast in else.
     */
    constructor(target: AutoSuggestAdapter) : this(0, target)

    constructor(target: ai.cuddle.custom.BiometricView) : this(1, target)

    constructor(target: ai.cuddle.custom.CustomDateFrequencyText) : this(2, target)

    constructor(target: ai.cuddle.custom.curatedanalysis.CuratedAnalysisBOListItemView) : this(3, target)

    constructor(target: ai.cuddle.custom.explore.ExploreDropDownView) : this(4, target)

    constructor(target: ai.cuddle.custom.explore.ExploreView) : this(5, target)

    constructor(target: () -> kotlin.Unit) : this(6, target)

    /**
     * The nullable view is upcast to Any? so that it can be passed as the target.
     */
    constructor(target: ai.cuddle.views.ITrackboardView?) : this(7, target as Any?)

    constructor(target: ai.cuddle.custom.tracks.TrackedPeriodCrossoverCard) : this(8, target)

    constructor(target: ai.cuddle.fragments.AlternateVisualizationListBottomSheet) : this(9, target)

    constructor(target: ai.cuddle.fragments.AnalysisDetailBottomSheet) : this(10, target)

    constructor(target: ai.cuddle.fragments.AttributeMeasureListFragment) : this(11, target)

    constructor(target: ai.cuddle.fragments.BusinessObjectInterpretationListDialogFragment) : this(12, target)

    constructor(target: ai.cuddle.fragments.DataTooLargeBottomSheet) : this(13, target)

    constructor(target: ai.cuddle.fragments.EditAnswerHelpBottomSheet) : this(14, target)

    constructor(target: androidx.appcompat.widget.PopupMenu) : this(15, target)

    constructor(target: ai.cuddle.fragments.MultiMeasureTrendOptionsBottomSheet) : this(16, target)

    constructor(target: ai.cuddle.fragments.NudgesLearnMore) : this(17, target)

    constructor(target: ai.cuddle.fragments.SettingsBottomSheet) : this(18, target)

    constructor(target: ai.cuddle.fragments.TransactionDetailFragment) : this(19, target)

    constructor(target: ai.cuddle.fragments.UntrackAnswerListDialogFragment) : this(20, target)

    constructor(target: ai.cuddle.onboarding.strategy.ToolTipRenderingStrategy) : this(21, target)

    constructor(target: ai.cuddle.salespulse.activities.ConnectedAppsDetailDialog) : this(22, target)

    constructor(target: ai.cuddle.salespulse.activities.MainActivity) : this(23, target)

    constructor(target: ai.cuddle.salespulse.dialog.ConnectedAppsDialog) : this(24, target)

    constructor(target: ai.cuddle.salespulse.dialog.CountrySelectionDialog) : this(25, target)

    /**
     * Kind 26 has no branch of its own and is handled by else.
     */
    constructor(target: ViewTooltip.TooltipView) : this(26, target)
}
