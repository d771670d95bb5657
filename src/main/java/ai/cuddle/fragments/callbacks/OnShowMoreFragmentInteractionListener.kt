/*
 * Declares what an answer detail screen may ask of its host: menus, bottom sheets and drop-downs,
 * and moves to explore or diagnostic answers. It also covers switching the host's actions, save
 * button, answer options and pill navigation on and off.
 */
package ai.cuddle.fragments.callbacks

import ai.cuddle.custom.explore.ExploreDropDownView
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.Pills
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.utils.CustomMenuItem
import com.google.android.material.snackbar.Snackbar

/** Host of the answer detail screens (ShowMoreAskFragment, ShowMoreFragment, ShowMoreDiagnosticFragment). */
interface OnShowMoreFragmentInteractionListener {
    /**
     * trackboardName, followId and trackboardId are all nullable. Implementers must accept any of
     * them being missing.
     */
    fun onMoreOptionsClicked(
        domain: AnswerDomain,
        menuItems: List<CustomMenuItem>,
        trackboardName: String?,
        followId: String?,
        trackboardId: String?
    )

    fun showPillsBottomSheet(pills: ArrayList<Pills>, source: String, title: String?)

    fun showQueryDropDown(queries: ArrayList<QueryVO>, title: String, subtitle: String, dropDownView: ExploreDropDownView)

    fun onDiagnosticAnswerClicked(event: ExploreAnswerClickEvent)

    /**
     * Takes a listener of this same interface alongside the alert. exploreFlag is nullable, so
     * implementers must handle a missing flag.
     */
    fun onExplore(alertWraper: AlertWraper, listener: OnShowMoreFragmentInteractionListener, exploreFlag: Boolean?)

    fun onFragmentShown(fragmentTag: String)

    fun onContentScrolled(showActions: Boolean)

    fun onContentStateChanged(hasContent: Boolean)

    fun setAnswerLoaded(loaded: Boolean)

    fun setActionsEnabled(enabled: Boolean)

    fun setAnswerOptionsVisible(visible: Boolean)

    fun setPillsNavigationVisible(visible: Boolean)

    /**
     * The return type is a nullable Snackbar, so callers must handle a host that shows none.
     */
    fun showSnackbar(message: String): Snackbar?

    fun onVisualisationSelected()

    fun onRefreshAnswerView(source: String)

    fun hideKeyboard()

    fun setFromTag(tag: String, isBackPressed: Boolean)

    fun disableSaveButton()

    fun enableSaveButton()

    fun onActionMessage(message: String)
}
