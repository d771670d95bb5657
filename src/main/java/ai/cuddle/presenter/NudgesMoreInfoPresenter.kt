package ai.cuddle.presenter

import ai.cuddle.common.utils.Constants
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.vo.AlertModel
import ai.cuddle.models.vo.BaseModel
import ai.cuddle.viewmodel.AbstractViewModel
import ai.cuddle.viewmodel.AlertViewModel
import ai.cuddle.viewmodel.IViewModelCallbacks
import ai.cuddle.views.NudgesMoreInfoView
import android.content.Context

/** Presenter of the nudge "more info" screen: loads the nudges of one followed item, page by page. */
class NudgesMoreInfoPresenter(val view: NudgesMoreInfoView, val context: Context) : BasePresenter, IViewModelCallbacks {

    val TAG: String = "NudgesMoreInfoPresenter"

    var followId: String? = null
    private var alertViewModel: AlertViewModel? = null
    private val alerts = ArrayList<Any>()

    fun serviceInit(followId: String) {
        this.followId = followId
        alerts.clear()
        val viewModel = AlertViewModel(followId, this, Constants.REQUEST_TYPE.REST, null)
        viewModel.operation = Constants.BASE_OPERATION.READ
        alertViewModel = viewModel
    }

    /** Loads the next page of nudges; sectionKey is the follow id, then the "load more" key of the last page. */
    fun loadAlerts(sectionKey: String) {
        val viewModel = alertViewModel ?: return
        viewModel.ids = sectionKey
        view.setLoading(true)
        Thread(AlertReadTask(viewModel, 1)).start()
    }

    override fun onNext(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        onComplete(model, viewModel)
    }

    override fun onComplete(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        val alertModel = model as? AlertModel ?: return
        alertModel.alertMinList?.let { alerts.addAll(it) }
        view.showAlerts(ArrayList(alerts))
        view.showNudgesCount(alerts.size)
    }

    override fun onError(model: BaseModel?, viewModel: AbstractViewModel<*>?) {
        LoggerUtility.logError(TAG, "Could not load the nudges of $followId")
        view.setLoading(false)
    }
}
