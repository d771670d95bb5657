package ai.cuddle.views

/** The trackboards (Board) tab as [ai.cuddle.presenter.MultiTrackboardPresenter] drives it. */
interface IMultiTrackboardView {
    fun onTabReselected()
    // MainActivityClickHandler kind 4; the Board tab has no "show more" yet
    fun showMore() {}
}
