/*
 * Reacts to scrolling of a detail screen. Only kind 1 does anything: it lets the screen report the
 * scroll and toggles the back-to-top button against a threshold. The two public constructors limit
 * the screen to the two fragment types handled below.
 */
package ai.cuddle.fragments

import android.view.View

/** Scroll of a detail screen: kind 1 reports it to the host and shows "back to top" once the card is scrolled past. */
class ScrollChangeListener private constructor(
    private val fragment: Any,
    private val kind: Int
) : View.OnScrollChangeListener {

    constructor(fragment: ShowMoreAskFragment, kind: Int) : this(fragment as Any, kind)

    constructor(fragment: ShowMoreFragment, kind: Int) : this(fragment as Any, kind)

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (kind != 1) return
        when (fragment) {
            is ShowMoreAskFragment -> {
                fragment.handleScroll()
                // On the ask screen, the button is left untouched while the bulk add-to-track
                // message shows. The threshold is answerCount, or 0 when that is null, so in the
                // null case any positive scroll shows the button.
                if (fragment.binding.bulkAddToTrackMessageContainer.root.visibility == View.VISIBLE) return
                if (scrollY > (fragment.answerCount ?: 0)) fragment.binding.backToTop.show() else fragment.binding.backToTop.hide()
            }
            is ShowMoreFragment -> {
                fragment.handleScroll()
                if (scrollY > (fragment.cardHeight ?: 0)) fragment.binding.backToTop.show() else fragment.binding.backToTop.hide()
            }
        }
    }
}
