package ai.cuddle

import android.content.Context
import android.content.res.ColorStateList
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat

/** Tints the button of a radio button or check box with a colour resource. */
object ColorTintHelper {
    @JvmStatic
    fun applyTint(context: Context, colorRes: Int, button: CompoundButton) {
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
    }
}
