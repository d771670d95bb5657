/*
 * A bottom sheet that lists the unlocked trackboards containing one insight, whose ID comes from
 * the fragment arguments. onViewCreated subscribes to the user config subject, and each emission
 * goes through loadTrackboards. That call either installs a fresh UntrackAdapter or dismisses the
 * sheet when nothing matches. On dismissal, any collected trackNames are sent out in a local
 * broadcast together with the insight ID and source. The config subscription lives from
 * onViewCreated until onDetach.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.custom.DividerDecorator
import ai.cuddle.databinding.FragmentUntrackListDialogBinding
import ai.cuddle.databinding.UntrackListDialogItemBinding
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions

import java.util.ArrayList

class UntrackAnswerListDialogFragment : BottomSheetDialogFragment() {
    lateinit var binding: FragmentUntrackListDialogBinding
    /**
     * Read from the "param1" argument. loadTrackboards compares it case-insensitively against each
     * insight entry of every trackboard.
     */
    var insightId: String? = null
    var adapter: UntrackAdapter? = null
    /**
     * onDismiss joins these names with ", ", so ["Sales", "Q3"] is sent as "Sales, Q3". While the
     * list is empty, dismissing sends no broadcast at all.
     */
    var trackNames: MutableList<String> = mutableListOf()
    var subscription: Disposable? = null

    /**
     * Read from the "param2" argument and passed through unchanged as the broadcast's SOURCE
     * extra.
     */
    var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            insightId = it.getString("param1")
            source = it.getString("param2")
        }
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUntrackListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        // Disposing here stops later config emissions from touching the binding or calling dismiss
        // after the fragment has left its activity.
        subscription?.dispose();
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (trackNames.isNotEmpty()) {
            val intent = Intent("REMOVE_FROM_TRACK_BROADCAST_ACTION")
            intent.putExtra ("INSIGHT_ID", insightId)
            intent.putExtra("TRACKBOARD_NAME", trackNames.joinToString())
            intent.putExtra("SOURCE", source)
            // The fragment's context can be null by the time dismissal completes, so the
            // application context is used as a fallback.
            LocalBroadcastManager.getInstance(context ?: AskApplication.appContext).sendBroadcast(intent)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.layoutManager = LinearLayoutManager(context)
        // No scheduler is given, so loadTrackboards runs on whichever thread the subject emits on.
        // Each emission replaces the adapter built by the previous one.
        subscription = AskApplication.userConfigSubject.subscribe(
            { loadTrackboards(this, it) },
            Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        binding.list.addItemDecoration(DividerDecorator(context))
        binding.doneButton.setOnClickListener(ViewClickDispatcher(this))
    }

    /**
     * Builds one row per matching trackboard name. Both the row and its remove button get
     * listeners that capture the adapter position at bind time.
     */
    inner class UntrackAdapter(val items: List<UntrackObject>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(
                UntrackListDialogItemBinding.bind(
                    LayoutInflater.from(context).inflate(
                        R.layout.untrack_list_dialog_item,
                        parent,
                        false
                    )
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast always holds, because onCreateViewHolder only ever creates this ViewHolder
            // type.
            holder as ViewHolder
            holder.textView.text = items[position].trackName
            holder.textView.setTextColor(ContextCompat.getColor(AskApplication.appContext, R.color.charcoalGrey))
            // Resetting the color, drawables and button visibility on every bind clears any state
            // left over from a recycled row.
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            holder.removeButton.visibility = View.GONE
            holder.itemView.setOnClickListener(
                ItemClickListener(
                    holder,
                    this,
                    position,
                    this@UntrackAnswerListDialogFragment
                )
            )
            holder.removeButton.setOnClickListener(
                RemoveTrackClickListener(this@UntrackAnswerListDialogFragment, this, position)
            )
        }

        override fun getItemCount(): Int = items.size


    }

    inner class ViewHolder(binding: UntrackListDialogItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = binding.text
        val removeButton: Button = binding.removeBtn
    }

    companion object {
        /**
         * Matching works per insight entry, so a trackboard that lists the same insight twice
         * contributes its name twice. For example, with insightId "x" and trackboards A (unlocked,
         * has x), B (locked, has x) and C (unlocked, has y), only A is listed.
         */
        fun loadTrackboards(execution: UntrackAnswerListDialogFragment, config: UserConfig?) {
            val list: MutableList<UntrackObject> = ArrayList()
            config?.trackboards?.forEach { trackboard ->
                trackboard.insights?.forEach {
                    if (it.insightID.equals(
                            (execution.insightId),
                            ignoreCase = true
                        ) && !trackboard.locked
                    ) {
                        list.add(UntrackObject(trackboard.name, false))
                    }
                }
            }
            // An empty result, including one from a null config or null trackboards, dismisses the
            // sheet instead of showing an empty list.
            if (list.isNotEmpty()) {
                execution.adapter = ((execution.UntrackAdapter(list)))
                execution.binding.list.adapter = (execution.adapter)
                execution.adapter?.notifyDataSetChanged()
            } else {
                //No tracks available. Dismiss sheet
                execution.dismiss()
            }
        }
    }

    /**
     * loadTrackboards always creates entries with checkStatus set to false.
     */
    data class UntrackObject(var trackName: String? = null, var checkStatus: Boolean = false)

}
