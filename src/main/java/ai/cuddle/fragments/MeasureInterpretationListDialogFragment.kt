/*
 * Bottom sheet listing measure interpretations with one text row per element. Row taps go to
 * MultiActionClickListener, built with this sheet and the row's holder. The host, either the
 * parent fragment or the activity, receives choices through OnMeasureInterpretationChange. The
 * listener is found on attach and cleared on detach, so the sheet never keeps a host it has left.
 */
package ai.cuddle.fragments

import ai.cuddle.databinding.FragmentMeasureinterpretationListDialogBinding
import ai.cuddle.databinding.FragmentMeasureinterpretationListDialogItemBinding
import ai.cuddle.models.query.interpretation.elements.measure.MeasureElement
import ai.cuddle.salespulse.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet listing the measure [elements]; the first entry is the current one and is not selectable. */
class MeasureInterpretationListDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set by the caller before the list binds; null shows an empty list.
     */
    var elements: List<MeasureElement>? = null
    var listener: OnMeasureInterpretationChange? = null
    lateinit var binding: FragmentMeasureinterpretationListDialogBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the context. If the one found does not implement
        // the interface, the listener is null, even when the other one does.
        listener = (parentFragment ?: context) as? OnMeasureInterpretationChange
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, so it runs here rather than in
        // a later callback.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMeasureinterpretationListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = MeasureAdapter()
    }

    override fun onDetach() {
        // Dropping the reference on detach keeps the sheet from holding its former host.
        listener = null
        super.onDetach()
    }

    inner class MeasureAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(FragmentMeasureinterpretationListDialogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Binds the element's label at this position; a null label shows empty text.
            holder.tv.text = elements?.get(position)?.label
        }

        /**
         * Gives 0 for null elements, so binding never reads a missing list.
         */
        override fun getItemCount(): Int = elements?.size ?: 0
    }

    inner class ViewHolder(binding: FragmentMeasureinterpretationListDialogItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val tv: TextView = binding.text

        init {
            // The click listener gets this holder, so it can read the row's current position at
            // tap time rather than one fixed at creation.
            tv.setOnClickListener(MultiActionClickListener(this@MeasureInterpretationListDialogFragment, this))
        }
    }

    interface OnMeasureInterpretationChange {
        /**
         * The measure parameter is nullable, so implementations must accept null.
         */
        fun onMeasureSelected(measure: MeasureElement?)
    }
}
