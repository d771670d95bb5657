/*
 * Shows a bottom sheet listing auto-analysis sections as rows with radio buttons and returns the
 * tapped section to the caller. The caller must set selectedOption, callback and title before the
 * view is created. onViewCreated wires the RecyclerView to SortOptionAdapter, which binds each
 * section's label, sub-label, checked state and error text through ViewHolder. Tapping a row or
 * its radio button marks that section selected, passes it to callback and dismisses the sheet.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentPillsBottomSheetDialogBinding
import ai.cuddle.databinding.ItemPillsOptionBinding
import ai.cuddle.models.autoAnalysis.AutoAnalysisSections
import ai.cuddle.salespulse.R

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AutoAnalysisBottomSheet() : BottomSheetDialogFragment() {
    /**
     * Sections to show, one row each; the picked element is mutated in place (selected = true).
     */
    lateinit var selectedOption: List<AutoAnalysisSections>
    /**
     * Receives the tapped section, and is called just before the sheet dismisses itself.
     */
    lateinit var callback: (AutoAnalysisSections)->Unit
    lateinit var binding: FragmentPillsBottomSheetDialogBinding
    /**
     * Used as the sheet heading and also compared, ignoring case, with the ANALYSIS_REPORT_SECTION
     * string to decide whether radio buttons are hidden.
     */
    lateinit var title:String

    companion object {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the custom bottom sheet theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentPillsBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!::callback.isInitialized) { dismiss(); return } // re-created by the system without its options and callback


        binding.pillsOptionList.layoutManager = LinearLayoutManager(context)
        binding.pillsOptionList.addItemDecoration(DividerDecorator(context))
        val adapter = SortOptionAdapter()
        binding.pillsOptionList.adapter = adapter
        binding.pillsTitle.text = title
    }


    inner class SortOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(ItemPillsOptionBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        override fun getItemCount(): Int {
            return selectedOption.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
            val viewHolder = holder as AutoAnalysisBottomSheet.ViewHolder

            val autoAnalysisOption = selectedOption[i]

            viewHolder.itemView.visibility = View.VISIBLE
            viewHolder.name.text = autoAnalysisOption.label
            val subLabel = autoAnalysisOption.subLabel
            // A null or empty sub-label leaves the sub-label view as the row layout inflated it.
            if (!subLabel.isNullOrEmpty()) {
                viewHolder.subLabel.visibility = View.VISIBLE
                viewHolder.subLabel.text = subLabel
            }
            viewHolder.radioButton.isChecked = selectedOption[i].selected == true
            // In the analysis report section rows show no radio button; errors are rendered the
            // same way in both branches.
            if (title.equals(getString(R.string.ANALYSIS_REPORT_SECTION), ignoreCase = true)) {
                viewHolder.radioButton.visibility = View.GONE
                if (selectedOption[i].errors != null) {
                    showErrors(selectedOption, i, viewHolder)

                }
            } else {
                if (selectedOption[i].errors != null) {
                    showErrors(selectedOption, i, viewHolder)

                }
            }

            // Runs after showErrors, so the grey tint set there is replaced here, and a selected
            // row's grey name color becomes blue.
            if (selectedOption[i].selected == true) {


                viewHolder.name.setTextColor(Color.parseColor("#304ffe"))
                viewHolder.radioButton.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(AskApplication.appContext, R.color.colorPrimary))
            } else {
                viewHolder.radioButton.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(AskApplication.appContext, R.color.light_blue_grey))
            }

            // The lambdas capture the position from bind time.
            viewHolder.radioButton.setOnClickListener { selectOption(viewHolder, i) }
            viewHolder.itemView.setOnClickListener { selectOption(viewHolder, i) }


        }

        /**
         * Only the tapped section's flag is set; other sections keep theirs.
         */
        fun selectOption(holder: ViewHolder, data: Int) {
            holder.radioButton.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(AskApplication.appContext, R.color.deep_sky_blue))
            selectedOption[data].selected = true

            callback(selectedOption[data])
            dismiss()
        }

        fun showErrors(sections: List<AutoAnalysisSections>, position: Int, holder: ViewHolder) {
            // Callers check errors for null first; an empty list changes nothing.
            if (sections[position]?.errors!!.size > 0) {
                holder.itemView.isClickable = false

                val errorBuffer = StringBuffer()
                // Messages are joined with no separator, so "A" and "B" display as "AB".
                for (app in sections[position].errors!!) {
                    errorBuffer.append(app.displayMessage)
                }
                holder.error.text = errorBuffer.toString()
                holder.error.visibility = View.VISIBLE

                holder.radioButton.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(AskApplication.appContext, R.color.text_03))
                holder.name.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(AskApplication.appContext, R.color.text_03)))

            }
        }
    }


    /**
     * Holds the row's views, read from the item binding once at creation.
     */
    inner class ViewHolder(binding: ItemPillsOptionBinding) : RecyclerView.ViewHolder(binding.root) {

        val name: TextView
        val error: TextView
        val subLabel: TextView
        /**
         * Shadows the base class itemView with the binding's container layout, so the adapter's
         * itemView calls reach that container.
         */
        val itemView: LinearLayout
        val radioButton: RadioButton

        init {
            name = binding.textPillName
            error = binding.textError
            subLabel = binding.textPillSublabel
            itemView = binding.container
            radioButton = binding.radioButton

            // This empty listener is replaced during binding, when the adapter sets the row's
            // click handler.
            itemView.setOnClickListener {

            }
        }
    }


}
