/*
 * Handles clicks for three dialogs, and the constructor used decides which behaviour onClick runs.
 * A period-pill row click logs analytics, posts a PeriodPills or PeriodPillsForAsk event on the
 * default EventBus according to the fragment's label, then dismisses the selection fragment. An
 * add-to-track click replaces any open CreateTrackDialog with a new one, hands it a sticky
 * CreateTrackDialogEvent and dismisses the add dialog. A create-track click checks the text of
 * binding.c against the user's trackboards, then either starts AddToTrackService and posts a
 * sticky TrackEvent, or shows an error. Only the fields the chosen constructor sets are non-null,
 * and onClick dereferences them with !!.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.event.wrapper.AddToTrackDialogEvent
import ai.cuddle.event.wrapper.CreateTrackDialogEvent
import ai.cuddle.event.wrapper.TrackEvent
import ai.cuddle.models.PeriodPills
import ai.cuddle.models.PeriodPillsForAsk
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R
import ai.cuddle.service.AddToTrackService

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.DialogFragment

import com.transitionseverywhere.TransitionManager

import org.greenrobot.eventbus.EventBus

class DialogOnClickListener: View.OnClickListener {
    /**
     * Each constructor sets type once and nothing changes it later, so one listener always takes
     * the same onClick branch.
     */
    private var type = DEFAULT_VALUE

    /**
     * The three values only need to differ; DEFAULT_VALUE is both the initial type and the one the
     * AddToTrackDialog constructor sets.
     */
    companion object {
        private const val DEFAULT_VALUE = 1
        private const val CREATE_TRACK_DIALOG = 2
        private const val ADD_TRACK_DIALOG_BOX = 0
    }

    private var periodPillsViewHolder: PeriodPillSelectionDialogFragment.ViewHolder? = null
    private var periodPillSelectionDialogFragment: PeriodPillSelectionDialogFragment? = null
    private var createTrackDialog: CreateTrackDialog? = null
    private var addToTrackDialog: AddToTrackDialog? = null
    /**
     * onClick casts event back to AddToTrackDialogEvent or CreateTrackDialogEvent according to
     * type, so event and type must come from the same constructor.
     */
    private var event: Any? = null

    constructor(periodPillsViewHolder: PeriodPillSelectionDialogFragment.ViewHolder, periodPillSelectionDialogFragment: PeriodPillSelectionDialogFragment) {
        this.periodPillsViewHolder = periodPillsViewHolder
        this.periodPillSelectionDialogFragment = periodPillSelectionDialogFragment
        this.type = ADD_TRACK_DIALOG_BOX
    }

    constructor(addToTrackDialog: AddToTrackDialog, event: AddToTrackDialogEvent) {
        this.addToTrackDialog = addToTrackDialog
        this.event = event
        this.type = DEFAULT_VALUE
    }

    constructor(createTrackDialog: CreateTrackDialog, event: CreateTrackDialogEvent) {
        this.createTrackDialog = createTrackDialog
        this.event = event
        this.type = CREATE_TRACK_DIALOG
    }

    override fun onClick(v: View?) {
        when (type) {

            ADD_TRACK_DIALOG_BOX -> {
                // When this row's radio button is visible the click returns at once, and the
                // fragment stays open.
                if (periodPillsViewHolder?.radioButton?.visibility == View.VISIBLE) {
                    return
                }
                // With no label there is no event to route, so the click is ignored without
                // dismissing.
                if (periodPillSelectionDialogFragment?.label == null) {
                    return
                }
                // title!! throws if title is null; a case-insensitive match with the resource
                // string counts as a date-range pick, and any other title counts as an interval
                // pick.
                if(periodPillSelectionDialogFragment?.title!!.equals(AskApplication.appContext
                        .getString(R.string.ASK_CARD_CTA_SELECT_PERIOD_TITLE), true)) {
                    AnalyticsHelper.logEvent("Dropdown_Period_Selection")
                    AnalyticsHelper.trackEvent("Answer Detail", AnalyticsHelper.pairsToJson(Pair("From", "Result - Date Range")))
                    AnalyticsHelper.trackEvent("Analysis Done", AnalyticsHelper.pairsToJson(Pair("Type", "Date Range")))
                } else {
                    AnalyticsHelper.logEvent("Dropdown_Periodicity_Selection")
                    AnalyticsHelper.trackEvent("Answer Detail", AnalyticsHelper.pairsToJson(Pair("From", "Result - Interval")))
                    AnalyticsHelper.trackEvent("Analysis Done", AnalyticsHelper.pairsToJson(Pair("Type", "Interval")))
                }
                // Both SHOW_MORE labels here and SHOW_MORE_TRACK_FRAGMENT post the same
                // PeriodPills event. ASK_FRAGMENT posts PeriodPillsForAsk, which also carries
                // selectedIndex. Any other label posts nothing but still dismisses.
                if (periodPillSelectionDialogFragment?.label!! == "SHOW_MORE_ASK_FRAGMENT" || periodPillSelectionDialogFragment
                        ?.label!! == "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT") {
                    // The clicked row's adapterPosition indexes pills, and that pill's query is
                    // parsed by parsePeriodicity together with the fragment.
                    EventBus.getDefault().post(PeriodPills(periodPillSelectionDialogFragment!!.pillKey, periodPillSelectionDialogFragment!!.label, PeriodPillSelectionDialogFragment.parsePeriodicity(periodPillSelectionDialogFragment!!, (periodPillSelectionDialogFragment!!.pills!!.get(periodPillsViewHolder!!.adapterPosition).query))))
                }
                else if (periodPillSelectionDialogFragment?.label == "SHOW_MORE_TRACK_FRAGMENT") {
                    EventBus.getDefault().post(PeriodPills(periodPillSelectionDialogFragment!!.pillKey, periodPillSelectionDialogFragment!!.label, PeriodPillSelectionDialogFragment.parsePeriodicity(periodPillSelectionDialogFragment!!,
                            (periodPillSelectionDialogFragment!!.pills!!.get(periodPillsViewHolder!!.adapterPosition).query))))
                }
                else if (periodPillSelectionDialogFragment?.label == "ASK_FRAGMENT") {
                    EventBus.getDefault().post(PeriodPillsForAsk(periodPillSelectionDialogFragment!!.pillKey, PeriodPillSelectionDialogFragment.parsePeriodicity(periodPillSelectionDialogFragment!!, (periodPillSelectionDialogFragment!!.pills!!.get(periodPillsViewHolder!!.adapterPosition).query)),
                        periodPillSelectionDialogFragment!!.selectedIndex))
                }
                periodPillSelectionDialogFragment?.dismiss()
            }

            DEFAULT_VALUE -> {
                AnalyticsHelper.logEvent("Create_New_Track")
                // Built before the add dialog is dismissed, copying its answerDomain and
                // insightSet plus the source of the original event.
                val createTrackDialogEvent = CreateTrackDialogEvent(addToTrackDialog!!.answerDomain, (event as AddToTrackDialogEvent).source,
                        true, addToTrackDialog!!.insightSet)
                // An earlier fragment tagged CREATE_TRACK_DIALOG is removed in the same
                // transaction that shows the new one, so only one stays attached.
                var ft = addToTrackDialog!!.activity?.supportFragmentManager?.beginTransaction()
                val prev = addToTrackDialog!!.activity?.supportFragmentManager?.findFragmentByTag("CREATE_TRACK_DIALOG")
                if (prev != null && ft != null) {
                    ft.remove(prev);
                }
                val editNameDialogFragment = CreateTrackDialog()
                editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
                if (ft != null) {
                    editNameDialogFragment.show(ft, "CREATE_TRACK_DIALOG");
                    // Posted sticky so the new dialog can still receive it after it subscribes. It
                    // is posted only when a transaction could be started, meaning the add dialog
                    // had an activity.
                    EventBus.getDefault().postSticky(createTrackDialogEvent)
                }
                // The add dialog is dismissed even when no create dialog could be shown.
                addToTrackDialog!!.dismiss()
            }

            else -> {
                val name = createTrackDialog!!.binding.c.getText()
                val userConfig = createTrackDialog!!.userConfig
                // Invalid when the text is empty, userConfig is null, or the name is taken; for
                // example " Sales " against an existing "sales" is invalid.
                var invalidName : Boolean = TextUtils.isEmpty(name) || userConfig == null || isCreateTrackNameExists(name, userConfig)
                if (!invalidName) {
                    AnalyticsHelper.logEvent("Create_Trackboard_Click")
                    // The service is told the source and, through IS_NEW, that it is handling a
                    // new trackboard.
                    val intent = Intent(AskApplication.appContext, AddToTrackService::class.java)
                    intent.putExtra("SOURCE", (event as CreateTrackDialogEvent).source)
                    intent.putExtra("IS_NEW", true)
                    createTrackDialog!!.activity?.startService(intent)
                    // pillsDomain takes priority over insightSet. If pillsDomain is null and
                    // insightSet is empty, no TrackEvent is posted, but the service has already
                    // been started.
                    if (createTrackDialog!!.pillsDomain != null) {
                        EventBus.getDefault().postSticky(TrackEvent(createTrackDialog!!.pillsDomain, createTrackDialog!!.binding.c.getText(), null))
                    } else if (createTrackDialog!!.insightSet.isNotEmpty()) {
                        EventBus.getDefault().postSticky(TrackEvent(createTrackDialog!!.insightSet, createTrackDialog!!.binding.c.getText(), null))
                    }
                    createTrackDialog!!.dismiss()
                    return
                } else {
                    // On invalid input the dialog stays open: binding.c shakes, enters its error
                    // state and shows a message formatted with its text. The message is empty when
                    // the dialog has no activity.
                    createTrackDialog!!.binding.c.startAnimation(createTrackDialog!!.createShakeAnimation())
                    createTrackDialog!!.binding.c.updateErrorState(true)
                    createTrackDialog!!.binding.c
                            .setError(createTrackDialog!!.activity?.resources?.getString(R.string.CREATE_TRACKBOARD_TRACKBOAD_ALREADY_PRESNET_ERROR_MESSAGE, createTrackDialog!!.binding.c.getText()) ?: "")
                    TransitionManager.beginDelayedTransition(createTrackDialog!!.binding.c, null)
                }
            }
        }
    }

    // A name is taken when an existing trackboard matches it, ignoring case and surrounding whitespace.
    private fun isCreateTrackNameExists(name: String, userConfig: UserConfig): Boolean {
        val trackboards = userConfig.trackboards
        // A null or empty list means no clash.
        if (trackboards.isNullOrEmpty()) {
            return false
        }
        // Only the input is trimmed; stored trackboard names are compared as they are.
        return trackboards.any { it.name.equals(name.trim(), true) }
    }
}
