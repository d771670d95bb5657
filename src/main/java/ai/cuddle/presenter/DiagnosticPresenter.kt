package ai.cuddle.presenter

import ai.cuddle.views.DiagnosticView
import android.content.Context

/** Presenter of the nudges (Insights) tab. */
class DiagnosticPresenter(val view: DiagnosticView, val context: Context) : BasePresenter {
    var deleteInProgress = false
}
