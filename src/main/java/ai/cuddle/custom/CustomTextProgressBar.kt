/*
 * A spinner with centred text below it, stacked vertically; the text property reads and writes
 * that text view.
 */
package ai.cuddle.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class CustomTextProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val textView = TextView(context)

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The spinner is added first, so it sits above the text.
        addView(ProgressBar(context))
        textView.gravity = Gravity.CENTER
        addView(textView)
    }
}
