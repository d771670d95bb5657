package ai.cuddle.views

/** The nudge "more info" screen as its presenter drives it. */
interface NudgesMoreInfoView {
    fun refreshTheme()

    fun showAlerts(alertListView: List<Any>)

    fun showNudgesCount(count: Int)

    fun setLoading(loading: Boolean)
}
