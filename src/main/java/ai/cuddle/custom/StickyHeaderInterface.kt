/*
 * What a list adapter supplies for pinned section headers: the header position, its layout and its
 * binding.
 */
package ai.cuddle.custom

import android.view.View

interface StickyHeaderInterface {
    fun getHeaderPositionForItem(itemPosition: Int): Int
    fun getHeaderLayout(headerPosition: Int): Int
    fun bindHeaderData(header: View, headerPosition: Int)
    fun isSectionHeader(itemPosition: Int): Boolean
}
