/*
 * Shows a full-screen dialog listing business-object elements grouped by name, where each group
 * row can expand to reveal a nested list of its elements. The group names are taken from
 * elementsByGroup when the view is created, so the map must be filled before then. Expanded groups
 * are tracked by position in expandedPositions, which the parent adapter and its click listener
 * share. A group click toggles that position and requests a partial rebind with an "open" or
 * "close" payload, which animates the change. Tapping a selectable child reports it to the host
 * listener and dismisses the dialog.
 */
package ai.cuddle.fragments

import ai.cuddle.utils.getRotateDrawable
import ai.cuddle.AskApplication
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentBointerpretationChildListItemBinding
import ai.cuddle.databinding.FragmentBointerpretationListDialogBinding
import ai.cuddle.databinding.FragmentBointerpretationParentListItemBinding
import ai.cuddle.models.query.interpretation.elements.BusinessObjectElement
import ai.cuddle.salespulse.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.transitionseverywhere.ChangeBounds
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet

class BusinessObjectInterpretationListDialogFragment : DialogFragment() {

    private val eventToggleExpand = MutableLiveData<Event<String>>()
    private var binding: FragmentBointerpretationListDialogBinding? = null

    // elements grouped by name, and the positions of the expanded groups
    var elementsByGroup: MutableMap<String, List<BusinessObjectElement>> = LinkedHashMap()
    /**
     * Holds indexes into the group-name list built in onViewCreated, not group names. The click
     * listener toggles them and both bind paths read them to decide whether a row is open.
     */
    private var expandedPositions = mutableListOf<Int>()

    /**
     * Icon for collapsed rows: the green down arrow passed through getRotateDrawable(180f).
     * Expanded rows use the unrotated resource instead.
     */
    private var arrowDrawable: Drawable? = null

