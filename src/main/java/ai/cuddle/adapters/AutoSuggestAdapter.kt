/*
 * Renders autosuggest results as list rows, each with a category tag, an optional context line and
 * the suggestion text with the query shown in bold. Each bind reads the shared items list and
 * resets the recycled row. It then picks the tag text and colours by category, and chooses one of
 * several text-building branches depending on whether the item's label contains the query. The
 * tag's short or long wording comes from currentState, which a tap on any tag flips for all rows
 * by rebinding the whole list. A tap anywhere else on the row hands the item to callback.
 */
package ai.cuddle.adapters

import ai.cuddle.activities.LayoutInflaterUtil
import ai.cuddle.databinding.AutoSuggestListItemBinding
import ai.cuddle.models.autosuggest.Item
import ai.cuddle.salespulse.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/**
 * The context is used to resolve the tag tint and text colours and the grey colour for the text
 * after the label.
 */
class AutoSuggestAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not refresh anything here, so whoever sets it has to notify the
     * adapter.
     */
    var items = listOf<Item>()
    /**
     * Overwritten on every bind from the item's span, so it holds the span of the last row bound
     * rather than one search term.
     */
    var query: String = ""
    /**
     * Only equality with collapsedValue is ever tested, so any other value of currentState shows
     * the long tag wording.
     */
    val expandedValue = "EXPANDED"
    val collapsedValue = "COLLAPSED"
    /**
     * Called with the bound item when the row root is tapped; by default it does nothing.
     */
    var callback: (Item) -> Unit = {}
    /**
     * Shared by every row, so all tags use the same wording; it starts collapsed, showing M, BO or
     * A.
     */
    var currentState: String = collapsedValue

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Hard cast: a holder of any other type throws ClassCastException.
        val suggestionHolder = holder as AutoSuggestViewHolder
        val item = items.get(position)
        // Rows are recycled, so the tag is made visible and the context line cleared before the
        // category branch hides or fills them again.
        suggestionHolder?.binding?.tag?.visibility = View.VISIBLE
        suggestionHolder?.binding?.suggestionMoreinfo?.text = ""
        // This row's highlight term; every match lower-cases both sides with Locale.ROOT, so span
        // "rev" bolds "Rev" in "Revenue".
        query = item.span ?: ""
        // listC gathers every item with the same non-null label, this one included, so checkC is
        // true only when the label repeats. It then decides whether the value or transaction label
        // is added to tell the duplicates apart. This scans the whole list on each bind.
        val listC = items.filter { it.label != null && it.label.equals(item.label) }
        val checkC = listC.count() > 1
        // Null or unknown categories fall to else, which hides both the tag and the context line.
        when (item.category) {
            "MEASURE" -> {
                suggestionHolder?.binding?.tag?.text = if (currentState == collapsedValue) "M" else "Measure"
                ViewCompat.setBackgroundTintList(suggestionHolder.binding.tag, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.auto_suggest_measure_background)))
                suggestionHolder?.binding?.tag?.setTextColor(ContextCompat.getColor(context, R.color.auto_suggest_measure_text))
                // The "In ..." line appears only for a repeated measure label that has a
                // transactionLabel, so two measures both called "Revenue" can be told apart.
                if (!checkC || item.transactionLabel == null) {
                    suggestionHolder?.binding?.suggestionMoreinfo?.visibility = View.GONE
                } else {
                    suggestionHolder?.binding?.suggestionMoreinfo?.visibility = View.VISIBLE
                    suggestionHolder?.binding?.suggestionMoreinfo?.text = "In ${item.transactionLabel}"

                }
            }

            "BUSINESS_OBJECT" -> {
                suggestionHolder?.binding?.tag?.text = if (currentState == collapsedValue) "BO" else "Business Object"
                ViewCompat.setBackgroundTintList(suggestionHolder.binding.tag, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.auto_suggest_bo_background)))
                suggestionHolder?.binding?.tag?.setTextColor(ContextCompat.getColor(context, R.color.auto_suggest_bo_text))
                // Business objects show their typeLabel whenever it is present, whether or not the
                // label repeats.
                if (item.typeLabel == null) {
                    suggestionHolder?.binding?.suggestionMoreinfo?.visibility = View.GONE

                } else {
                    suggestionHolder?.binding?.suggestionMoreinfo?.visibility = View.VISIBLE
                    suggestionHolder?.binding?.suggestionMoreinfo?.text = "in ${item.typeLabel}"

                }
            }

            "ATTRIBUTE" -> {
                suggestionHolder?.binding?.tag?.text = if (currentState == collapsedValue) "A" else "Attribute"
                ViewCompat.setBackgroundTintList(suggestionHolder.binding.tag, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.auto_suggest_attribute_background)))
                suggestionHolder?.binding?.tag?.setTextColor(ContextCompat.getColor(context, R.color.auto_suggest_attribute_text))
                suggestionHolder?.binding?.suggestionMoreinfo?.visibility = View.GONE
            }
            else -> {
                suggestionHolder?.binding?.tag?.text = ""
                suggestionHolder?.binding?.tag?.visibility = View.GONE
                suggestionHolder?.binding?.suggestionMoreinfo?.visibility = View.GONE
            }
        }
        // Toggle between the short and the full category tags
        suggestionHolder?.binding?.tag?.setOnClickListener {
            // The flip changes every row's tag, hence the full rebind instead of notifying one
            // position.
            currentState = if (currentState == collapsedValue) expandedValue else collapsedValue
            notifyDataSetChanged()
        }
        // This branch handles a measure or business object whose label does not contain the query.
        if ((item.category == "BUSINESS_OBJECT" || item.category == "MEASURE") && item.label?.lowercase(Locale.ROOT)?.indexOf(query.lowercase(Locale.ROOT)) == -1) {
            // This shows "label - value" when the value differs from the label and contains the
            // query, bolding the first match in the joined text. For example, "Revenue" with value
            // "Net Sales" and query "net" bolds positions 10 to 13.
            if ((item.value != null) && item.value != item.label && item.value?.lowercase(Locale.ROOT)?.indexOf(query.lowercase(Locale.ROOT)) != -1) {
                val text = "${item?.label} - ${item?.value}"
                val index = text.lowercase(Locale.ROOT).indexOf(query.lowercase(Locale.ROOT))
                val spannableString = SpannableString(text)
                val end = index + query.length
                if (end != -1) {
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                suggestionHolder?.binding?.suggestion?.text = spannableString
            } else if (item.matchedTokens.isNullOrEmpty().not()) {
                val matchedTokens = item.matchedTokens?.filter {
                    it.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
                }
                if (matchedTokens?.isNotEmpty() == true) {
                    // For example, label "Revenue" with kept tokens [sales] gives "Revenue aka
                    // sales". The value is inserted only when checkC marks the label as repeated.
                    var fullString = "${item?.label} aka ${matchedTokens.joinToString()}"
                    if (checkC && item.value != null) {
                        fullString = "${item?.label} - ${item?.value} aka ${matchedTokens.joinToString()}"
                    }
                    val spannableString = SpannableString(fullString)
                    // Set Bold to every occurrence of the query string
                    var startIndex = 0
                    // Each pass resumes just past the previous match, so overlapping matches are
                    // skipped. The isNotEmpty guard is needed because an empty query would match
                    // at the same index forever.
                    while (query.isNotEmpty() && fullString.lowercase(Locale.ROOT).indexOf(query.lowercase(Locale.ROOT), startIndex) != -1) {
                        val index = fullString.lowercase(Locale.ROOT).indexOf(query.lowercase(Locale.ROOT), startIndex)
                        startIndex = index + query.length
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), index, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // set Italic to aka
                    spannableString.setSpan(
                        StyleSpan(Typeface.ITALIC),
                        item?.label?.length ?: 0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // set Grey color to the part after the label
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_04)),
                        item?.label?.length ?: 0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    suggestionHolder?.binding?.suggestion?.text = spannableString
                }else{
                    // No token contains the query, so the plain label is shown without styling.
                    suggestionHolder?.binding?.suggestion?.text = item?.label
                }
            } else {
                suggestionHolder?.binding?.suggestion?.text = item?.label
            }
        } else if (item.category == "BUSINESS_OBJECT" || item.category == "MEASURE") {
            var label = item.label
            if (checkC && item.value != null) {
                label = "$label - ${item.value}"
            }
            // For example, "Revenue" with query "ven" gives index 2 and end 5. The search runs on
            // the joined string, so the bold lands on the first match, which may be in the label
            // or the value.
            val index = label?.lowercase(Locale.ROOT)?.indexOf(query.lowercase(Locale.ROOT)) ?: -1
            val spannableString = SpannableString(label)
            val end = index + query.length
            if (end != -1) {
                spannableString.setSpan(StyleSpan(Typeface.BOLD), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            suggestionHolder?.binding?.suggestion?.text = spannableString
        } else if (item?.matchedTokens.isNullOrEmpty().not() && item?.category!= "BUSINESS_OBJECT" && item?.category!="MEASURE") {
            val matchedTokens = item?.matchedTokens?.filter {
                it.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
            }
            if (matchedTokens?.isNotEmpty() == true) {
                var fullString = "${item?.label} aka ${matchedTokens.joinToString()}"
                val spannableString = SpannableString(fullString)
                // Set Bold to every occurrence of the query string
                var startIndex = 0
                while (query.isNotEmpty() && fullString.lowercase(Locale.ROOT).indexOf(query.lowercase(Locale.ROOT), startIndex) != -1) {
                    val index = fullString.lowercase(Locale.ROOT).indexOf(query.lowercase(Locale.ROOT), startIndex)
                    startIndex = index + query.length
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), index, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // set Italic to aka
                spannableString.setSpan(
                    StyleSpan(Typeface.ITALIC),
                    item?.label?.length ?: 0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // set Grey color to the part after the label
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_04)),
                    item?.label?.length ?: 0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                suggestionHolder?.binding?.suggestion?.text = spannableString
            } else {
                suggestionHolder?.binding?.suggestion?.text = item?.label
            }
        } else {
            // The remaining items bold only their first match. Curated analyses show their text
            // field instead of the label, and toString turns a null into the literal "null".
            val text = (if (item.category == "CURATED_ANALYSIS") item?.text else item?.label).toString()
            val spannableString = SpannableString(text)
            val start = text.lowercase(Locale.ROOT).indexOf(query.lowercase(Locale.ROOT))
            // localB stays null when the query is absent, so no span is set. For example, "Top
            // customers" with "cust" gives start 4 and localB 8.
            val localB = if (start == -1) {
                null
            } else {
                start + query.length
            }
            if (localB != null) {
                spannableString.setSpan(StyleSpan(Typeface.BOLD), start, localB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            suggestionHolder?.binding?.suggestion?.text = spannableString

        }
        // The listener is set again on each bind so that a recycled row reports the item it now
        // shows.
        suggestionHolder?.binding?.root?.setOnClickListener {
            callback(item)
        }
    }

    /**
     * There is a single view type; the view is inflated unattached because RecyclerView attaches
     * it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AutoSuggestViewHolder(
            AutoSuggestListItemBinding.bind(
                LayoutInflaterUtil.inflateLayout(parent, R.layout.auto_suggest_list_item, parent, false)
            )
        )
    }

    /**
     * The holder is inner, so it keeps a reference to the adapter, though it reads only the
     * binding.
     */
    inner class AutoSuggestViewHolder(val binding: AutoSuggestListItemBinding) : RecyclerView.ViewHolder(binding.root)

}
