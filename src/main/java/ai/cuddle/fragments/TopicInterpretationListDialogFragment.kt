/*
 * Shows a bottom sheet that lists topics and lets the user pick one, with a search field that
 * narrows the list by display title. The host, either the parent fragment or the activity, must
 * implement the callback interface; it is captured on attach and cleared on detach. Topics must be
 * assigned before the view is created, because onViewCreated builds the first adapter from them
 * and each search filters them. Tapping a row sends that row's topic, kept in the view's tag, to
 * the host and closes the sheet.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentMeasureinterpretationListDialogBinding
import ai.cuddle.databinding.FragmentMeasureinterpretationListDialogItemBinding
import ai.cuddle.models.query.interpretation.elements.curatedAnalysis.TopicElement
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

import java.util.Locale

class TopicInterpretationListDialogFragment : BottomSheetDialogFragment() {
    /**
     * Source list for both the initial adapter and every search; when null, the list starts with
     * zero rows.
     */
    var topics: List<TopicElement>? = null
    var listener: onTopicInterpretationChange? = null
    lateinit var binding: FragmentMeasureinterpretationListDialogBinding
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence over the hosting context; if the chosen one does not
        // implement the interface, the cast throws ClassCastException.
        listener = (parentFragment ?: context) as onTopicInterpretationChange
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMeasureinterpretationListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        // Row clicks use a safe call on this field, so a click after detach reaches no host.
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Set the state of the sheet.
        val behavior = BottomSheetBehavior.from(view?.parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.visibility = View.VISIBLE
        binding.title.text = resources.getString(R.string.ASK_SCREEN_CHANGE_TOPIC_SCREEN_TITLE)
        binding.searchBar.visibility = View.VISIBLE
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = MeasureInterpretationAdapter(topics)
        binding.list.addItemDecoration(DividerDecorator(context))
        binding.searchCount.visibility = View.GONE
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //do nothing
            }

            override fun afterTextChanged(s: Editable) {
                val filter = s.toString()
                // Matching is a case-insensitive substring test, so "rev" matches "Revenue". A
                // topic with a null title never matches, and an empty filter keeps every titled
                // topic.
                val filteredList = topics!!.filter { item ->
                    item.displayTitle?.lowercase()?.contains(filter.lowercase(Locale.getDefault())) ?: false
                }
                binding.searchCount.visibility = View.VISIBLE
                // Picks singular or plural wording: one match shows "1 result", while zero or
                // three show "0 results" and "3 results".
                if (filteredList.size == 1)
                    binding.searchCount.text = "${filteredList.size} result"
                else
                    binding.searchCount.text = "${filteredList.size} results"
                // A fresh adapter replaces the old one on every edit rather than updating its
                // data.
                binding.list.adapter = MeasureInterpretationAdapter(filteredList)
                binding.bottomSheetText.visibility = View.GONE
                // Clearing the field restores the initial look, with the count hidden and
                // bottomSheetText shown again.
                if (s.toString().isEmpty()) {
                    binding.searchCount.visibility = View.GONE
                    binding.bottomSheetText.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Positions index directly into this adapter's own list, which shadows the fragment's topics
     * and may be a filtered subset.
     */
    inner class MeasureInterpretationAdapter(
        private val topics: List<TopicElement>?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(
                FragmentMeasureinterpretationListDialogItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ViewHolder
            holder.textView.text = topics?.get(position)?.displayTitle
            // The tag carries the topic so the click listener in ViewHolder can read it back
            // without looking up a position.
            holder.textView.tag = topics?.get(position)
            // The check mark follows position rather than identity, so after filtering it lands on
            // whichever topic matches first.
            if (position == DEFAULT_INDEX) {
                // When theme tokens exist, the text and icon take the interactive colors;
                // otherwise a fixed accent color and a grey check icon are used.
                if (AskApplication.getTokens() != null) {
                    InteractiveTextColorUtil.applyInteractiveColor(holder.textView)
                    val img = ContextCompat.getDrawable(
                        AskApplication.appContext,
                        R.drawable.ic_baseline_check_24
                    )
                    img?.setColorFilter(Utility.parseColorString(AskApplication.getTokens().iconInteractive), PorterDuff.Mode.MULTIPLY)
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
                } else {
                    holder.textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.colorAccent))
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_baseline_check_24_grey),
                        null
                    )
                }
            } else {
                // Holders are recycled, so rows other than the first must explicitly drop the
                // color and icon they may carry from an earlier binding at position 0.
                holder.textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.ink))
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }

        override fun getItemCount(): Int {
            return topics?.size ?: 0
        }
    }

    inner class ViewHolder(binding: FragmentMeasureinterpretationListDialogItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = binding.text

        init {
            textView.setOnClickListener {
                // The safe cast passes null when the tag holds no TopicElement.
                listener?.onTopicSelected(textView.tag as? TopicElement)
                dismiss()
            }
        }
    }

    /**
     * Implemented by the host to receive the chosen topic.
     */
    interface onTopicInterpretationChange {
        fun onTopicSelected(topic: TopicElement?)
    }

    companion object {
        private const val DEFAULT_INDEX = 0 // First entry is shown with a check mark
    }

}
