package ai.cuddle.fragments

import ai.cuddle.AbstractMainActivity
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

/** The "more" menu of the manage-nudges screen; its one item opens "learn more". */
class PopupItemClickListener(private val fragment: ManageNudgesFragment) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        (fragment.activity as? AbstractMainActivity)?.showNudgesLearnMore()
        return true
    }
}
