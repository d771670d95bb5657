/*
 * Shows a title and subtitle pair taken from XML attributes or set in code. Each property setter
 * pushes its new value into the inflated TextViews through updateViews.
 */
package ai.cuddle.custom

import ai.cuddle.salespulse.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class CustomDataOnCuddleSearchResult @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var titleText: TextView? = null
    var title: String? = null
        set(value) {
            field = value
            updateViews()
        }

    private var subTitleText: TextView? = null
    var subTitle: String? = null
        set(value) {
            field = value
            updateViews()
        }

    init {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find the two TextViews.
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val inflatedView: View = inflater.inflate(
            ai.cuddle.salespulse.R.layout.custom_data_on_cuddle_search_result,
            this
        )
        titleText = inflatedView.findViewById(ai.cuddle.salespulse.R.id.titleText)
        subTitleText = inflatedView.findViewById(ai.cuddle.salespulse.R.id.subTitleText)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomDataOnCuddleSearchResult,
            0,
            0
        )
        // Indices follow the styleable's attribute order: index 1 is read as the title and index 0
        // as the subtitle. A missing attribute yields null.
        title = typedArray.getString(1)
        subTitle = typedArray.getString(0)
        typedArray.recycle()
        updateViews()
    }

    fun updateViews() {
        // A null title or subtitle leaves the current TextView text unchanged rather than clearing
        // it.
        title?.let { title ->
            titleText?.let {
                it.text = title
            }
        }

        subTitle?.let { subTitle ->
            subTitleText?.let {
                it.text = subTitle
            }
        }
    }


}
