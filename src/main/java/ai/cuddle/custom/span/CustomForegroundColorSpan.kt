/*
 * A ForegroundColorSpan subclass that adds no behaviour of its own.
 */
package ai.cuddle.custom.span

import android.text.style.ForegroundColorSpan

class CustomForegroundColorSpan(color: Int) : ForegroundColorSpan(color)
