package ai.cuddle.views

/** The trackboards (Board) tab as [ai.cuddle.presenter.MultiTrackboardPresenter] drives it. */
interface IMultiTrackboardView {
    fun onTabReselected()
}
