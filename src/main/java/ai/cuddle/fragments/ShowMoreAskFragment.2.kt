package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ShowMoreAnswerAdapterNew
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.custom.explore.ExploreCardGridView
import ai.cuddle.custom.explore.ExploreCarousalViewNew
import ai.cuddle.custom.explore.ExploreDropDownView
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.event.wrapper.AlternateVisEvent
import ai.cuddle.event.wrapper.ExploreCheckForLatestPeriodEvent
import ai.cuddle.event.wrapper.MultiMeasureTrendEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.views.ShowMoreAskView

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.transitionseverywhere.TransitionManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowMoreAskFragment : Fragment(), ShowMoreAskView, PillsDialog.PillDialogCallback, CustomAlternateVisualizationView.ICustomAlternateVisualizationListener, CustomDateFrequencyText.ICustomDateFrequencyCallback {
    private var interactionListener: OnShowMoreFragmentInteractionListener? = null
    private var answerOptionClickedListener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? = null
    private var answerAdapter: ShowMoreAnswerAdapterNew? = null
    private var globalCallback: IGlobalCallback? = null
    private lateinit var binding: FragmentShowMoreBinding
    private var presenter: ShowMoreAskPresenter? = null
    private var contentView: View? = null
    private var sourceTag = "SHOW_MORE_ASK_FRAGMENT"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun alternateVisualizationCallbackFromBottomSheet(alternateVisEvent: AlternateVisEvent) {
        if (alternateVisEvent.source != null && alternateVisEvent.source.equals(sourceTag, ignoreCase = true)) {
            // With an answer list, only the answer at the event's position is updated
            if (presenter?.currentDomain?.answerList != null && presenter?.currentDomain?.answerList?.size!! > 0) {
                if (alternateVisEvent.source != null && alternateVisEvent.source?.equals(SOURCE_TAG, ignoreCase = true)!!) {
                    if (presenter?.currentDomain?.answerList != null && !presenter?.currentDomain?.answerList?.isEmpty()!!) {
                        if (alternateVisEvent.positionInList < presenter?.currentDomain?.answerList?.size!!) {
                            answerAdapter?.selectVisualization(alternateVisEvent.selectedVis!!,alternateVisEvent.positionInList)
                            val domain = presenter?.currentDomain?.answerList!![alternateVisEvent.positionInList]
                            domain.selectedVisualization = alternateVisEvent.selectedVis
                            try {
                                if (domain.response.visualisation?.preferredType?.type!!.equals(
                                        alternateVisEvent.selectedVis, ignoreCase = true
                                    )
                                ) {
                                    domain.visualizationJson =
                                        Utility.createObjectMapper().writeValueAsString(domain.response.visualisation?.preferredType)
                                    return
                                } else {
                                    for (suggestedTypes in domain.response.visualisation?.suggestedTypes!!) {
                                        if (suggestedTypes.type!!.equals(alternateVisEvent.selectedVis, ignoreCase = true)) {
                                            try {
                                                domain.visualizationJson =Utility.createObjectMapper().writeValueAsString(suggestedTypes)
                                            } catch (e: JsonProcessingException) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            } catch (e: JsonProcessingException) {
                                e.printStackTrace()
                            }
                        }
                        return
                    }
                    return
                }
                return
            }
            presenter?.currentDomain?.visualizationStateData = null
            presenter?.currentDomain?.selectedVisualization = alternateVisEvent.selectedVis
            showVisualizations(presenter?.currentDomain!!, alternateVisEvent.positionInList)
            if (presenter?.currentDomain != null) {
                val latestAnswer =if (presenter?.currentDomain?.latestAnswer!=null){
                    presenter?.currentDomain?.latestAnswer?.answer
                }else{
                    presenter?.currentDomain?.response
                }
                try {
                    if (latestAnswer?.visualisation?.preferredType?.type?.equals(
                            alternateVisEvent.selectedVis,
                            ignoreCase = true
                        ) == true
                    ) {
                        presenter?.currentDomain?.visualizationJson =
                            Utility.createObjectMapper().writeValueAsString(latestAnswer.visualisation?.preferredType)
                        renderVisualization(
                            latestAnswer.visualisation?.preferredType?.type,
                            presenter?.currentDomain!!, 0.0, latestAnswer.visualisation?.preferredType!!
                        )
                    } else {
                        latestAnswer?.visualisation?.suggestedTypes?.let {
                            for (suggestedTypes in it) {
                                val type = suggestedTypes.type!!
                                if (type.equals(alternateVisEvent.selectedVis, ignoreCase = true)) {
                                    renderVisualization(type, presenter?.currentDomain!!, 0.0, suggestedTypes)
                                }
                            }
                        }
                    }
                } catch (e: JsonProcessingException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun showExploreView() {
        val root: ViewGroup = binding.exploreContainer.binding.exploreView
        TransitionManager.beginDelayedTransition(root,null)
        binding.exploreContainer.binding.exploreView.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeMultiMeasureOption(multiMeasureTrendEvent: MultiMeasureTrendEvent) {
        if (multiMeasureTrendEvent.source.equals(sourceTag, true)) {
            if (contentView != null) {
                (contentView as WebView).loadUrl(
                        StringBuilder("javascript:updateWidget(").append(Utility.createObjectMapper().writeValueAsString(multiMeasureTrendEvent)).append(")").toString())
            }
        }
        if (multiMeasureTrendEvent.source.contains("EXPLORE")){
            binding.exploreContainer.binding.exploreView.children.filter { it is ExploreCarousalViewNew }.forEach { (it as ExploreCarousalViewNew).dispatchMultiMeasureTrend(multiMeasureTrendEvent) }
            binding.exploreContainer.binding.exploreView.children.filter { it is ExploreDropDownView }.forEach { (it as ExploreDropDownView).dispatchTrendEvent(multiMeasureTrendEvent) }
            binding.exploreContainer.binding.exploreView.children.filter { it is ExploreCardGridView }.forEach { (it as ExploreCardGridView).onMultiMeasureTrend(multiMeasureTrendEvent) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkForLatestPeriodQuestionGroup(exploreCheckForLatestPeriodEvent: ExploreCheckForLatestPeriodEvent) {
        if (exploreCheckForLatestPeriodEvent.source.equals(SOURCE_TAG) && exploreCheckForLatestPeriodEvent.groupResponseVO != null) {
            binding.scrollView?.setScrollingEnabled(true)
            binding.exploreContainer.binding.exploreView.visibility=View.INVISIBLE
            showLoading()
            presenter?.nextExploreRequestCall(exploreCheckForLatestPeriodEvent.groupResponseVO!!)
        }
    }

    override fun updateExploreUI(groupResponseVO: GroupResponseVO?, isLastInGroup: Boolean, type: String?, isSendAllEnabled: Boolean, isAddAllFirst: Boolean) {
        if (isVisible.not()){ return }
        binding.exploreContainer.visibility = View.VISIBLE
        groupResponseVO?.let { groupResponse ->
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val displayWidth: Int = displayMetrics.widthPixels
            binding.exploreContainer.updateExploreOutput(
                    groupResponse, isLastInGroup, type, isSendAllEnabled, isAddAllFirst, SOURCE_TAG, interactionListener as Any,displayWidth) { setLoading(it) }
        }
    }

    override fun onCustomIntervalRequested() {
        globalCallback?.showMessage(AskApplication.getContext().getString(R.string.ASK_CARD_INTERVAL_NOT_AVAILABLE_TITLE))
    }

    companion object {
        private const val SOURCE_TAG = "SHOW_MORE_ASK_FRAGMENT"
    }
}