    companion object {
        /**
         * Passed as the type of ParentItemClickListener to mark which bind path built the
         * listener: DEFAULT_CODE from a full bind, UPDATE_CODE from a payload bind.
         */
        const val DEFAULT_CODE = 0
        const val UPDATE_CODE = 1
    }
    /**
     * Receives the chosen element. It is set in onAttach and cleared in onDetach, so no selection
     * is reported once the dialog is detached.
     */
    var listener: onBusinessObjectInterpretationChange? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        dialog?.setCancelable(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        // A parent fragment takes priority over the activity. The unchecked cast throws
        // ClassCastException if the chosen host does not implement
        // onBusinessObjectInterpretationChange.
        listener = if (parent != null) parent as onBusinessObjectInterpretationChange
        else context as onBusinessObjectInterpretationChange
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Add the rotation drawable for expand icon
        arrowDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_down_green)?.let { icon ->
            icon.getRotateDrawable(180f)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBointerpretationListDialogBinding.inflate(inflater, container,false)
        return binding?.root!!
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here. Later access through
        // binding!! before the next onCreateView would throw.
        binding = null
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding!!){
            list.layoutManager = LinearLayoutManager(context)
            // The key list is a snapshot, in the map's iteration order, which is insertion order
            // for the default LinkedHashMap. Keys added afterwards are not shown, but element
            // lists are looked up by name each time a group opens.
            list.adapter = BusinessObjectParentAdapter(elementsByGroup.keys.toList())
            list.addItemDecoration(DividerDecorator(context))
            closeDialogImg.setOnClickListener { dialog?.dismiss() }
        }
    }

    /**
     * highlightFirst is true only for the child list of group 0. As a result, only the first
     * element of the first group gets the selected styling.
     */
    inner class BusinessObjectChildAdapter(
        val elements: List<BusinessObjectElement>,
        val highlightFirst: Boolean
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return elements.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ChildViewHolder(
                FragmentBointerpretationChildListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val childHolder = holder as ChildViewHolder
            val element = elements[position]
            // The row text falls back from label to entity, then to an empty string.
            val lbl = element?.label ?: element?.entity ?: ""
            childHolder.binding.boName.text = lbl

            // The highlighted row shows the select indicator and gets no click listener, so it
            // cannot be chosen again. Its colour is the interactive colour when tokens exist,
            // otherwise colorAccent.
            if(position == 0 && highlightFirst) {
                if(AskApplication.getTokens() != null) {
                    InteractiveTextColorUtil.applyInteractiveColor(childHolder.binding.boName)
                }
                else{
                    childHolder.binding.boName.setTextColor(
                        ContextCompat.getColor(
                            AskApplication.appContext, R.color.colorAccent
                        )
                    )
                }
                childHolder.binding.selectStatus.visibility = View.VISIBLE
            } else {
                childHolder.binding.boName.setTextColor(
                    ContextCompat.getColor(
                        AskApplication.appContext, R.color.charcoalGrey
                    )
                )
                childHolder.binding.selectStatus.visibility = View.GONE
                // The listener captures the bind-time position. Since the child list never
                // changes, that index still points at the same element when clicked.
                childHolder.binding.boName.setOnClickListener(ItemClickListener(position, childHolder, this))
            }
        }
    }


    class ChildViewHolder(
        val binding: FragmentBointerpretationChildListItemBinding
    ): RecyclerView.ViewHolder(binding.root)


    inner class ItemClickListener(
        private val position: Int,
        private val holder: RecyclerView.ViewHolder,
        private val adapter: BusinessObjectChildAdapter ) : View.OnClickListener {

        // Reports the chosen element to the listener and closes the dialog
        override fun onClick(view: View) {
            listener?.onElementSelected(adapter.elements[position])
            // Dismisses after reporting, so exactly one element is reported per click before the
            // dialog closes.
            dismiss()
        }
    }
    inner class ParentItemClickListener(
        private val position: Int,
        private val adapter: RecyclerView.Adapter<*>,
        private val type: Int
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            // On a MutableList<Int>, Kotlin's remove(Int) removes the matching value, not the item
            // at that index (that would be removeAt). For example, with [3, 0], clicking group 0
            // leaves [3].
            if(expandedPositions.contains(position)) expandedPositions.remove(position)
            else expandedPositions.add(position)

            // The payload is computed after the toggle. A collapsed group 2 becomes [.., 2] and
            // sends "open". The payload routes the update to the three-argument onBindViewHolder,
            // so the row animates instead of fully rebinding.
            adapter.notifyItemChanged(position, if (expandedPositions.contains(position)) "open" else "close")
        }
    }


    inner class BusinessObjectParentAdapter(
        private val groupNames: List<String>
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return groupNames.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(
                FragmentBointerpretationParentListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val parentHolder = (holder as ViewHolder)

            parentHolder.binding.text.text = groupNames[position]
            val recyclerView =
                parentHolder.binding.childList

            // A full bind, such as after scrolling back into view, restores the open or closed
            // look from expandedPositions without animation.
            if (expandedPositions.contains(position)) {
                // If the map has no entry for this name, the adapter is set to null and the list
                // stays empty even though it is visible.
                recyclerView.adapter = this@BusinessObjectInterpretationListDialogFragment.elementsByGroup[groupNames[position]]?.let { BusinessObjectChildAdapter(it, position == 0) }
                recyclerView.addItemDecoration(DividerDecorator(context))
                recyclerView.visibility = View.VISIBLE
                parentHolder.binding.separator.visibility = View.VISIBLE
                parentHolder.binding.text.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_down_green), null
                )
            } else {
                parentHolder.binding.text.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, arrowDrawable, null
                )
                parentHolder.binding.childList.visibility = View.GONE
                parentHolder.binding.separator.visibility = View.GONE
            }
            parentHolder.binding.text.setOnClickListener(ParentItemClickListener(position, this, DEFAULT_CODE))

            // The first group's title is always coloured as highlighted, whether or not it is
            // expanded.
            if(position == 0) {
                if(AskApplication.getTokens() != null) {
                    InteractiveTextColorUtil.applyInteractiveColor(parentHolder.binding!!.text)
                }
                else{
                    parentHolder.binding?.text!!.setTextColor(
                        ContextCompat.getColor(
                            AskApplication.appContext, R.color.colorAccent
                        )
                    )
                }
            } else {
                parentHolder.binding?.text!!.setTextColor(
                    ContextCompat.getColor(
                        AskApplication.appContext,
                        R.color.ink
                    )
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            // Without a payload, the base implementation delegates to the two-argument
            // onBindViewHolder for a full bind.
            if ( payloads.isEmpty()) {
                val vh = holder as ViewHolder
                super.onBindViewHolder(vh, position, payloads)
            } else {
                // Only the first payload is read. The cast requires that payloads come from
                // ParentItemClickListener as strings.
                val payload = payloads[0] as String
                val bindingP = (holder as ViewHolder).binding
                bindingP.text.text = groupNames[position]
                when (payload.lowercase()) {
                    "close" -> {
                        val recyclerView: RecyclerView = bindingP.childList!!

                        val autoTransition = TransitionSet()
                        autoTransition.addTransition(ChangeBounds().setDuration(500))
                        autoTransition.addTransition(Fade())
                        autoTransition.setInterpolator(FastOutLinearInInterpolator())
                        // The transition must begin before the visibility changes so that the
                        // removal is captured. Bounds animate over 500 ms together with a fade
                        // inside childListParent.
                        TransitionManager.beginDelayedTransition(bindingP.childListParent, autoTransition)

                        recyclerView.visibility = View.GONE
                        bindingP.separator.visibility = View.GONE
                        bindingP.text.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            arrowDrawable,
                            null
                        )
                    }

                    "open" -> {
                        val recyclerView: RecyclerView = bindingP.childList!!
                        // A fresh child adapter is built on every open, so child rows rebind with
                        // current positions and listeners.
                        recyclerView.adapter = elementsByGroup[groupNames[position]]?.let {
                            BusinessObjectChildAdapter(
                                it,
                                position == 0
                            )
                        }
                        recyclerView.addItemDecoration(DividerDecorator(context))

                        val autoTransition = TransitionSet()
                        autoTransition.addTransition(ChangeBounds().setDuration(500))
                        autoTransition.addTransition(Fade())
                        // Opening uses a decelerating interpolator, while closing uses an
                        // accelerating one.
                        autoTransition.setInterpolator(LinearOutSlowInInterpolator())
                        TransitionManager.beginDelayedTransition(bindingP.childListParent, autoTransition)

                        recyclerView.visibility = View.VISIBLE
                        bindingP.separator.visibility = View.VISIBLE
                        bindingP.text.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_down_green),
                            null
                        )
                    }
                }
                // Replaces the row's listener, bound to the same position, so the next tap toggles
                // it back.
                holder.binding.text.setOnClickListener(ParentItemClickListener(position, this, UPDATE_CODE))
            }
        }
    }

    class ViewHolder(val binding: FragmentBointerpretationParentListItemBinding): RecyclerView.ViewHolder(binding.root)


    /**
     * The host must implement this contract. The parameter is nullable, though ItemClickListener
     * always passes an element taken from the child list.
     */
    interface onBusinessObjectInterpretationChange{
        fun onElementSelected(element : BusinessObjectElement?)
    }
}
