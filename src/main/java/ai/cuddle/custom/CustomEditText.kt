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
    var oldFontSize = 0
        private set
    private var keyboardOpen = false
    val minFontSize: Int = (resources.displayMetrics.scaledDensity * 18).toInt()

    fun setOldFontSize(size: Int) {
        oldFontSize = size
    }

    /** The text size in px for a text of [length] characters: the starting size, smaller as the text grows. */
    fun calculateFontSize(length: Int): Int {
        val steps = length / 40
        return maxOf(minFontSize, oldFontSize - steps * (oldFontSize / 8))
    }

    fun setKeyboardOpen(open: Boolean) {
        keyboardOpen = open
    }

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
