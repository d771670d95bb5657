/*
 * Turns an up-touch on a TextView into a click on the ClickableSpan at the touched character. It
 * first maps the touch point into the text layout's coordinates. Any other event, a view that is
 * not a TextView, or a missing layout returns false so normal touch handling continues.
 */
package ai.cuddle.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Touch listener that clicks the ClickableSpan under the finger of an interpretation text. */
public final class TouchTextView implements View.OnTouchListener {

    private final Spannable spannable;

    public TouchTextView(Spannable spannable) {
        this.spannable = spannable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !(view instanceof TextView)) return false;
        TextView textView = (TextView) view;
        Layout layout = textView.getLayout();
        if (layout == null) return false;
        // Padding is subtracted and scroll is added to move from view coordinates to layout
        // coordinates. For example, x=100 with 16 px of left padding and no scroll gives 84.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // A zero-length query returns the spans covering that character. Only the first is
        // clicked, and true consumes the event.
        ClickableSpan[] spans = spannable.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) return false;
        spans[0].onClick(textView);
        return true;
    }
}
