package ai.cuddle.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that tells when the soft keyboard opens (on focus) and closes (back key). */
class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface KeyboardListener {
        fun onKeyboardStateChanged(me: CustomEditText?, open: Boolean)
    }

    private var keyboardListener: KeyboardListener? = null

    fun setOnKeyboardListener(listener: KeyboardListener?) {
        keyboardListener = listener
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        keyboardListener?.onKeyboardStateChanged(this, focused)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            keyboardListener?.onKeyboardStateChanged(this, false)
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
