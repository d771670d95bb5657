/*
 * Declares what a tracked answer's detail screen does when its presenter calls. It renders a
 * PillsDomain with a pill count and web view height. It shows the title and the loading, refresh
 * and error states, a Query's follow permission, and explore data from a GroupResponseVO.
 */
package ai.cuddle.views

import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.models.user.info.RefreshStatusOfUI

/** A tracked answer's detail screen as [ai.cuddle.presenter.ShowMoreTrackPresenter] drives it. */
interface ShowMoreTrackView {
    fun showTrack(domain: PillsDomain?, pillCount: Int, webviewHeight: Double)

    fun showPillAnswer(domain: PillsDomain?, pillCount: Int)

    fun showAnswerList(domain: PillsDomain?)

    fun showAttribute(attribute: Attribute?, insight: String?, query: Query?)

    fun showTitle(show: Boolean, title: String?)

    fun hideTitle()

    fun showLoading()

    fun hideLoading()

    fun showProgress(show: Boolean)

    fun hideProgress()

    fun setLoading(loading: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun showError(message: String)

    fun updateRefreshStatus(refreshStatusOfUI: RefreshStatusOfUI)

    fun showFollowPermission(followPermission: FollowPermission, query: Query?, trackboardId: String?, friendlyName: String?)

    fun updateFollowState(followPermission: FollowPermission, query: Query, maxNumberOfFollowsAllowed: Int?, followId: String?)

    /**
     * These defaults match ShowMoreAskView.showExploreData: true and an empty string when a Kotlin
     * caller leaves them out.
     */
    fun showExploreData(groupResponseVO: GroupResponseVO?, isLastInGroup: Boolean = true, periodData: String = "")

    fun showNoTopMeasure()

    fun updateVisualization()

    fun showContent(show: Boolean)
}
