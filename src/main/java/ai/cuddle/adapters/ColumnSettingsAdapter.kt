/*
 * Lists column-setting options as rows of a title and an icon, and sends each title tap to
 * ColumnClickListener with its position. Two positions are read against settings. Position 3 shows
 * the pivot error text, greys the title and may turn the error's tail into a link that asks
 * callback to open bookmarks. Position 0 greys its title when search is disabled.
 */
package ai.cuddle.adapters

import ai.cuddle.AskApplication
import ai.cuddle.fragments.ColumnSettingsBottomSheet
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.models.tableSettings.columnSettings.ColumnSettings
import ai.cuddle.salespulse.R
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.Pair

/**
 * Each pair in items holds a row title and the drawable resource id for its icon. When callback is
 * null, tapping the error link does nothing.
 */
class ColumnSettingsAdapter(
    private val items: List<Pair<String, Int>>,
    val settings: ColumnSettings,
    var callback: IGlobalCallback? = null,
    var bottomSheet: ColumnSettingsBottomSheet
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ColumnSettingsViewHolder?
        itemHolder?.textView?.text = items[position].first
        itemHolder?.altVisImage?.setImageResource(items[position].second)
        // Row meaning comes only from list order, so reordering items moves the pivot error onto
        // another row.
        if (position == 3) {
            if (settings?.pivot?.error?.text != null && settings?.pivot?.error?.text!!.isNotEmpty()) {
                val spannableString = SpannableString(settings?.pivot?.error?.text)
                val clickSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        callback?.openBookmarks()
                    }
                }
                // If "here" occurs anywhere in the error, the final five characters become the
                // link; a 30-character message links indices 25 to 30.
                if (settings?.pivot?.error!!.text.contains("here")) {
                    spannableString.setSpan(
                        clickSpan, settings?.pivot?.error?.text?.length!! - 5,
                        settings?.pivot?.error?.text?.length!!, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // LinkMovementMethod is what lets the ClickableSpan receive taps inside the
                    // TextView.
                    itemHolder?.errorView?.movementMethod = LinkMovementMethod.getInstance()
                }
                itemHolder?.errorView!!.text = spannableString
                itemHolder.errorView.visibility = View.VISIBLE
                itemHolder.errorView.setTextColor(
                    ContextCompat.getColor(
                        AskApplication.appContext,
                        R.color.text_04
                    )
                )
                itemHolder.textView.setTextColor(
                    ContextCompat.getColor(
                        AskApplication.appContext,
                        R.color.text_04
                    )
                )
                itemHolder!!.textView!!.isClickable = false
            }
        } else {
            if (position == 0) {
                if (settings?.search?.disabled == true) {
                    itemHolder!!.textView!!.isClickable = false
                    itemHolder!!.textView.setTextColor(
                        ContextCompat.getColor(
                            AskApplication.appContext,
                            R.color.text_04
                        )
                    )
                }
            }
        }
        // Each bind attaches a new ColumnClickListener carrying this adapter and the bound
        // position.
        itemHolder?.textView?.setOnClickListener(ColumnClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is one view type; the holder receives the parent's inflater and the parent itself.
        return ColumnSettingsViewHolder(LayoutInflater.from(parent.context), parent)
    }
}
