/*
 * Declares what an answer detail screen does when its presenter calls. It renders a PillsDomain as
 * an answer list, a pill answer or a top-measure group, and shows explore groups from a
 * GroupResponseVO. It also reports loading and error states and reflects changes to a Query's
 * follow permission.
 */
package ai.cuddle.views

import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.follow.FollowPermission

/** The answer detail screen as [ai.cuddle.presenter.ShowMoreAskPresenter] drives it. */
interface ShowMoreAskView {
    fun showAnswerList(domain: PillsDomain?)

    fun showPillAnswer(domain: PillsDomain?, pillCount: Int)

    /**
     * An override may not restate or change this default; a Kotlin caller that leaves height out
     * passes 0.0.
     */
    fun updateUi(pillsDomain: PillsDomain?, position: Int, height: Double = 0.0)

    fun onPillsUpdated()

    fun onPillsDomainUpdated(pillsDomain: PillsDomain?)

    fun openPillDetail(pillsDomain: PillsDomain)

    fun showTopMeasureGroup(pillDomain: PillsDomain?)

    fun onStatusChanged(isLoading: Boolean, message: String?)

    fun searchCuratedAnalysis(attribute: Attribute, from: String, query: Query?)

    fun showExploreView()

    fun updateExploreUI(groupResponseVO: GroupResponseVO?, isLastInGroup: Boolean, type: String?, isSendAllEnabled: Boolean, isAddAllFirst: Boolean)

    /**
     * When left out, isLastInGroup is true and periodData is empty; overrides inherit these
     * defaults and may not change them.
     */
    fun showExploreData(groupResponseVO: GroupResponseVO?, isLastInGroup: Boolean = true, periodData: String = "")

    fun showNoTopMeasure()

    fun showShareProgress(currentDomain: PillsDomain?, isRefreshed: Boolean)

    fun showQueryError(removeViews: Boolean, query: Query, shouldUpdateSnack: Boolean)

    fun onFollowPermissionChanged(followPermission: FollowPermission, query: Query, title: String?, successMsg: String?)

    fun updateFollowState(followPermission: FollowPermission, query: Query, maxNumberOfFollowsAllowed: Int?, followId: String?)

    fun showErrorState(errorMessage: String)

    fun onRetry()

    fun hideLoading()

    fun hideProgress()

    fun setLoading(loading: Boolean)

    fun setContainerHeight(i: Double)

    fun handleScroll()

    fun resetView()

    fun clearContent()

    fun hideOnboardingTip()
}
