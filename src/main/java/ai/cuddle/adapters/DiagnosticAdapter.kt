package ai.cuddle.adapters

import ai.cuddle.AskApplication
import ai.cuddle.UndoSnackbarListener
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.activities.LayoutInflaterUtil
import ai.cuddle.adapters.holders.DiagnosticLoadMoreViewHolder
import ai.cuddle.adapters.holders.DiagnosticSectionViewHolder
import ai.cuddle.adapters.holders.DiagnosticViewHolder
import ai.cuddle.adapters.holders.DiagnosticsTickHolder
import ai.cuddle.custom.StickyHeaderInterface
import ai.cuddle.fragments.DiagnosticFragment
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.alert.AlertSectionHeader
import ai.cuddle.models.alert.AlertTick
import ai.cuddle.models.alert.Tag
import ai.cuddle.presenter.DiagnosticPresenter
import ai.cuddle.salespulse.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiagnosticAdapter(
    var items: MutableList<Any>?,
    val listener: DiagnosticFragment.OnDiagnosticFragmentInteractionListener?,
    val presenter: DiagnosticPresenter?,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderInterface {

    var context: Context? = null
    companion object {
        const val DIAGNOSTIC_ITEM = 1
        const val DIAGNOSTIC_SECTION = 0
        const val DIAGNOSTIC_TICK = 2
        const val DIAGNOSTIC_LOAD_MORE = 3
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.diagnostic_section_list_item
    }

    override fun isSectionHeader(itemPosition: Int): Boolean {
        val list = items
        return (list != null && list.size > itemPosition && itemPosition != -1 && list[itemPosition] is AlertSectionHeader)
    }

    override fun bindHeaderData(header: View, position: Int) {
        val item = items!![position]
        var section: AlertSectionHeader? = item as? AlertSectionHeader
        val titleView: TextView = header.findViewById(R.id.diagnosticSectionTitle)
        val subtitle: TextView = header.findViewById(R.id.diagnosticSectionSubTitle)
        val delete: TextView = header.findViewById(R.id.deleteAll)

        titleView.text = section?.title
        subtitle.text = section?.subTitle
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var position = itemPosition

        while (!isSectionHeader(position)) {
            position--
            if (position < 0) {
                return 0
            }
        }
        return position
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if(position != RecyclerView.NO_POSITION) {
            val item = items!![position]


            when (item) {

                is AlertMinifiedResponse -> DIAGNOSTIC_ITEM
                is AlertSectionHeader -> DIAGNOSTIC_SECTION
                is AlertTick -> {
                    if (item.isTick) DIAGNOSTIC_TICK else DIAGNOSTIC_LOAD_MORE
                }
                else -> DIAGNOSTIC_ITEM
            }
        }
        else{
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items == null || items!![position] == null) {
            return
        }

        // Bind diagnostic item view holder
        if (holder is DiagnosticViewHolder && items!![position] is AlertMinifiedResponse) {
            val item = items!![position] as AlertMinifiedResponse
            holder.notificationText.text = item.notificationText!!.trim { it <= ' ' } // Trim start & end whitespaces

            holder.unreadNotificationText.text = item.notificationText!!.trim { it <= ' ' } // Trim start & end whitespaces

            // Set type text and visibility
            if (item.label != null) {
                holder.typeLayout.visibility = View.VISIBLE
                holder.typeText.text = item.label!!.uppercase(Locale.getDefault())
            } else {
                holder.typeLayout.visibility = View.GONE
            }

            // Set date text
            holder.dateText.text = SimpleDateFormat("hh:mm a").format(Date(item.createdTime!!))


            if (!item.tags.isNullOrEmpty()) {
                // Find the tag with type 'EARLY_WARNING' and set the text
                val earlyWarningTag: Tag? = item?.tags?.firstOrNull { it.type == "EARLY_WARNING" }
                if (earlyWarningTag != null) {
                    holder.tagText.visibility = View.VISIBLE
                    holder.tagText.text = earlyWarningTag.label
                } else {
                    // No 'EARLY_WARNING' tag found
                    holder.tagText.visibility = View.GONE
                    holder.tagText.text = ""
                }
            } else {
                holder.tagText.visibility = View.GONE // Tags are null or empty
                holder.tagText.text = ""
            }
            // Handle item read/unread state
            val isRead = item?.status.equals("read", ignoreCase = true)
            if (isRead) {
                holder.imageView.setImageResource(R.drawable.read_alert)
                holder.typeText.isEnabled = false
                holder.tagText.isEnabled = false
                holder.notificationText.visibility = View.VISIBLE
                holder.unreadNotificationText.visibility=View.GONE
                holder.rootLayout.setBackgroundColor(
                    ContextCompat.getColor(context ?: AskApplication.appContext, R.color.white)
                )
            } else {
                holder.imageView.setImageResource(R.drawable.unread_alert)
                holder.typeText.isEnabled = true
                holder.tagText.isEnabled = true
                holder.notificationText.visibility = View.GONE
                holder.unreadNotificationText.visibility=View.VISIBLE
                holder.rootLayout.setBackgroundColor(
                    ContextCompat.getColor(context ?: AskApplication.appContext, R.color.ui_01)
                )
            }

            // Set click listener
            holder.itemView.setOnClickListener(UndoSnackbarListener(item, this))
            // Update image based on label, type and read status
            val type = item?.label?.trim()

            val isAnomaly = item.type?.contains("UPWARD_TREND") == true
            val isSignificant = item.type?.contains("GROWTH_UP") == true

            if (type.equals("Prominent Trend", ignoreCase = true)) {
                holder.imageView.setImageResource(
                    when {
                        isAnomaly -> if (isRead) R.drawable.upward_trend_diag_read else R.drawable.upward_trend_diag_unread
                        else -> if (isRead) R.drawable.downward_diag_read else R.drawable.downward_diag_unread
                    }
                )
            } else if (type.equals("Significant Change", ignoreCase = true)) {
                holder.imageView.setImageResource(
                    when {
                        isSignificant -> if (isRead) R.drawable.growth_up_diag_read else R.drawable.growth_up_diag_unread
                        else -> if (isRead) R.drawable.growth_down_diag_read else R.drawable.growth_down_diag_unread
                    }
                )
            } else if (type.equals("Unexpected Event", ignoreCase = true)) {
                holder.imageView.setImageResource(
                    if (isRead) R.drawable.ep_diag_read else R.drawable.ep_diag_unread
                )
            }
        }

        // Bind diagnostic section view holder
        if (holder is DiagnosticSectionViewHolder && items!![position] is AlertSectionHeader) {
            val item = items!![position] as AlertSectionHeader
            holder.title.text = item.title
            holder.divider.visibility = View.GONE
        }

        // Bind diagnostic load more view holder
        if (holder is DiagnosticLoadMoreViewHolder) {
            if(AskApplication.getTokens()!=null){
                InteractiveTextColorUtil.applyInteractiveColor(holder.loadMoreButton)
            }
            holder.loadMoreButton.setOnClickListener(UndoSnackbarListener(this, holder))
            holder.loadMoreButton.visibility=View.VISIBLE
            holder.loaderView.visibility=View.GONE
            holder.lottieLoader.pauseAnimation()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
                    DIAGNOSTIC_ITEM -> {
                        DiagnosticViewHolder(LayoutInflaterUtil.inflateLayout(parent, R.layout.diagnostic_list_item, parent, false))
                    }

                    DIAGNOSTIC_SECTION -> {
                        DiagnosticSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.diagnostic_section_list_item, parent, false))
                    }

                    DIAGNOSTIC_TICK -> {
                        DiagnosticsTickHolder(LayoutInflater.from(parent.context).inflate(R.layout.diagnostic_tick_item, parent, false))
                    }

                    DIAGNOSTIC_LOAD_MORE -> {
                        DiagnosticLoadMoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.diagnostics_load_more_item, parent, false))
                    }

                    else -> {
                        DiagnosticViewHolder(LayoutInflaterUtil.inflateLayout(parent, R.layout.diagnostic_list_item, parent, false))
                    }
                }


    }


}
