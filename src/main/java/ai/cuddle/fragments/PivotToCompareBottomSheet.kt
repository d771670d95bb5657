/*
 * Bottom sheet for choosing which columns are pivoted and in what order. It shows the modified
 * unselected and selected lists of tablePivot in two RecyclerViews. It moves items between those
 * lists when SelectedEvent or UnselectedEvent arrives over EventBus, and lets the selected list be
 * reordered by dragging. After each change it reruns the count checks, which either enable Apply
 * for 1 to 3 selected columns or show an error and disable it. Reset copies the original lists
 * back into the modified ones, and events are received only between onResume and onStop.
 */
package ai.cuddle.fragments

import ai.cuddle.adapters.AltVisAdapter
import ai.cuddle.adapters.PivotedColAdapter
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentPivotToCompareBinding
import ai.cuddle.event.wrapper.SelectedEvent
import ai.cuddle.event.wrapper.UnselectedEvent
import ai.cuddle.models.tableSettings.TablePivot
import ai.cuddle.salespulse.R

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PivotToCompareBottomSheet : BottomSheetDialogFragment() {
    /**
     * Holds an original and a modified pair of selected/unselected lists: the UI edits only the
     * modified pair, and reset reads the original. It must be set, with a non-null
     * modified.selected, before the view is created, since several checks read its size with !!.
     */
    var tablePivot: TablePivot? = null
    /**
     * Assigned in onCreateView, so every method that touches the views must run after that.
     */
    lateinit var binding: FragmentPivotToCompareBinding

    companion object {

    }
    /**
     * Allows vertical drags only; the swipe directions are 0.
     */
    private var itemTouchCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        @SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.absoluteAdapterPosition
            val toPosition = target.absoluteAdapterPosition

            // The backing list is swapped before notifyItemMoved so the adapter and its data
            // agree. For example, dragging the item at 0 onto 1 exchanges those two entries. A
            // longer drag arrives as one onMove per item passed.
            tablePivot?.tablePivot?.modified?.selected?.let { Collections.swap(it, fromPosition, toPosition) }
            binding.pivotedColumnRecyclerview.adapter?.notifyItemMoved(fromPosition, toPosition)

            return true
        }

        // the level numbers follow the positions: renumber once the drag ends
        @SuppressLint("NotifyDataSetChanged")
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            recyclerView.adapter?.notifyDataSetChanged()
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            TODO("Not yet implemented")
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPivotToCompareBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both adapters receive the modified lists themselves, which every later add, remove, swap
        // and clear then changes.
        binding.attribute.adapter = AltVisAdapter(
            tablePivot?.tablePivot?.modified?.unselected, tablePivot)
        binding.pivotedColumnRecyclerview.adapter = PivotedColAdapter(
            tablePivot?.tablePivot?.modified?.selected, tablePivot)
        binding.pivotedColumnRecyclerview.addItemDecoration(
            DividerDecorator(
                context
            )
        )
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding.pivotedColumnRecyclerview)
        // One listener class serves all three buttons, told apart by the code passed with the
        // fragment.
        binding.backArrow.setOnClickListener(PivotCompareClickListener(this, 0))
        binding.btnApply.setOnClickListener(PivotCompareClickListener(this, 1))
        binding.reset.setOnClickListener(PivotCompareClickListener(this, 2))
        // With two or more columns already selected, reset starts enabled; with one, it stays as
        // the layout defines it.
        if (tablePivot?.tablePivot?.modified?.selected?.size !! > 1) {
            enableResetButton()
        }
    }

    // function to update the apply button UI based on the count of selected categorical cols
    //we're checking selected column with value 0 coz we don't want to apply 0 cols selection
    //the apply button is enabled only when 1 to 3 columns are selected
    fun updateApplyButton() {

        // This only enables the button and hides the error. Disabling is left to showErrorMessage,
        // so for 0 or 4+ columns the previous state stays until a check fails.
        if (tablePivot?.tablePivot?.modified?.selected?.size !! in 1..3) {
            binding.errorPivotedCol.visibility = View.GONE
            binding.btnApply.isEnabled = true
            binding.btnApply.isClickable = true
            binding.btnApply.setBackgroundDrawable(
                context?.resources?.getDrawable(R.drawable.timezone_save_button_enable_background)
            )
            binding.btnApply.setTextColor(Color.parseColor("#ffffff"))
            binding.btnApply.gravity = Gravity.CENTER
        }

    }

    // function to enable the reset button
    fun enableResetButton() {
        binding.reset.setTextColor(
            resources.getColor(R.color.ui_interactive)
        )
        binding.reset.isClickable = true
    }

    // function to show the given error message and make the apply button disabled
    fun showErrorMessage(errorMessage: String) {
        binding.errorPivotedCol.visibility = View.VISIBLE
        binding.btnApply.isEnabled = false
        binding.btnApply.isClickable = false
        binding.errorPivotedCol.text = errorMessage
        binding.btnApply.setBackgroundDrawable(
            context?.resources?.getDrawable(R.drawable.drawable_ask_search_edit_background)
        )
        binding.btnApply.setTextColor(Color.parseColor("#929dad"))
        binding.btnApply.gravity = Gravity.CENTER
    }

    /**
     * Both lists are refreshed in full because a move changes the contents of both at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyAdapters() {
        binding.pivotedColumnRecyclerview.adapter?.notifyDataSetChanged()
        binding.attribute.adapter?.notifyDataSetChanged()

    }

    //Restores the original selections, notifies adapters and refreshes the UI
    fun resetSelections() {
        // Clear modified arrays first
        tablePivot?.tablePivot?.modified?.selected?.clear()
        // The lists are refilled in place rather than replaced, so the list objects held by both
        // adapters stay the same ones.
        tablePivot?.tablePivot?.modified?.unselected?.clear()

        // Restore original selections
        tablePivot?.tablePivot?.original?.selected?.let { tablePivot?.tablePivot?.modified?.selected?.addAll(it) }
        tablePivot?.tablePivot?.original?.unselected?.let { tablePivot?.tablePivot?.modified?.unselected?.addAll(it) }

        notifyAdapters()
        // The counts 0, 1..3 and above 3 are exclusive, so exactly one of these three calls
        // changes the Apply state. For example, restoring two original columns enables Apply and
        // hides the error.
        checkMinColumns()
        checkMaxColumns()
        updateApplyButton()

        // Disable reset button & gray it out
        binding.reset.setTextColor(resources.getColor(R.color.text_interactive_disabled))
        binding.reset.isClickable = false
    }


    // This function shows an error when more than three columns are selected
    fun checkMaxColumns() {
        if (tablePivot?.tablePivot?.modified?.selected?.size !! > 3) {
            showErrorMessage(resources.getText(R.string.TABLE_PIVOT_MAX_COLUMNS_ERROR_MESSGE).toString())
        }
    }

    // This function checks whether at least one categorical is chosen or else display an error
    fun checkMinColumns() {
        if (tablePivot?.tablePivot?.modified?.selected?.size !! == 0) {
            // Besides showing the error, this hides the element bound as view.
            binding.view.visibility = View.GONE
            showErrorMessage(resources.getText(R.string.TABLE_PIVOT_MIN_COLUMNS_ERROR_MESSGE).toString())
        }
    }

    override fun onResume() {
        super.onResume()
        val eventBus = EventBus.getDefault()
        // The guard matters because EventBus throws when an already registered subscriber
        // registers again, and onResume can run many times.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // The parent of the fragment's root is the sheet container. Setting it expanded shows the
        // whole sheet at once rather than a collapsed peek.
        val sheetBehaviour: BottomSheetBehavior<*> = BottomSheetBehavior.from(view?.parent as View)
        sheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back-press cancelling is switched off first; only afterwards is touching outside the
        // sheet set to cancel it.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onStop() {
        super.onStop()
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    /**
     * A SelectedEvent takes the item out of selected and appends it to unselected; remove drops
     * the first equal entry. No max check is needed because the count only falls. If it drops from
     * 1 to 0, updateApplyButton does nothing and checkMinColumns disables Apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedCallbackFromBottomSheet(alternateVisEvent: SelectedEvent) {
        val item = alternateVisEvent.item
        if (item != null){
            tablePivot?.tablePivot?.modified?.unselected?.add(item)
            tablePivot?.tablePivot?.modified?.selected?.remove(item)
        }
        enableResetButton()
        updateApplyButton()
        checkMinColumns()
        notifyAdapters()
    }

    /**
     * An UnselectedEvent does the reverse: the item is appended to the end of selected. For
     * example, a fourth column makes checkMaxColumns show the error, and updateApplyButton skips
     * it since 4 is outside 1..3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unselectedCallbackFromBottomSheet(alternateVisEvent: UnselectedEvent) {
        val item = alternateVisEvent.item
        if (item != null) {
            tablePivot?.tablePivot?.modified?.selected?.add(item)
            tablePivot?.tablePivot?.modified?.unselected?.remove(item)
        }
        checkMaxColumns()
        updateApplyButton()
        notifyAdapters()
        enableResetButton()
    }

    /**
     * This hides the apply row and then restores the original selections, with the same checks and
     * reset-button state as the Reset button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun undismissCalled(alternateVisEvent: TableCommandEvent) {
        binding.llApply.visibility = View.GONE
        resetSelections()

    }
}
