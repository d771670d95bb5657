/*
 * Shows a bottom-sheet list of period options with a tick beside the one currently chosen, and
 * lets the user pick another or close the sheet. The companion's newInstance fills the fragment's
 * fields and builds PeriodPillData rows, marking a row selected when its text matches
 * selectedValue ignoring case. onSaveInstanceState and onCreate carry those fields across
 * recreation, and onViewCreated hands the rows to PeriodPillAdapter. Each ViewHolder sends taps on
 * its row container to a DialogOnClickListener together with the fragment. parsePeriodicity turns
 * a period name into a PeriodElement.Periodicity.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentPeriodpillListDialogBinding
import ai.cuddle.databinding.FragmentPillperiodListDialogItemBinding
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Locale

class PeriodPillSelectionDialogFragment() :
    BottomSheetDialogFragment() {
    var pillKey: String? = null
    var label: String? = null
    var title: String? = null
    /**
     * The tick is driven by selectedValue, not by this index. The index is only carried through
     * newInstance and the saved state.
     */
    var selectedIndex: Int = 0
    var selectedValue: String? = null

    lateinit var binding: FragmentPeriodpillListDialogBinding
    /**
     * If this is null, the adapter reports zero items and the sheet shows an empty list.
     */
    var pills: List<PeriodPillData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is called in onCreate so the theme is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // A bundle exists only when the fragment is being recreated. On a first show, the values
        // set by newInstance are kept.
        savedInstanceState?.let {
            pillKey = it.getString("pillKey")
            label = it.getString("label")
            title = it.getString("title")
            selectedIndex = it.getInt("selectedIndex")
            selectedValue = it.getString("selectedValue")
            // Row order survives recreation, and each row's tick is rebuilt from selectedValue.
            // For example, a saved "weekly" marks the row "Weekly".
            pills = it.getStringArrayList("pills")?.map { item -> PeriodPillData(item, item.equals(selectedValue, true)) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pillKey", pillKey)
        outState.putString("label", label)
        outState.putString("title", title)
        outState.putInt("selectedIndex", selectedIndex)
        outState.putString("selectedValue", selectedValue)
        // Only each row's text is saved. The selected flags are rebuilt on restore, so they must
        // stay consistent with selectedValue.
        outState.putStringArrayList("pills", pills?.mapTo(ArrayList()) { it.query })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // By this point the dialog already exists, so the show listener is attached before the
        // sheet appears.
        dialog?.setOnShowListener(DialogShowListener)
        val view = inflater.inflate(R.layout.fragment_periodpill_list_dialog, container, false)
        binding = FragmentPeriodpillListDialogBinding.bind(view)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = title
        binding.list.layoutManager = LinearLayoutManager(context)
        // The adapter keeps the list reference it is given here. If pills is reassigned later, the
        // adapter does not see the new list.
        binding.list.adapter = PeriodPillAdapter(pills)
        binding.list.addItemDecoration(DividerDecorator(context))
        binding.downArrow.setOnClickListener(
            DialogCloseClickListener(
                this
            )
        )
    }

    inner class PeriodPillAdapter(val pills: List<PeriodPillData>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val defaultViewType = 1

        override fun getItemCount(): Int {
            return pills?.size ?: 0
        }

        /**
         * Selected rows get view type 0 and the rest get 1, so RecyclerView pools holders for the
         * two kinds separately.
         */
        override fun getItemViewType(position: Int): Int {
            val selected = pills?.get(position)?.selected
            return if (selected == true) 0 else defaultViewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                holder.textView.text = pills?.get(position)?.query

                // The tick is tinted with the interactive icon colour only when tokens are
                // available. Otherwise it keeps its layout colour.
                if (AskApplication.getTokens() != null) {
                    val TABLE_TICK_MARK_COLOR = AskApplication.getTokens().iconInteractive
                    holder.radioButton.setColorFilter(Utility.parseColorString(TABLE_TICK_MARK_COLOR))
                }
                // INVISIBLE rather than GONE keeps the tick's space, so text in ticked and
                // unticked rows stays aligned.
                if(pills?.get(position)?.selected!!) {
                    holder.radioButton.visibility = View.VISIBLE
                }
                else{
                    holder.radioButton.visibility = View.INVISIBLE
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ViewHolder(
                FragmentPillperiodListDialogItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }
    }

    inner class DataUnavailableViewHolder protected constructor() :
        RecyclerView.ViewHolder(null!!)

    inner class ViewHolder(binding: FragmentPillperiodListDialogItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = binding.text
        val radioButton: ImageView = binding.radioBtn

        init {
            // The click listener is attached once per holder when it is created, not on every
            // bind. It receives both the holder and the fragment.
            binding.container.setOnClickListener(
                DialogOnClickListener(
                    this, this@PeriodPillSelectionDialogFragment
                )
            )
            // Only the row container handles taps, so a tap on the tick goes to the row's
            // listener.
            radioButton.isClickable = false
        }
    }

    inner class PeriodPillData(var query: String, var selected: Boolean = false)

    companion object {
        /**
         * Setting fields directly means they survive recreation only through onSaveInstanceState.
         * That is why every field here is also saved there.
         */
        fun newInstance(
            pillKey: String,
            showData: MutableList<String>,
            showApply: Boolean,
            label: String,
            title: String,
            selectedIndex: Int,
            selectedValue: String?,
        ): PeriodPillSelectionDialogFragment {
            val dialog = PeriodPillSelectionDialogFragment()
            dialog.selectedValue = selectedValue
            // A row is marked only when selectedValue is non-null and matches ignoring case. With
            // data ["Daily","Weekly"] and selectedValue "weekly", only "Weekly" gets
            // selected=true.
            dialog.pills = showData.map { item ->
                if (selectedValue?.let { item.equals(it, true) } == true) {
                    dialog.PeriodPillData(item, true)
                } else {
                    dialog.PeriodPillData(item, false)
                }
            }.toList()
            dialog.pillKey = pillKey
            dialog.label = label
            dialog.title = title
            dialog.selectedIndex = selectedIndex

            return dialog
        }

        // Unknown keys fall back to DAILY; YEARLY is mapped to QUARTERLY
        @JvmStatic
        fun parsePeriodicity(myfragment: PeriodPillSelectionDialogFragment,periodicity: String): PeriodElement.Periodicity {
            // Matching ignores case, so "monthly" returns MONTHLY.
            return when (periodicity.uppercase(Locale.getDefault())) {
                "DAILY" -> PeriodElement.Periodicity.DAILY
                "WEEKLY" -> PeriodElement.Periodicity.WEEKLY
                "MONTHLY" -> PeriodElement.Periodicity.MONTHLY
                "QUARTERLY" -> PeriodElement.Periodicity.QUARTERLY
                "YEARLY" -> PeriodElement.Periodicity.QUARTERLY
                else -> PeriodElement.Periodicity.DAILY
            }
        }
    }
}
