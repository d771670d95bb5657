/*
 * Shows every sort order as a list of radio-button rows in a bottom sheet and reports the one the
 * user taps. The host has to assign selectedOption and callback before the list binds. Each row's
 * radio button is checked and tinted blue when its option equals selectedOption, and grey
 * otherwise. A tap on a row or on its radio button tints it blue, flips its checked state, passes
 * that option to callback and closes the sheet.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.databinding.FragmentPillsBottomSheetDialogBinding
import ai.cuddle.databinding.ItemPillsOptionBinding
import ai.cuddle.models.analysis.analysislist.Order
import ai.cuddle.salespulse.R

import android.content.res.ColorStateList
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

class AutoAnalysisSortOptionBottomSheetDialogFragment() :
    BottomSheetDialogFragment() {
    /**
     * Must be assigned before the first bind, because onBindViewHolder compares every row with it,
     * and reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var selectedOption: Order
    lateinit var binding: FragmentPillsBottomSheetDialogBinding
    /**
     * Called once per tap, just before dismiss. It must be assigned before any row can be tapped.
     */
    lateinit var callback: ((Order) -> Unit)
    /**
     * Defaults to every Order constant in declaration order, and getItemCount and the click
     * handler both index into it. Replace it before the view is created.
     */
    var options: List<Order> = Order.values().toList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the theme is set before the dialog is built.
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
        binding.pillsOptionList.layoutManager = LinearLayoutManager(context)
        val adapter = SortOptionAdapter()
        binding.pillsOptionList.adapter = adapter
        binding.pillsTitle.text =getString(R.string.SORT_BY_CTA)
    }

    inner class ViewHolder(
        binding: ItemPillsOptionBinding,
    ) :
        RecyclerView.ViewHolder(binding.root) {
        val label: TextView = binding.textPillName
        // Replaced per item in onBindViewHolder
        val itemView: LinearLayout = binding.container.also {
            it.setOnClickListener { }
        }

        val radioButton: RadioButton = binding.radioButton

    }

    inner class SortOptionAdapter() :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ViewHolder(
                ItemPillsOptionBinding.inflate(
                    LayoutInflater.from(context), parent, false
                ),
            )
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            i: Int
        ) {
            val item = holder as ViewHolder
            val option = options[i]
            // Holders are recycled, so each branch sets checked, selected and tint all together.
            // If a branch skipped one of them, a reused row could keep the previous option's
            // state.
            if(selectedOption != option) {
                item.radioButton.isChecked = false
                item.radioButton.isSelected = false
                item.radioButton.buttonTintList  = ContextCompat.getColor(AskApplication.appContext, R.color.text_04).let {
                    return@let ColorStateList.valueOf(it)
                }
            }else{
                item.radioButton.isChecked = true
                item.radioButton.isSelected = true
                item.radioButton.buttonTintList  = ContextCompat.getColor(AskApplication.appContext, R.color.deep_sky_blue).let {
                    return@let ColorStateList.valueOf(it)
                }

            }
            // Visibility is set back to visible on every bind.
            item.itemView.visibility = View.VISIBLE

            item.label.text = option.value
            // Position i is captured when the row binds, so both listeners report the option that
            // was shown at that time.
            item.radioButton.setOnClickListener {
                onOptionClicked(item, i)
            }

            item.itemView.setOnClickListener {
                onOptionClicked(item, i)
            }
        }

        override fun getItemCount(): Int {
            return options.size
        }

       /**
        * Sets the blue tint, flips the radio state, calls callback with options[i] and then
        * dismisses the sheet, so each tap closes the dialog after delivering one option.
        */
       private fun onOptionClicked(holder: ViewHolder, i: Int) {
           applyCheckedTint(holder)
           holder.radioButton.isChecked = holder.radioButton.isChecked.not()
           holder.radioButton.isSelected = holder.radioButton.isSelected.not()
           callback(options[i])
           this@AutoAnalysisSortOptionBottomSheetDialogFragment.dismiss()
        }

       private fun applyCheckedTint(holder: ViewHolder) {
            holder.radioButton.buttonTintList =
                ColorStateList.valueOf(ContextCompat.getColor(AskApplication.appContext, R.color.deep_sky_blue))
        }
    }

    companion object
}
