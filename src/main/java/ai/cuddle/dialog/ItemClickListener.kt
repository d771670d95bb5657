/*
 * Handles taps on rows of two dialog lists, and which list depends on the constructor used: the
 * timezone constructor sets kind to 1, and the trackboard constructor sets it to DEFAULT_FLAG (0).
 * A timezone tap stores the tapped zone as the dialog's searchQuery, refreshes the list and starts
 * a save with a spinner. A trackboard tap flips the row's checkbox and recolors it. It then starts
 * AddToTrackService or RemoveFromTrackService and posts a sticky TrackEvent or UntrackEvent
 * carrying the trackboard's name, plus its id when adding. The `!!` reads in onClick only hold
 * because each branch touches just the fields its own constructor set.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.event.wrapper.TrackEvent
import ai.cuddle.event.wrapper.UntrackEvent
import ai.cuddle.salespulse.R
import ai.cuddle.service.AddToTrackService
import ai.cuddle.service.RemoveFromTrackService
import ai.cuddle.utils.Utility
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import org.greenrobot.eventbus.EventBus

internal class ItemClickListener : View.OnClickListener {

    /**
     * Set only by the timezone constructor and null otherwise, like timeZoneAdapter.
     */
    private var dialogTimezone: TimezoneSettingDialog? = null
    /**
     * Selects the onClick branch: 1 for a timezone row, DEFAULT_FLAG for a trackboard row.
     */
    private var kind: Int = 0
    private var timeZoneAdapter: TimezoneSettingDialog.TimeZoneAdapter? = null
    /**
     * Index captured when the listener is built and read at click time, so it must still be valid
     * in timeZones or listOfTrackboardNames when the tap happens.
     */
    private var position: Int = 0
    /**
     * Set only by the trackboard constructor, together with holder, and null in timezone mode.
     */
    private var trackboardNamesAdapter: AddToTrackDialog.TrackboardNamesAdapter? = null
    private var holder: AddToTrackDialog.TrackboardNameViewHolder? = null

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    // region OK
    constructor(dialogTimezone: TimezoneSettingDialog, timeZoneAdapter: TimezoneSettingDialog.TimeZoneAdapter, position: Int) {
        this.kind = 1
        this.dialogTimezone = dialogTimezone
        this.timeZoneAdapter = timeZoneAdapter
        this.position = position
    }

    constructor(adapter: AddToTrackDialog.TrackboardNamesAdapter, holder: AddToTrackDialog.TrackboardNameViewHolder, position: Int) {
        this.kind = DEFAULT_FLAG
        this.trackboardNamesAdapter = adapter
        this.holder = holder
        this.position = position
    }

    /**
     * The view argument is ignored; all data comes from the fields fixed at construction.
     */
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                // For example, position 2 stores timeZones[2] as the dialog's searchQuery.
                dialogTimezone!!.searchQuery = timeZoneAdapter!!.timeZones[position]
                timeZoneAdapter!!.notifyDataSetChanged()
                // A save starts only when the dialog is not already loading; the selection and the
                // list refresh above still happen while it loads.
                if (!dialogTimezone!!.loading) {
                    dialogTimezone!!.binding.progressBar.visibility = View.VISIBLE
                    dialogTimezone!!.binding.progressBar.playAnimation()
                    dialogTimezone!!.saveSelection()
                }
            }
            DEFAULT_FLAG -> {
                val holder = holder!!
                // The checkbox is flipped first, so the branches below read the new state: checked
                // means the user is adding this trackboard, unchecked means removing it.
                holder.checkBox.isChecked = !holder.checkBox.isChecked
                if (holder.checkBox.isChecked) {
                    // Server-supplied theme tokens take priority over packaged colors when they
                    // are present.
                    if (AskApplication.getTokens() != null) {
                        holder.nameText.setTextColor(
                            Utility.parseColorString(AskApplication.getTokens().textInteractive)
                        )
                        CompoundButtonCompat.setButtonTintList(
                            holder.checkBox,
                            ColorStateList.valueOf(
                                Utility.parseColorString(AskApplication.getTokens().iconInteractive)
                            )
                        )
                    } else {
                        holder.nameText.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.ui_interactive))
                        CompoundButtonCompat
                            .setButtonTintList(
                                holder.checkBox,
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        (trackboardNamesAdapter?.dialog?.context) ?: AskApplication.appContext,
                                        R.color.ui_interactive
                                    )
                                )
                            )
                    }
                    val dialog = trackboardNamesAdapter!!.dialog
                    val id = trackboardNamesAdapter!!.listOfTrackboardNames[position].id
                    val name = trackboardNamesAdapter!!.listOfTrackboardNames[position].name
                    AnalyticsHelper.logEvent("Add_To_Existing_Track")
                    // Only SOURCE goes into the intent; the item and trackboard details travel in
                    // the sticky event instead.
                    val intent = Intent(AskApplication.appContext, AddToTrackService::class.java)
                    intent.putExtra("SOURCE", dialog.source)
                    dialog.activity?.startService(intent)
                    val answerDomain = dialog.answerDomain
                    // answerDomain is preferred over insightSet. If answerDomain is null and
                    // insightSet is empty, no event is posted, but the service still starts and
                    // the dialog still closes.
                    if (answerDomain != null) {
                        EventBus.getDefault().postSticky(TrackEvent(answerDomain, name, id))
                    } else if (!dialog.insightSet.isEmpty()) {
                        EventBus.getDefault().postSticky(TrackEvent(dialog.insightSet, name, id))
                    }
                    // Adding closes the dialog, while removing leaves it open.
                    trackboardNamesAdapter!!.dialog.dismiss()
                } else {
                    holder.nameText.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.ink))
                    val dialog = trackboardNamesAdapter!!.dialog
                    val id = trackboardNamesAdapter!!.listOfTrackboardNames[position].id
                    val intent = Intent(AskApplication.appContext, RemoveFromTrackService::class.java)
                    intent.putExtra("IS_SHOW_REMOVE_FROM_TRACKBOARD_BROADCAST", true)
                    intent.putExtra("SOURCE", dialog.source)
                    dialog.activity?.startService(intent)
                    // The insight ID is null when answerDomain or its response is null.
                    EventBus.getDefault().postSticky(
                        UntrackEvent(
                            dialog.answerDomain?.response?.insightID,
                            trackboardNamesAdapter!!.listOfTrackboardNames[position].name,
                            dialog.answerDomain
                        )
                    )
                    // An unchecked row's checkbox is tinted with text_04, while its text uses ink.
                    CompoundButtonCompat
                        .setButtonTintList(
                            holder.checkBox,
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    (trackboardNamesAdapter?.dialog?.context) ?: AskApplication.appContext,
                                    R.color.text_04
                                )
                            )
                        )
                }
            }
        }
    }
    // endregion
}
