package ai.cuddle.adapters

import ai.cuddle.utils.CustomMenuItem
import ai.cuddle.utils.PopupMenuUtility
import android.view.View
import com.annimon.stream.function.Function

/** Turns an overflow-menu title into its menu item (icon and colour); kind names the caller (0 answer card, 1 detail card, 3 board card). */
class PopupItemMapper(private val view: View, private val kind: Int) : Function<String, CustomMenuItem> {
    override fun apply(title: String): CustomMenuItem {
        val context = view.context
        return CustomMenuItem(
            PopupMenuUtility.getMenuIcon(context, title),
            title,
            PopupMenuUtility.getMenuColor(context, title)
        )
    }
}
