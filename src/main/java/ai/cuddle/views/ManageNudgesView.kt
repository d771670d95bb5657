/*
 * Lets the presenter show a follow's overflow menu, with its permission, id and list position, and
 * pass on follow clicks.
 */
package ai.cuddle.views

import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.utils.CustomMenuItem

/** The manage-nudges screen as [ai.cuddle.presenter.ManageNudgesPresenter] drives it. */
interface ManageNudgesView {
    fun showOverflowMenu(list: ArrayList<CustomMenuItem>, permission: FollowPermission, followId: String?, position: Int)

    fun onFollowClicked(followId: String?)
}
