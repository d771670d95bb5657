/*
 * A nudges screen implements this to show loading and refresh its list. It removes items by
 * position or id, opens or clears nudges, and shows details or a deletion result from an
 * AlertMinifiedResponse.
 */
package ai.cuddle.views

import ai.cuddle.models.alert.AlertMinifiedResponse

/** The nudges (Insights) tab as [ai.cuddle.presenter.DiagnosticPresenter] drives it. */
interface DiagnosticView {
    fun onTabReselected()

    fun setLoading(loading: Boolean)

    fun refreshList()

    fun refreshData()

    fun removeItemAt(position: Int)

    fun updateLoadMoreTick()

    fun resetAlert()

    fun openNudge(id: String)

    fun removeNudge(id: String)

    fun onNudgeDeleted(response: AlertMinifiedResponse)

    fun clearNudges()

    fun showNudgeDetails(response: AlertMinifiedResponse)

    fun showManageTooltip()

    fun dismissDeleteDialog()
}
