/*
 * Shows a bottom sheet that lists the pills in menuList as radio rows. The caller sets menuList,
 * sourceScreen and sheetTitle before the view is created, because onViewCreated and the adapter
 * read them directly. Tapping a row tints and toggles its radio button. It logs analytics chosen
 * by sheetTitle and posts an EventBus event whose type depends on sourceScreen. It then schedules
 * a DismissRunnable for this fragment 500 ms later on the main looper.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.databinding.FragmentPillsBottomSheetDialogBinding
import ai.cuddle.databinding.ItemPillsOptionBinding
import ai.cuddle.event.wrapper.PillFromTrackEvent
import ai.cuddle.models.Pills
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

class PillsBottomSheetDialogFragment : BottomSheetDialogFragment() {
    lateinit var binding: FragmentPillsBottomSheetDialogBinding
    /**
     * The adapter reads this list on every bind and count, with no copy, so its contents at bind
     * time decide the rows.
     */
    var menuList: ArrayList<Pills> = arrayListOf()
    /**
     * Only the exact value "SHOW_MORE_TRACK_FRAGMENT" selects PillFromTrackEvent; any other value,
     * including null, is carried inside a posted Pills event.
     */
    var sourceScreen: String? = null
    /**
     * Used both as the visible header and as the key that picks which analytics events a tap logs.
     */
    var sheetTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the custom bottom sheet theme takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Assigns the lateinit binding that onViewCreated dereferences; touching binding before
        // this throws.
        binding = FragmentPillsBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.pillsOptionList.layoutManager = LinearLayoutManager(context)
        val pillsAdapter = PillsOptionAdapter()
        binding.pillsOptionList.adapter = pillsAdapter
        // A null title leaves the header text empty.
        binding.pillsTitle.text = sheetTitle
    }

    companion object {}

    inner class PillsOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            return ViewHolder(
                ItemPillsOptionBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false,
                ),
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolder
            // Holders are recycled, so visibility is set on every bind rather than left to the
            // previous row.
            viewHolder.container.visibility = View.VISIBLE
            val answerId = menuList[position].answerId
            // Removes every "By " regardless of case, so "By Region" becomes "Region" and "Sales
            // by Region" becomes "Sales Region". A null answerId leaves the text null.
            viewHolder.pillName.text = answerId
                ?.replace("By ", "", ignoreCase = true)
            val tokens = AskApplication.getTokens()

            // The unselected tint comes from the tokens' textInteractive color, falling back to
            // light_blue_grey when no tokens are loaded.
            if (tokens != null) {
                viewHolder.radioButton.buttonTintList =
                    ColorStateList.valueOf(Utility.parseColorString(tokens.textInteractive))
            } else {
                viewHolder.radioButton.buttonTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.light_blue_grey))
            }
            // Clears any checked state a recycled holder carried over from another row.
            viewHolder.radioButton.isChecked = false
            viewHolder.radioButton.setOnClickListener {
                // Both the radio button and the whole row call the same handler with the position
                // captured at bind time.
                optionSelected(viewHolder, position)
            }
            viewHolder.container.setOnClickListener {
                optionSelected(viewHolder, position)
            }
        }

        override fun getItemCount(): Int {
            return menuList.size
        }

        /**
         * Switches to the selected tint (uiInteractive or deep_sky_blue) and flips checked and
         * selected. A second tap unchecks the row, yet the event is still posted.
         */
        fun optionSelected(viewHolder: ViewHolder, position: Int) {
            val tokens = AskApplication.getTokens()
            if (tokens != null) {
                viewHolder.radioButton.buttonTintList =
                    ColorStateList.valueOf(Utility.parseColorString(tokens.uiInteractive))
            } else {
                viewHolder.radioButton.buttonTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.deep_sky_blue))
            }
            viewHolder.radioButton.isChecked = !viewHolder.radioButton.isChecked
            viewHolder.radioButton.isSelected = !viewHolder.radioButton.isSelected
            // Only the "Benchmark" title and the break-down title string log analytics; any other
            // title logs nothing.
            if (sheetTitle == "Benchmark") {
                AnalyticsHelper.trackEvent(
                    "Answer Detail",
                    AnalyticsHelper.pairsToJson("Opened from" to "Result - Benchmark"),
                )
                AnalyticsHelper.trackEvent(
                    "Analysis Done",
                    AnalyticsHelper.pairsToJson("Type" to "Benchmark"),
                )
            } else if (sheetTitle == context?.getString(R.string.ASK_CARD_BOTTOM_SHEET_BREAK_DOWN_BY_TITLE)) {
                AnalyticsHelper.trackEvent(
                    "Answer Detail",
                    AnalyticsHelper.pairsToJson("Opened from" to "Result - Break Down"),
                )
                AnalyticsHelper.trackEvent(
                    "Analysis Done",
                    AnalyticsHelper.pairsToJson("Type" to "Break down"),
                )
            }
            // String?.equals returns false for a null receiver, so a null sourceScreen takes the
            // else branch.
            if (sourceScreen.equals("SHOW_MORE_TRACK_FRAGMENT")) {
                EventBus.getDefault().post(
                    PillFromTrackEvent(
                        menuList[position].answerId,
                        menuList[position].query,
                        menuList[position].positionOfAnswerInList,
                        menuList[position].pillType,
                    ),
                )
            } else {
                // Unlike the track event, this one includes sourceScreen so subscribers can tell
                // where the pick came from.
                EventBus.getDefault().post(
                    Pills(
                        menuList[position].answerId,
                        menuList[position].query,
                        menuList[position].positionOfAnswerInList,
                        sourceScreen,
                        menuList[position].pillType,
                    ),
                )
            }
            val handler = Handler(Looper.getMainLooper())
            // The runnable waits 500 ms, so the checked state stays visible for that long before
            // it runs.
            handler.postDelayed(DismissRunnable(this@PillsBottomSheetDialogFragment), 500)
        }
    }

    /**
     * Holds the row's name text, clickable container and radio button for the adapter to bind.
     */
    inner class ViewHolder(binding: ItemPillsOptionBinding) : RecyclerView.ViewHolder(binding.root) {
        val pillName = binding.textPillName
        val container = binding.container
        val radioButton = binding.radioButton
    }
}
