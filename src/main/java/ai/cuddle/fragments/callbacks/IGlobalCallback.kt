/*
 * Declares the operations a host of the answer screens must provide: interval and frequency
 * changes, selectors for period, periodicity and column settings, onboarding, curated analysis,
 * feedback and bookmarks. No behaviour or call order is defined here.
 */
package ai.cuddle.fragments.callbacks

import ai.cuddle.models.answer.explore.UserContextRelationVO
import ai.cuddle.models.onboarding.SetOnboardingRequest
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.models.tableSettings.columnSettings.ColumnSettings

/** Host callbacks shared by the answer screens, their adapters and bottom sheets. */
interface IGlobalCallback {
    fun showIntervalNotAvailable(message: String)

    fun onIntervalChanged(
        customFrequency: String,
        options: List<String>,
        source: String,
        selectedInterval: AbstractTemporalElement,
        originCard: String?,
        position: Int
    )

    fun onFrequencyChanged(customFrequency: String, options: List<String>, originCard: String?, position: Int, source: String)

    /**
     * selectedPeriod, agg and groupID are nullable, so implementers must cope with the selector
     * being opened without any of them.
     */
    fun openIntervalSelector(
        query: String,
        consolidatedNames: List<String>,
        source: String,
        selectedPeriod: AbstractTemporalElement?,
        agg: String?,
        groupID: Int?
    )

    fun openPeriodicitySelection(cardId: String, periodicityPillList: List<String>, selectedItem: String, frequencyPosition: Int, source: String)

    fun onLargeDataLinkClicked(rows: Int, totalRows: Int)

    fun openColumnSettings(requestCode: Int, fromAsk: Boolean)

    fun showColumnSettings(columnSettings: ColumnSettings)

    fun showOnboarding(onboardingRequest: SetOnboardingRequest)

    fun dismissCuratedAnalysisOnboarding()

    fun onCuratedAnalysisClicked()

    fun showEditHelp(message: String)

    /**
     * userContextRelationVO is nullable, so feedback can arrive without a context relation.
     */
    fun onExploreAnswerFeedback(isPositive: Boolean, userContextRelationVO: UserContextRelationVO?)

    fun openBookmarks()
}
