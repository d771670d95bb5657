/*
 * A LinearLayout carousel that receives explore results through view-model callbacks and its group
 * context through bindGroup. bindGroup stores the group and parent container and sets the
 * background; onNext keeps the pills that have a response; onComplete counts outcomes, logs them,
 * and removes the view from its parent when the error count matches the pill count. bindGroup has
 * to run before onComplete, or there is no parent to remove the view from.
 */
package ai.cuddle.custom.explore

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.answer.explore.GroupVO
import ai.cuddle.models.vo.BaseModel
import ai.cuddle.models.vo.ExploreModel
import ai.cuddle.salespulse.R
import ai.cuddle.viewmodel.AbstractViewModel
import ai.cuddle.viewmodel.ExploreViewModel
import ai.cuddle.viewmodel.IViewModelCallbacks
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import java.net.HttpURLConnection

@StabilityInferred(parameters = 0)
class ExploreCarousalView protected constructor() : LinearLayout(null), IViewModelCallbacks,
    IExploreCustomView {
    private var fullContainer: ConstraintLayout? = null
    private var group: GroupVO? = null
    private var parentView: ViewGroup? = null

    override fun getSelected(): Set<String> {
        return emptySet<String>()
    }

    override fun setSelectionMode(isSelectionMode: Boolean) {}

    override fun onNext(model: BaseModel?, viewModelParam: AbstractViewModel<*>?) {
        if (model is ExploreModel && viewModelParam is ExploreViewModel) {
            // Pills with a null response are dropped, and a null list becomes an empty list.
            val filtered = model.pillDomainList?.filter { it.response != null }?.toList()

            this.pillDomains = filtered ?: emptyList()
        }
    }

    /**
     * Reading this before onNext has assigned it throws, because it is lateinit.
     */
    private lateinit var pillDomains: List<PillsDomain>

    override fun onError(model: BaseModel?, viewModelParam: AbstractViewModel<*>?) {
    }

    override fun onComplete(model: BaseModel?, viewModelParam: AbstractViewModel<*>?) {
        if (model is ExploreModel && viewModelParam is ExploreViewModel) {

            // A pill counts as a success only if it has a response and its result code is 200, so
            // a 204 pill is counted under noDataFound instead.
            val totalSuccess =
                model.pillDomainList?.count { (it.response != null && it.resultCode == HttpURLConnection.HTTP_OK) }
                    ?: 0
            val totalError = model.pillDomainList?.count { (it.error != null) } ?: 0
            val noDataFound =
                model.pillDomainList?.count { (it.resultCode == HttpURLConnection.HTTP_NO_CONTENT) } ?: 0
            LoggerUtility.logInfo(
                "",
                "EXPLORE --> " + group?.groupDetail?.name + " Total  " + model.pillDomainList?.size + " Success count " + totalSuccess.toString() + "  Error " + totalError + " noDataFound " + noDataFound
            )
            // Every pill failed: drop this carousel from its parent
            if (totalError == (model.pillDomainList?.size ?: 0)) {
                // This also runs when the list is null or empty, because 0 errors equals a size of
                // 0. For example, 3 pills with 3 errors removes the view.
                parentView?.removeView(this)
            }
        }
    }

    override fun bindGroup(
        group: GroupVO,
        position: Int,
        parentView: ViewGroup,
        title: String,
        urlParams: Boolean,
        selectedFilter: Any,
        compareGroupResponse: GroupResponseVO?,
        showGroupTitle: Boolean,
        chartTitleEnabled: Boolean
    ) {
        this.group = group
        this.parentView = parentView
        // urlParams picks the ink colour resource, otherwise white.
        val bgColor = if (urlParams) R.color.ink else R.color.white
        val color = ContextCompat.getColor(context, bgColor)
        fullContainer!!.setBackgroundColor(color)
    }

}
