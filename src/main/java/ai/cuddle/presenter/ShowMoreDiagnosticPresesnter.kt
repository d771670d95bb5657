package ai.cuddle.presenter

import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.views.ShowMoreDiagnosticView
import android.content.Context

/** Presenter of the nudge detail screen; holds the nudge being shown. */
class ShowMoreDiagnosticPresesnter(val view: ShowMoreDiagnosticView, val context: Context) : BasePresenter {
    var alert: AlertMinifiedResponse? = null
}
