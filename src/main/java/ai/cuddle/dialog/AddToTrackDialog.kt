/*
 * Lets the user pick one trackboard to receive either a set of insights or a single answer, and
 * shows which boards already hold them. The fragment is fed by a sticky AddToTrackDialogEvent,
 * delivered on the main thread while the fragment is resumed. The handler builds TrackboardNames
 * rows from the latest userConfig pushed by AskApplication.userConfigSubject, and
 * TrackboardNamesAdapter renders those same rows and changes them in place. A tap sets one row's
 * isTracked flag, and the bottom panel then acts on the first tracked, unlocked row, either
 * posting an AddToTrackboardEvent or calling AskApplication's favourites methods.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.ColorTintHelper
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.custom.CustomRadioGroup
import ai.cuddle.databinding.AddToTrackboardDialogFragmentBinding
import ai.cuddle.event.wrapper.AddToTrackDialogEvent
import ai.cuddle.event.wrapper.AddToTrackboardEvent
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.tracks.TrackedInsightMetadata
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.Utility
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddToTrackDialog : DialogFragment(),
        CustomRadioGroup.IOnCustomRadioGroupListener {

    /**
     * Subscription to AskApplication.userConfigSubject, opened in onViewCreated and disposed in
     * onDetach.
     */
    var subscription: Disposable? = null
    /**
     * Overwritten on every emission of userConfigSubject; the row list is built only from whatever
     * value is present when the sticky event arrives.
     */
    var userConfig: UserConfig? = null
    /**
     * Set, together with source, only when the event carries a pillsDomain; populateTrackboards
     * does nothing while this is null.
     */
    var answerDomain: AnswerDomain? = null
    var source: String? = null

    private var trackboardNamesAdapter: TrackboardNamesAdapter? = null

    private lateinit var binding: AddToTrackboardDialogFragmentBinding
    /**
     * Set only when the event carries a non-empty insight set; the row click handler uses it to
     * choose which AddToTrackboardEvent to post.
     */
    var insightSet: Set<TrackedInsightMetadata> = setOf()
    /**
     * The one list shared by the event handler, populateTrackboards and the adapter, so the
     * adapter's isTracked edits are what the bottom panel later reads.
     */
    private var trackboardNames = mutableListOf<TrackboardNames>()

    private fun init(payload: Set<TrackedInsightMetadata>) {
        this.insightSet = payload
    }

    private fun init(payload: AnswerDomain?, src: String?) {
        this.answerDomain = payload
        this.source = src
    }

    private fun showAlreadyExistsSnackbar() {
        // Shown on the dialog's own root view just before the row click handler dismisses the
        // dialog.
        val snackbar = Snackbar.make(binding.rootView, getString(R.string.CHOOSE_TB_BOARD_ALLREADY_EXISTS), Snackbar.LENGTH_LONG)
        snackbar.view.background = ContextCompat.getDrawable(snackbar.context, R.drawable.snackbar_bg_drawable)
        val snackbarView = snackbar.view
        val params = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
        snackbarView.layoutParams = params
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView?.setTextAppearance(context, R.style.SnackBarStyle)
        // textAlignment is used from API 23; older versions fall back to vertical gravity only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView?.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView?.gravity = Gravity.CENTER_VERTICAL
        }
        snackbar.show()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun addToTrackData(addToTrackDialogEvent: AddToTrackDialogEvent) {
        // This clears every sticky event on the default bus, not only this one, so the event is
        // consumed and is not delivered again when onResume registers after a pause.
        EventBus.getDefault().removeAllStickyEvents()
        if (addToTrackDialogEvent.insightSet.isNotEmpty()) {
            init(addToTrackDialogEvent.insightSet)
            trackboardNames.clear()
            // Every insight in the set must have an insightId, because a null one throws here.
            val insightIds = addToTrackDialogEvent.insightSet.map { it.insightId!! }.toSet()

            userConfig?.let{config->
                config.trackboards?.forEach {track->
                    val isTracked = track.insights?.map { it.insightID }?.toSet()?.containsAll(insightIds)
                    // Locked boards are left out of this list entirely, so in this mode every row
                    // is unlocked.
                    if (!track.locked)
                        trackboardNames.add(TrackboardNames(track.name, track.locked, (isTracked ?: false), track.id))
                }
            }

            trackboardNamesAdapter = TrackboardNamesAdapter(trackboardNames)
            binding.trackboardNameRecyclerView.layoutManager = LinearLayoutManager(AskApplication.appContext)
            binding.trackboardNameRecyclerView.adapter = trackboardNamesAdapter
            trackboardNamesAdapter?.notifyDataSetChanged()
            // The period cross-over warning applies only to a single answer, so it is hidden for
            // an insight set.
            binding.periodCrossOverPanel.visibility = View.GONE
        }else if (addToTrackDialogEvent.pillsDomain != null) {
            init(addToTrackDialogEvent.pillsDomain,addToTrackDialogEvent.source)
            populateTrackboards()
        }
        // The listener captures this event, so later clicks take their branch from this event's
        // contents and not from the fields.
        binding.bottomPanel.setOnClickListener{
            if (!addToTrackDialogEvent.insightSet.isNullOrEmpty()) {
                // The first tracked, unlocked row wins. In answer mode a board that already holds
                // the answer starts as tracked, so it is picked unless a tap on another row has
                // cleared all the flags first.
                val singleSelectedTrackboardName = trackboardNames.firstOrNull { it.isTracked && !it.locked }
                val trackboardDetails = userConfig?.trackboards?.firstOrNull {
                    it.name.equals(singleSelectedTrackboardName?.name,true) &&
                    it.locked == singleSelectedTrackboardName?.locked
                }
                // The event is posted only when a row was found but no config board matches its
                // name (ignoring case) and locked flag. If no row is tracked at all, nothing
                // happens.
                if (singleSelectedTrackboardName == null || trackboardDetails == null){
                    if (singleSelectedTrackboardName?.locked == false && singleSelectedTrackboardName?.name != null){
                        EventBus.getDefault().post(AddToTrackboardEvent(singleSelectedTrackboardName.name!!,
                                R.layout.track_gua_text, singleSelectedTrackboardName.locked, mutableSetOf()))
                    }
                }else{
                    // A board without an id is passed to AskApplication as an empty string.
                    AskApplication.updateAddOrRemoveFavourites(trackboardDetails.id ?: "",true,
                            addToTrackDialogEvent.insightSet)
                }
            }else if (answerDomain != null && !source.isNullOrBlank()){
                val singleSelectedTrackboardName = trackboardNames.firstOrNull { it.isTracked && !it.locked }
                val trackboardDetails = userConfig?.trackboards?.firstOrNull {
                    it.name.equals(singleSelectedTrackboardName?.name,true) &&
                    it.locked == singleSelectedTrackboardName?.locked
                }
                if (singleSelectedTrackboardName == null || trackboardDetails == null){
                    if (singleSelectedTrackboardName?.locked == false && singleSelectedTrackboardName?.name != null){
                        EventBus.getDefault().post(AddToTrackboardEvent(name = singleSelectedTrackboardName.name!!, layoutRes = R.layout.track_gua_text,
                                isLocked = singleSelectedTrackboardName.locked, insightIds = mutableSetOf(), data = answerDomain, source = source))
                    }
                }else{
                    // A one-element set holding the answer's insightID, which may itself be null.
                    val insightIds = setOf(answerDomain?.response?.insightID)
                    AskApplication.updateAddOrRemoveFavouritesForAssistant(trackboardDetails.id ?: "",
                            true,insightIds, addToTrackDialogEvent.source)
                }
            }
        }
    }

    /**
     * Rebuilds the rows for a single answer. Each board gets one tracked row, locked or not, for
     * every stored insight whose id matches the answer's insightID (ignoring case). An unlocked
     * board with no match gets one untracked row. A locked board with no match is left out. For
     * example, a locked board holding the answer shows as a tracked row, while a locked board
     * without it does not appear.
     */
    fun populateTrackboards() {
        if (answerDomain == null) return

        var iTrack = false
        trackboardNames.clear()

        userConfig?.let{config->
            config.trackboards?.forEach {
                track ->
                iTrack = false
                track.insights?.forEach {
                    if (it.insightID.equals(answerDomain?.response?.insightID, true)) {
                        iTrack = true
                        trackboardNames.add(TrackboardNames(track.name, track.locked, true, track.id))
                    }
                }
                if (!iTrack && !track.locked)
                    trackboardNames.add(TrackboardNames(track.name, false, false, track.id))
            }
        }

        trackboardNamesAdapter = TrackboardNamesAdapter(trackboardNames)
        binding.trackboardNameRecyclerView.layoutManager = LinearLayoutManager(AskApplication.appContext)
        binding.trackboardNameRecyclerView.adapter = trackboardNamesAdapter
        trackboardNamesAdapter?.notifyDataSetChanged()
        (binding.fakeShadow.layoutParams as RelativeLayout.LayoutParams)
        // Shown only when the answer has a latest answer; query and latestAnswer must then be
        // non-null, or the !! calls below throw.
        if (answerDomain != null && answerDomain?.latestAnswer != null) {
            binding.periodCrossOverPanel.visibility = View.VISIBLE
            val periodTitle = AnswerInterpretationUtils.describePeriod(AskApplication.appContext, answerDomain?.query!!)
            // When the described period equals the generic select-period title (ignoring case),
            // the first message gets an empty string in its place.
            val periodCrossOverWeekText = if (periodTitle.equals(AskApplication.appContext.resources.getString(R.string.ASK_CARD_CTA_SELECT_PERIOD_TITLE), true)) "" else periodTitle
            val periodCrossOverTail = AnswerInterpretationUtils.getAnswerPeriodTitle(answerDomain?.latestAnswer!!).trim();

            val crossOverMessage = AskApplication.appContext.resources.getString(R.string.PERIOD_CROSS_OVER_MESSAGE__ADD_TO_TRACKBOARD_ONE, periodCrossOverWeekText);
            val crossOverMessageTwo = AskApplication.appContext.resources.getString(R.string.PERIOD_CROSS_OVER_MESSAGE__ADD_TO_TRACKBOARD_TWO, periodCrossOverTail);
            binding.periodCrossOverMessage.text = crossOverMessage
            binding.periodCrossOverMessageTwo.text = crossOverMessageTwo
        } else {
            binding.periodCrossOverPanel.visibility = View.GONE
        }
    }

    /**
     * Renders the shared trackboardNames list and, on taps, edits its isTracked flags directly
     * before calling notifyDataSetChanged.
     */
    internal inner class TrackboardNamesAdapter(val listOfTrackboardNames: List<TrackboardNames>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Gives the click code below a name for the enclosing fragment; dialog?.dismiss() inside
         * this class resolves to this property and dismisses the fragment.
         */
        val dialog: AddToTrackDialog get() = this@AddToTrackDialog
        override fun getItemCount(): Int {
            return listOfTrackboardNames.size
        }

        /**
         * Holders are recycled, so text colour, tick, tint, checked state and click listener are
         * all set again on every bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as TrackboardNameViewHolder).nameText.text = listOfTrackboardNames[position].name
            (holder).nameText.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.ink))

            if (listOfTrackboardNames[position].isTracked) {
                // Locked tracked rows get a grey tick and no click listener, so they cannot be
                // changed from here.
                if (listOfTrackboardNames[position].locked) {
                    (holder).nameText.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.light_blue_grey))
                    (holder).selectedImage.visibility = View.VISIBLE
                    (holder).selectedImage.setImageResource(R.drawable.tick_grey)
                    ColorTintHelper.applyTint(context?: AskApplication.appContext, R.color.text_04, holder.checkBox)
                    (holder).checkBox.isChecked = true
                    holder.itemView.setOnClickListener(null)
                } else {
                    (holder).nameText.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.light_blue_grey))
                    (holder).selectedImage.visibility = View.GONE
                    ColorTintHelper.applyTint(context?: AskApplication.appContext, R.color.text_04, holder.checkBox)
                    (holder).checkBox.isChecked = true
                    holder.itemView.setOnClickListener(ItemClickListener(this, holder, position))
                }
            } else {
                (holder).selectedImage.visibility = View.GONE
                ColorTintHelper.applyTint(context?: AskApplication.appContext, R.color.text_04, holder.checkBox)
                (holder).checkBox.isChecked = false
                // Untracked rows look up the matching config board by name (ignoring case) and
                // locked flag when tapped, so the result depends on the config at tap time.
                holder.itemView.setOnClickListener {
                    val trackboardDetails = userConfig?.trackboards?.firstOrNull {
                        it.name.equals(listOfTrackboardNames[position].name,true) && it.locked == listOfTrackboardNames[position].locked
                    }
                    // With no matching board or a blank id, the tap posts an AddToTrackboardEvent
                    // for the row's name, shows the snackbar and closes the dialog. Answer data
                    // takes precedence over the insight set.
                    if (trackboardDetails == null || trackboardDetails.id.isNullOrBlank()){
                        // Locked or nameless rows do nothing here.
                        if (listOfTrackboardNames[position].locked || listOfTrackboardNames[position].name == null) return@setOnClickListener

                        if (answerDomain != null && !source.isNullOrBlank()){
                            EventBus.getDefault().post(AddToTrackboardEvent(listOfTrackboardNames[position].name!!,
                                    R.layout.track_gua_text,listOfTrackboardNames[position].locked,
                                    mutableSetOf(), answerDomain, source))
                            showAlreadyExistsSnackbar()
                            parentFragmentManager.let { fm ->
                                dialog?.dismiss()
                            }
                        }else if (!insightSet.isNullOrEmpty()){
                            EventBus.getDefault().post(AddToTrackboardEvent(listOfTrackboardNames[position].name!!,
                                    R.layout.track_gua_text,listOfTrackboardNames[position].locked,insightSet))
                            showAlreadyExistsSnackbar()
                            parentFragmentManager.let { fm ->
                                dialog?.dismiss()
                            }
                        }
                    }else{
                        // Both branches behave the same: every flag is cleared, then only this row
                        // is marked, which makes the list single-choice for the bottom panel.
                        if (!insightSet.isNullOrEmpty()){
                            trackboardNames.indices.map {
                                trackboardNames[it].isTracked = false
                            }
                            // Called before this holder is restyled, so the other rows redraw as
                            // unselected while this row shows the red selection.
                            notifyDataSetChanged()
                            (holder).selectedImage.visibility = View.VISIBLE
                            (holder).selectedImage.setImageResource(R.drawable.tick_grey)
                            ColorTintHelper.applyTint(context?: AskApplication.appContext, R.color.ask_red, holder.checkBox)
                            (holder).nameText.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.light_blue_grey))
                            (holder).checkBox.isChecked = true
                            // Set after notifyDataSetChanged; the rebind that notifyDataSetChanged
                            // schedules reads this flag and draws the row through the tracked,
                            // unlocked branch.
                            trackboardNames[position].isTracked = true
                            // The red done tick and create text signal that a selection now
                            // exists.
                            binding.doneTick.setColorFilter(ContextCompat.getColor(AskApplication.appContext,R.color.ask_red))
                            binding.createNewTrackText.setTextColor(ContextCompat.getColor(AskApplication.appContext,R.color.ask_red))
                        }else{
                            trackboardNames.indices.map {
                                trackboardNames[it].isTracked = false
                            }
                            notifyDataSetChanged()
                            (holder).selectedImage.visibility = View.VISIBLE
                            (holder).selectedImage.setImageResource(R.drawable.tick_grey)
                            ColorTintHelper.applyTint(context?: AskApplication.appContext, R.color.ask_red, holder.checkBox)
                            (holder).nameText.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.light_blue_grey))
                            (holder).checkBox.isChecked = true
                            trackboardNames[position].isTracked = true
                            binding.doneTick.setColorFilter(ContextCompat.getColor(AskApplication.appContext,R.color.ask_red))
                            binding.createNewTrackText.setTextColor(ContextCompat.getColor(AskApplication.appContext,R.color.ask_red))
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(AskApplication.appContext).inflate(R.layout.add_to_track_name_list,parent,false)
            return TrackboardNameViewHolder(view)
        }

    }

    /**
     * A row's view state. isTracked means either that the board already holds the item or that the
     * user selected it, and the adapter edits it in place.
     */
    data class TrackboardNames(var name: String?, var locked: Boolean, var isTracked: Boolean, var id: String?)

    internal class TrackboardNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView
        val selectedImage: ImageView
        val checkBox: RadioButton

        init {
            nameText = itemView.findViewById(R.id.trackboardName)
            selectedImage = itemView.findViewById(R.id.selectedImg)
            checkBox = itemView.findViewById(R.id.checkbox_tb_name)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton;
        dialog?.setCancelable(true);
        binding.closeDialogImg.setOnClickListener { dismiss() }
        // The event is built from the fields at click time, so it reflects whichever mode the
        // sticky event set up; a null source becomes an empty string.
        binding.doneTick.setOnClickListener { DialogOnClickListener(this@AddToTrackDialog, AddToTrackDialogEvent(answerDomain, source ?: "", insightSet)).onClick(it) }

        // Theme tokens recolour the warning panel and interactive elements only when they are
        // present; otherwise the layout's own colours stay.
        if (AskApplication.getTokens() != null) {
            binding.periodCrossOverPanel.setBackgroundColor(Utility.parseColorString(AskApplication.getTokens().supportWarningBorder))
            binding.addToTrackPlus.setColorFilter(Utility.parseColorString(AskApplication.getTokens().textInteractive))
            InteractiveTextColorUtil.applyInteractiveColor(binding.createNewTrackText)

            binding.periodCrossOverMessage.setTextColor(Utility.parseColorString(AskApplication.getTokens().supportWarningText))
            binding.periodCrossOverMessageTwo.setTextColor(Utility.parseColorString(AskApplication.getTokens().supportWarningText))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.add_to_trackboard_dialog_fragment, container, false)
        // binding is lateinit and is set only here, so the event handler, which needs it, can run
        // only after this. Registering in onResume guarantees that order.
        binding = AddToTrackboardDialogFragmentBinding.bind(rootView)
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        subscription?.dispose()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering while paused stops events from reaching a fragment that is not in front.
        // Sticky events posted meanwhile are delivered again on the next registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to the full screen each time the fragment starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onChecked(callingGroup: CustomRadioGroup?, selectedRadioButton: RadioButton?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribed before onResume registers for the sticky event, so any value the subject
        // emits immediately is already in userConfig when the list is built.
        subscription = AskApplication.userConfigSubject.subscribe {
            userConfig = it
        }
    }
}
