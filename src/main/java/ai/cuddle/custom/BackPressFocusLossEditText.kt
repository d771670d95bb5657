/*
 * Provides an edit field that gives up focus when the back key is released before the keyboard
 * handles it, and that feeds an auto-suggest lookup. Every text change cancels the pending send,
 * and while auto-suggest is on it posts a new one on the main looper after the debounce time, so
 * the listener hears from the field only once typing pauses. Blank text is never sent. Picked
 * suggestions collect in autoSuggestItems, which empties when the text becomes empty or
 * auto-suggest is turned off.
 */
package ai.cuddle.custom

import ai.cuddle.models.autosuggest.Item
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class BackPressFocusLossEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Suggestions picked through selectAutoSuggestItem, in the order picked, duplicates kept.
     */
    val autoSuggestItems: ArrayList<Item> = ArrayList()
    private var autoSuggestEnabled = false
    /**
     * Milliseconds from the last change to the send; a new value only affects sends posted after
     * it is set.
     */
    private var debounceTime = 300L

    /** Gets the typed text once typing pauses for the debounce time, while auto-suggest is on. */
    var autoSuggestListener: ((String) -> Unit)? = null
    private val debounceHandler = Handler(Looper.getMainLooper())
    private val sendTyped = Runnable {
        // The text is read when the send runs, not when it was posted, and the enabled flag is
        // checked again because turning auto-suggest off does not remove a send already posted.
        val typed = text?.toString().orEmpty()
        if (autoSuggestEnabled && typed.isNotBlank()) autoSuggestListener?.invoke(typed)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) autoSuggestItems.clear()
                // Removing before posting keeps at most one send pending: with 300 ms, typing "a",
                // "ab", "abc" 100 ms apart sends only "abc", 300 ms after the last key.
                debounceHandler.removeCallbacks(sendTyped)
                if (autoSuggestEnabled) debounceHandler.postDelayed(sendTyped, debounceTime)
            }
        })
    }

    fun setAutoSuggestEnable(enable: Boolean) {
        autoSuggestEnabled = enable
        if (!enable) autoSuggestItems.clear()
    }

    fun setDEBOUNCE_TIME(time: Long) {
        debounceTime = time
    }

    /** A suggestion was picked: it replaces the word typed for it and travels with the question. */
    fun selectAutoSuggestItem(item: Item) {
        val typed = text?.toString().orEmpty()
        val span = item.span.orEmpty()
        // Finds the last occurrence of the span regardless of case: for typed "show reven", span
        // "Reven" and label "Revenue", start is 5 and the text becomes "show Revenue". An empty or
        // unmatched span appends the label after a space.
        val start = if (span.isEmpty()) -1 else typed.lowercase().lastIndexOf(span.lowercase())
        val chosen = if (start < 0) "$typed ${item.label}" else typed.substring(0, start) + item.label + typed.substring(start + span.length)
        autoSuggestItems.add(item)
        setText(chosen)
        debounceHandler.removeCallbacks(sendTyped) // after setText: its text watcher posts the typed text again
        setSelection(chosen.length)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // Acting only on the release clears focus once per press; super's result is returned,
            // so this does not consume the key itself.
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
