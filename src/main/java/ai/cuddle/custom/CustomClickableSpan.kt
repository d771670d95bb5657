/*
 * A clickable text span that forwards taps to an optional callback; super.updateDrawState sets the
 * link colour first, then the underline is switched on or off.
 */
package ai.cuddle.custom

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CustomClickableSpan(
    private val callback: CustomClickableSpanCallback?,
    private val underline: Boolean = true
) : ClickableSpan() {

    interface CustomClickableSpanCallback {
        fun onClick()
    }

    override fun onClick(widget: View) {
        callback?.onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = underline
    }
}
