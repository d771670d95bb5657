/*
 * Shows alternate visualization types in a bottom sheet list. onCreate applies the sheet theme.
 * onCreateView inflates the binding, which onViewCreated then reads to set up a vertical
 * RecyclerView with dividers and route the down arrow's clicks through ViewClickDispatcher. The
 * adapter maps each type string to a label through toDisplayLabel and to a chart icon. It styles
 * the first row as the current choice, and tapping any other row dismisses the sheet.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentAlternateVisualizationListDialogBinding
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

class AlternateVisualizationListBottomSheet : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView and read in onViewCreated; as a lateinit property, reading it
     * before onCreateView runs throws.
     */
    lateinit var binding: FragmentAlternateVisualizationListDialogBinding




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the custom bottom
        // sheet theme to take effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FragmentAlternateVisualizationListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.altVisualizationRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // With null items, getItemCount returns 0, so this adapter starts with no rows.
        binding.altVisualizationRecyclerView.adapter = AltVisAdapter(null)
        binding.altVisualizationRecyclerView.addItemDecoration(DividerDecorator(context))

        binding.downArrow.setOnClickListener(ViewClickDispatcher(this))
    }

    // Maps a visualization type to the label shown in the list
    fun toDisplayLabel(s: String): String {
        // The match ignores case, so "Trend" and "trend" both become "TREND" and map to "Line";
        // any type not listed gives an empty label.
        return when (s.uppercase(Locale.getDefault())) {
            "LIST" -> "List"
            "BAR" -> "Bar"
            "COLUMN" -> "Column"
            "TREND", "MULTI_MEASURE_TREND" -> "Line"
            "TABLE" -> "Table"
            "ACHIEVEMENT_RING","TARGETED_AGAINST_BAR","TARGETED_AGAINST_TREND" -> "Achievement"
            else -> ""
        }
    }
    inner class ViewHolder internal constructor(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        inflater.inflate(
            R.layout.fragment_alternate_vis_list_dialog_item,
            parent,
            false
        )
    ) {
        /**
         * Both views are looked up once per inflated row, so rebinding a recycled holder does not
         * search the layout again.
         */
        val titleView: TextView = itemView.findViewById(R.id.text)
        val iconView: ImageView = itemView.findViewById(R.id.alt_vis_image)
    }

    /**
     * A null list is treated as empty by getItemCount.
     */
    inner class AltVisAdapter internal constructor(val items: List<String>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val itemHolder = holder as ViewHolder
            // The non-null assertion relies on getItemCount having returned 0 for null items, so
            // no position is bound in that case.
            val item = items!![i]
            var text = item.lowercase(Locale.getDefault())
            // Needs a non-empty item. For example, "MULTI_MEASURE_TREND" becomes
            // "Multi_measure_trend", which toDisplayLabel uppercases again and maps to "Line".
            text = text.substring(0, 1).uppercase(Locale.getDefault()) + text.substring(1).lowercase(Locale.getDefault())
            itemHolder.titleView.text = toDisplayLabel(text)

            // The icon is chosen from the raw item. "TARGETED_AGAINST_BAR" gets the bar icon and
            // "TARGETED_AGAINST_TREND" gets the line icon, while both are labelled "Achievement".
            // A type not listed leaves the image view as it was.
            when (items[i].uppercase(Locale.getDefault())) {
                "LIST" -> {
                    itemHolder.iconView.setImageResource(R.drawable.ic_list_chart)
                }
                "COLUMN" -> {
                    itemHolder.iconView.setImageResource(R.drawable.ic_column_chart)
                }
                "BAR","TARGETED_AGAINST_BAR" -> {
                    itemHolder.iconView.setImageResource(R.drawable.ic_bar_chart)
                }
                "TREND","MULTI_MEASURE_TREND","TARGETED_AGAINST_TREND" -> {
                    itemHolder.iconView.setImageResource(R.drawable.ic_line_chart)
                }
                "TABLE" -> {
                    itemHolder.iconView.setImageResource(R.drawable.ic_grid_chart)
                }
                "ACHIEVEMENT_RING" -> {
                    itemHolder.iconView.setImageResource(R.drawable.ic_target_chart)
                }
            }

            // The first row is the current visualization: highlighted and not clickable
            if (i == 0) {
                // When design tokens exist, the icon and the trailing arrow are tinted with the
                // token's iconInteractive colour, multiplied over the drawable.
                if(AskApplication.getTokens() != null){
                    itemHolder.iconView.setColorFilter(
                        Utility.parseColorString(AskApplication.getTokens().iconInteractive),
                        PorterDuff.Mode.MULTIPLY
                    )
                    InteractiveTextColorUtil.applyInteractiveColor(itemHolder.titleView)

                    val arrowDrawable = ContextCompat.getDrawable(AskApplication.appContext, R.drawable.arr_right);
                    arrowDrawable?.setColorFilter(Utility.parseColorString(AskApplication.getTokens().iconInteractive), PorterDuff.Mode.MULTIPLY)
                    itemHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                }
                else {
                // Without tokens, the text falls back to the ui_interactive colour resource, using
                // the application context when the fragment has no context.
                itemHolder.titleView.setTextColor(ContextCompat.getColor(
                    context ?: AskApplication.appContext, R.color.ui_interactive
                ))
                    val arrowDrawable = ContextCompat.getDrawable(AskApplication.appContext, 2131231023);
                    itemHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                }
            } else {
                itemHolder.titleView.setTextColor(ContextCompat.getColor(
                    context ?: AskApplication.appContext, R.color.ink
                ))
                // Clearing the drawables matters because a recycled holder that last showed the
                // first row would otherwise keep its arrow.
                itemHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                itemHolder.itemView.setOnClickListener {
                    // dismissNow removes the sheet at once instead of queuing the dismissal.
                    dismissNow()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            // There is only one row layout, so the view type argument i is ignored.
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }
    }

    companion object
}
