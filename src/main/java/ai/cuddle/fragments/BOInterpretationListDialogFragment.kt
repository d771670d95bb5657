/*
 * Shows a list of business-object element labels in a full-height bottom sheet and delivers the
 * tapped element to the parent fragment, or to the activity when there is no parent. elements must
 * be assigned before the view is created. Once there are at least five elements, a search bar
 * appears, and each edit runs a repository filter off the main thread and then swaps in a new
 * adapter with the matches. Only the unfiltered adapter marks the row at initialIndex with a check
 * icon and highlight color. A tap reads the element from whichever adapter is showing, hands it to
 * the listener and dismisses.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentMeasureinterpretationListDialogBinding
import ai.cuddle.databinding.FragmentMeasureinterpretationListDialogItemBinding
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BOInterpretationListDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set in onAttach and cleared in onDetach, so it is only non-null while the fragment is
     * attached.
     */
    var listener: onBOInterpretationChange? = null
    var elements: List<BusinessObjectElement>? = null
    lateinit var binding: FragmentMeasureinterpretationListDialogBinding
    private val repository = AskApplication.cuddleRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment, or else the activity, receives the selection
        // through onElementSelected(element):
        val parent = parentFragment
        // When a parent fragment exists it must implement the interface; the activity is not tried
        // as a fallback. Otherwise this cast throws ClassCastException.
        listener = (if (parent != null) parent else context) as onBOInterpretationChange
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMeasureinterpretationListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // The dialog content view sits inside the bottom-sheet container, so its parent is where
        // the behavior comes from. Forcing STATE_EXPANDED opens the sheet at full height instead
        // of peeking.
        val bottomSheetBehavior = BottomSheetBehavior.from(view?.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.visibility = View.VISIBLE
        binding.bottomSheetText.text = AskApplication.appContext.getString(R.string.ASK_SCREEN_CHANGE_TOPIC_BO_SCREEN_FOOTER_MESSGAE_DEFAULT)
        // The title comes from the first element's attributeTypeLabel. A null list gives "Select
        // null", and an empty list throws.
        binding.title.text = "Select ${elements?.get(initialIndex)?.attributeTypeLabel}"
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = MeasureInterpretationAdapter(elements, false)
        binding.list.addItemDecoration(DividerDecorator(context))
        binding.searchCount?.visibility = View.GONE
        // The non-null assertion makes a null elements list throw at this point. With four or
        // fewer elements, the search bar and footer keep their layout visibility.
        if(elements?.size!! >= 5){
            binding.searchBar.visibility = View.VISIBLE
            binding.bottomSheetText.visibility = View.VISIBLE
        }
        binding.searchEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable) {
                val query = s.toString()
                // A separate IO coroutine starts for each edit. repository.filteredObjectElements
                // fills items from elements and query, and the main-thread block then installs the
                // result. For 3 matches the footer shows the success message, then " 3 ", then the
                // results text.
                CoroutineScope(Dispatchers.IO).launch {
                    val items = ArrayList<BusinessObjectElement>()
                    repository.filteredObjectElements(elements!!, query, items)
                    withContext(Dispatchers.Main){
                        // Passing true turns off the initialIndex highlight, so no row in a
                        // filtered list gets the check mark.
                        val adapter = MeasureInterpretationAdapter(items, true)
                        binding.bottomSheetText.text = AskApplication.appContext.getString(R.string.ASK_SCREEN_CHANGE_TOPIC_BO_SCREEN_FOOTER_MESSGAE_SEARCH_SUCCESS_MESSAGE)+" "+items.size+" "+ getString(R.string.COUNT_RESULTS_TEXT)
                        binding.list.adapter = adapter
                    }
                }
            }
        })


    }

    inner class ViewHolder(
        binding: FragmentMeasureinterpretationListDialogItemBinding,
    ) :
        RecyclerView.ViewHolder(binding.root) {
        val label: TextView = binding.text

        init {
            label.setOnClickListener {
                // Reads from the adapter currently attached, so in a filtered list the position
                // maps to the filtered items rather than to elements.
                val shown = this@BOInterpretationListDialogFragment.binding.list.adapter as? MeasureInterpretationAdapter
                val element: BusinessObjectElement? = shown?.items?.get(this.adapterPosition)
                // Throws if listener is null, which happens after onDetach.
                listener!!.onElementSelected(element)
                dismiss()
            }
        }
    }

    /**
     * items may be null, in which case the list is empty. highlightFirst, as the code uses it,
     * suppresses the check mark when true.
     */
    inner class MeasureInterpretationAdapter(val items: List<BusinessObjectElement>?, val highlightFirst: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items?.size ?: 0

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            i: Int
        ) {
            val item = holder as ViewHolder
            item.label.text = items?.get(i)?.label
            // Example: with the unfiltered list, row 0 gets the check and highlight color and rows
            // 1 and up stay plain. With a filtered list, no row is marked.
            if (i == initialIndex && !highlightFirst) {
                // When tokens are present, the label takes the interactive color and check_red is
                // tinted with iconInteractive using MULTIPLY. Otherwise the label uses colorAccent
                // and the plain check drawable.
                if (AskApplication.getTokens() != null) {
                    InteractiveTextColorUtil.applyInteractiveColor(item.label)
                    val check = ContextCompat.getDrawable(
                        AskApplication.appContext,
                        R.drawable.check_red
                    )
                    check?.setColorFilter(
                        Utility.parseColorString(AskApplication.getTokens().iconInteractive),
                        PorterDuff.Mode.MULTIPLY
                    );
                    item.label.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null)
                } else {
                    item.label.setTextColor(
                        ContextCompat.getColor(
                            AskApplication.appContext,
                            R.color.colorAccent
                        )
                    )
                    item.label.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(
                            AskApplication.appContext,
                            R.drawable.check
                        ), null
                    )
                }
            } else {
                // Recycled holders may have been the checked row, so both the color and the end
                // drawable are reset here.
                item.label.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.ink))
                item.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ViewHolder(
                FragmentMeasureinterpretationListDialogItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                ),
            )
        }
    }
    /**
     * Implemented by the parent fragment or the activity. The element it receives can be null when
     * the adapter has no items.
     */
    interface onBOInterpretationChange {
        fun onElementSelected(element: BusinessObjectElement?)
    }

    companion object {
        /**
         * Index of the element whose label is used in the title and whose row is checked in the
         * unfiltered list.
         */
        const val initialIndex = 0
    }
}
