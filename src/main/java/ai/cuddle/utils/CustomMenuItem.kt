package ai.cuddle.utils

import android.graphics.drawable.Drawable

/** One row of an options bottom sheet / popup menu. */
class CustomMenuItem(
    var icon: Drawable?,
    var titleText: String?,
    var subText: String?,
    var color: Int,
    var clickableSpanText: String? = null
) {
    constructor(icon: Drawable?, titleText: String?, color: Int) : this(icon, titleText, null, color)
}
