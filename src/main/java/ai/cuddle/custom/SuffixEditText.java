package ai.cuddle.custom;

import ai.cuddle.salespulse.R;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that measures its text with a separate suffix paint.
 */
public class SuffixEditText extends AppCompatEditText {

    private TextPaint suffixPaint = new TextPaint();

    /**
     * The superclass draws the text first, and suffixPaint is only used to measure it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(getText().toString().isEmpty()){
            suffixPaint.measureText(getText().toString());
            return;
        }

        String text = getText().toString();

        // Measure the existing text so the suffix can follow it
        suffixPaint.measureText(text);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The suffix colour is set once after inflation and applies to every later draw.
        suffixPaint.setColor(getResources().getColor(R.color.env_edittext_suffix_color));
    }

    protected SuffixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
