package ai.cuddle.presenter

import ai.cuddle.AbstractMainActivity
import ai.cuddle.views.IMultiTrackboardView
import android.content.Context

/** Presenter of the trackboards (Board) tab. */
class MultiTrackboardPresenter(val view: IMultiTrackboardView, val context: Context) : BasePresenter {
    var scrollPosition = -1

    /** Asks for a fresh refresh of the grid trackboards. */
    fun makeupRequestToGetGrids() {
        (context as? AbstractMainActivity)?.mainViewModel?.refreshTheHomeScreen(true)
    }
}
