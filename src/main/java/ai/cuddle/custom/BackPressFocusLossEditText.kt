package ai.cuddle.custom

import ai.cuddle.models.autosuggest.Item
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class BackPressFocusLossEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    val autoSuggestItems: ArrayList<Item> = ArrayList()
    private var autoSuggestEnabled = false
    private var debounceTime = 300L

    fun setAutoSuggestEnable(enable: Boolean) {
        autoSuggestEnabled = enable
        if (!enable) autoSuggestItems.clear()
    }

    fun setDEBOUNCE_TIME(time: Long) {
        debounceTime = time
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
