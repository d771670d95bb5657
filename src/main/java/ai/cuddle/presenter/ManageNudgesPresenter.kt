package ai.cuddle.presenter

import ai.cuddle.views.ManageNudgesView
import android.content.Context

/** Presenter of the manage-nudges screen. */
class ManageNudgesPresenter(val view: ManageNudgesView, val context: Context) : BasePresenter
