/*
 * Builds a titled list inside a LinearLayout and rebuilds its rows from whatever is stored in
 * item. An Attribute yields one clickable row for each labelled business object, a List yields one
 * row for each Attribute element, and a String yields a single row of up to two lines whose
 * asterisks are drawn as dot spans. Setting item, itemEnabled or title rebuilds the panel through
 * refreshContent, so binding must exist before any of them is set. The init block makes sure of
 * this by inflating first. Business-object rows report clicks through boCallback, and the other
 * rows hand the view to their own listeners.
 */
package ai.cuddle.custom.curatedanalysis

import ai.cuddle.ActionClickListener
import ai.cuddle.AskApplication
import ai.cuddle.UndoSnackbarListener
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.custom.span.AnswerQIDotSpan
import ai.cuddle.databinding.CuratedAnalysisBoDialogListItemsBinding
import ai.cuddle.models.answer.Attribute
import ai.cuddle.salespulse.R
import ai.cuddle.utils.dpToPx
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class CuratedAnalysisBOListItemView(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {


    /**
     * The String branch turns this character into dot spans. emphasisReplacement has the same
     * length, so indices in the scanned copy keep matching the spannable.
     */
    val emphasisMarker = "*"
    val emphasisReplacement = "#"
    /**
     * After a rebuild, null or any type other than Attribute, List or String leaves the panel
     * empty.
     */
    var item: Any? = null
        set(value) {
            field = value

            refreshContent()
        }
    var binding: CuratedAnalysisBoDialogListItemsBinding? = null
    /**
     * Only the String branch reads this: true gives ink text and false gives text_04.
     */
    var itemEnabled = true
        set(value) {
            field = value

            refreshContent()
        }

    /**
     * Setting null keeps the previous title text, because refreshContent only writes non-null
     * titles.
     */
    var title: String? = null
        set(value) {
            field = value

            refreshContent()
        }

    var callback: () -> Unit = {}
    /**
     * Receives an Attribute that carries only the tapped business object. The default does
     * nothing.
     */
    var boCallback: (Attribute) -> Unit = {}
    var source: String = "ASK_FRAGMENT"

    /**
     * Inflating with attachToRoot true adds the layout as a child of this view. binding is set
     * before title so that the refresh run by the title setter can use it.
     */
    init {
        val inflater = LayoutInflater.from(context)
        binding = CuratedAnalysisBoDialogListItemsBinding.inflate(inflater, this, true)

        // Reads the first entry of the CuratedAnalysisBOListItemView styleable as the title, which
        // runs the title setter and so a first refresh. The typed array is recycled right after.
        val attributes = context!!.obtainStyledAttributes(
            attrs, R.styleable.CuratedAnalysisBOListItemView, 0, 0
        )

        // Assigns values from the attributes:
        title = attributes.getString(0)
        attributes.recycle()

        // Runs a second refresh. With item still null, it only reapplies the title and clears the
        // panel.
        refreshContent()
    }

    /**
     * Rebuilds itemListPanel from scratch on each call. removeAllViews drops the old rows, so
     * repeated setter calls do not pile up duplicate rows.
     */
    private fun refreshContent() {
        title?.let { binding!!.titleText.text = it }
        binding!!.itemListPanel.removeAllViews()
        if (item != null) {
            when (item) {
                is Attribute -> {
                    val filtersList = (item as Attribute).businessObjects
                    // size counts every business object, including those without a label that are
                    // skipped below. It therefore decides which index loses its bottom margin.
                    val size = filtersList?.size ?: 0

                    filtersList?.forEachIndexed { index, filter ->
                        val layoutParams =
                            LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                            )
                        // Every row except the one at the last index gets a 16dp bottom gap. For
                        // three objects, indexes 0 and 1 get 16dp and index 2 gets 0.
                        val margin = if (index != size - 1) 16.dpToPx() else 0
                        layoutParams.setMargins(0, 0, 0, margin)

                        val optionsTextView = TextView(context)
                        val text = filter.label

                        if(text != null){
                            optionsTextView.layoutParams = layoutParams
                            optionsTextView.text = text
                            optionsTextView.minHeight = 32.dpToPx()
                            // setTextAppearance(int) exists only from API 23, so older devices use
                            // the overload that takes a Context.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                optionsTextView.setTextAppearance(R.style.BigDefaultBold)
                            } else {
                                optionsTextView.setTextAppearance(context, R.style.BigDefaultBold)
                            }
                            optionsTextView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.ink
                                )
                            )
                            // The listener is given filter, and its lambda takes the object it is
                            // handed. It sets that object's filterValue to its label and wraps it
                            // as the only entry of a new Attribute that keeps the source's type,
                            // groupBy, label and glossary.
                            optionsTextView?.setOnClickListener(
                                ActionClickListener(
                                    this,
                                    {
                                        it?.apply { filterValue = label }
                                        val sourceObj = (item as Attribute)
                                        val restrictedAttrObj = Attribute(
                                            listOf(it),
                                            sourceObj.type,
                                            sourceObj.groupBy,
                                            sourceObj.label,
                                            sourceObj.glossary
                                        )
                                        // boCallback sees an Attribute narrowed to one business
                                        // object, not the whole item.
                                        boCallback.invoke(restrictedAttrObj)
                                    },
                                    filter
                                )
                            )
                            binding!!.itemListPanel.addView(optionsTextView)
                        }
                    }
                }

                is List<*> -> {
                    // Elements that are not an Attribute are skipped but still count toward
                    // list.size, which the margin rule uses.
                    val list = item as List<*>
                    list.forEachIndexed {
                        index, any ->
                        if (any is Attribute) {
                            val layoutParams =
                                LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT
                                )
                            val margin = if (index != list.size - 1) 16.dpToPx() else 0
                            layoutParams.setMargins(0, 0, 0, margin)

                            val attributeTextView = TextView(context)
                            val text = any.label

                            // The copy drops business objects: its first constructor argument is
                            // null and businessObjects is cleared again. The row's listener
                            // therefore gets only the attribute's own fields.
                            val attributeObj = Attribute(null, any.type, any.groupBy, any.label, any.glossary)
                            attributeObj.businessObjects = null

                            if(text != null){
                                attributeTextView.layoutParams = layoutParams
                                attributeTextView.text = text
                                attributeTextView.minHeight = 32.dpToPx()
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    attributeTextView.setTextAppearance(R.style.BigDefaultBold)
                                } else {
                                    attributeTextView.setTextAppearance(context, R.style.BigDefaultBold)
                                }
                                attributeTextView.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.ink
                                    )
                                )
                                // These rows pass this view and the stripped Attribute to
                                // UndoSnackbarListener instead of calling boCallback.
                                attributeTextView?.setOnClickListener(
                                    UndoSnackbarListener(
                                        this,
                                        attributeObj
                                    )
                                )
                                binding!!.itemListPanel.addView(attributeTextView)
                            }
                        }
                    }
                }

                is String -> {
                    val text: String = item as String
                    val textView = TextView(context)

                    textView.layoutParams =
                        LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        )
                    textView.text = text
                    // Longer strings are cut at two lines and end with an ellipsis.
                    textView.maxLines = 2
                    textView.ellipsize = TextUtils.TruncateAt.END
                    textView.minHeight = 32.dpToPx()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        textView.setTextAppearance(R.style.BigDefaultBold)
                    } else {
                        textView.setTextAppearance(context, R.style.BigDefaultBold)
                    }

                    val color = if(itemEnabled)R.color.ink else R.color.text_04
                    textView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            color
                        )
                    )

                    //Handle text emphasis section here.
                    val indexOfEmphasis = text.lastIndexOf(emphasisMarker)
                    // Everything from the last asterisk onward is dropped. In "Sales *up* now*"
                    // the last marker is at 14, so newText is "Sales *up* now".
                    if(indexOfEmphasis != -1) {
                        // These two steps reduce to takeNChars equal to indexOfEmphasis, so take
                        // keeps only the characters before the last marker.
                        val continueIndex = text.length.minus(indexOfEmphasis)
                        val takeNChars = text.length.minus(continueIndex)
                        val newText = text.take(takeNChars)

                        val spannable = SpannableString(newText)
                        //Highlighting
                        var editedText = newText
                        // Each remaining asterisk gets a dot span over its own character. In
                        // "Sales *up* now" the spans cover 6 to 7 and 9 to 10. The marker found is
                        // replaced in editedText, not in spannable, which moves the search
                        // forward; without that step the loop would never end.
                        while (editedText.indexOf(emphasisMarker) != -1) {
                            val suffix = editedText.indexOf(emphasisMarker)
                            spannable.setSpan(
                                AnswerQIDotSpan(
                                    color = ContextCompat.getColor(
                                        AskApplication.appContext, R.color.ink
                                    ), emphasisMarker, textSize = textView.textSize.toInt()
                                ),
                                suffix,
                                suffix + emphasisMarker.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )

                            editedText = editedText.replaceFirst(emphasisMarker, emphasisReplacement)
                        }
                        // The text is swapped for the spannable only when a marker was found.
                        // Otherwise the plain string set above stays.
                        textView.text = spannable
                    }

                    // String rows send clicks through ViewClickDispatcher with this view, not
                    // through either callback.
                    textView.setOnClickListener(ViewClickDispatcher(this))
                    binding!!.itemListPanel.addView(textView)
                }
            }
        }
    }
}
