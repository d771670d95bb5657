package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ShowMoreAnswerAdapterNew
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.converters.Converters
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.data.viewmodels.DetailScreenViewModel
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.event.wrapper.CuratedAnalysisChartClickEvent
import ai.cuddle.event.wrapper.ExploreShowMoreResponseEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.answer.explore.QueryVO
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.query.interpretation.elements.period.AbstractTemporalElement
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.utils.Utility
import ai.cuddle.views.ShowMoreAskView
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowMoreAskFragment : Fragment(), ShowMoreAskView,
    PillsDialog.PillDialogCallback,
    CustomAlternateVisualizationView.ICustomAlternateVisualizationListener,
    CustomDateFrequencyText.ICustomDateFrequencyCallback {

    private val viewModelLazy by viewModels<DetailScreenViewModel>()
    private lateinit var binding: FragmentShowMoreBinding
    private var answerAdapter: ShowMoreAnswerAdapterNew? = null
    private var interactionListener: OnShowMoreFragmentInteractionListener? = null
    private var answerOptionClickListener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? =
        null
    private var presenter: ShowMoreAskPresenter? = null
    private var disposable: Disposable? = null

    private var globalCallback: IGlobalCallback? = null
    private var contentView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var answerCount: Int? = 0
    private var answerPosition = 0
    private var sourceTag = "SHOW_MORE_ASK_FRAGMENT"

    override fun onIntervalSelected(
        query: String,
        consolidatedNames: MutableList<String>,
        selectedPeriod: AbstractTemporalElement,
        agg: String?,
        groupID: Int
    ) {
        if (binding.bulkAddToTrackMessageContainer.bulkAddToTracksMessageView.visibility == View.VISIBLE) return

        this.globalCallback?.openIntervalSelector(query, consolidatedNames, sourceTag, selectedPeriod, agg, groupID)
    }

    // Applies recorded feedback to the current answer or to the pills with the same insight
    private var feedbackReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val insightID = intent?.getStringExtra("INSIGHT_ID")
            val source = intent?.getStringExtra("SOURCE")
            if (insightID == null || source == null || !source.equals(sourceTag, ignoreCase = true)) return
            val feedbackId = insightID
            val feedbackRecorded = intent.getStringExtra("FEEDBACK_RECORDED")
            presenter?.let {

                val insightId = feedbackId ?: ""
                val recorded = feedbackRecorded ?: ""

                val domains = it.pillDomains
                if (it.currentDomain?.response?.insightID.equals(insightId, ignoreCase = true)) {
                    it.currentDomain?.feedback = recorded
                } else {
                    val domainsToModify = domains.filter { pDomain ->
                        pDomain.response.insightID.equals(insightId, ignoreCase = true)
                    }
                    domainsToModify.forEach { mDomain ->
                        mDomain.feedback = recorded
                    }
                }
                it.view.onPillsDomainUpdated(it.currentDomain)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CuratedAnalysisFromChartEvent(curatedAnalysisChartClickEvent: CuratedAnalysisChartClickEvent) {
        if (curatedAnalysisChartClickEvent.source == sourceTag) {
            presenter?.onPillSelected(
                curatedAnalysisChartClickEvent.answer,
                curatedAnalysisChartClickEvent.bo,
                "Answer - Visual"
            )
        }
    }

    // Shows the curated analysis with its card click, clear and interval callbacks
    fun updateCuratedAnalysisOutput(
        curatedAnalysis: CuratedAnalysis,
        isAddedToHome: Boolean
    ) {
        binding.exploreContainer.bindCuratedAnalysis(
            curatedAnalysis, isAddedToHome, answerPosition,
            { tracks ->
                Converters.convertToPillsDomain(tracks)?.let { pillsDomain ->

                    AnalyticsHelper.trackEvent(
                        "Answer Detail",
                        AnalyticsHelper.pairsToJson(Pair("Opened from", "Curated Analysis"))
                    )

                    presenter?.let {
                        it.selectedIndex++
                        it.pillDomains.add(pillsDomain)
                        it.currentDomain = pillsDomain
                        it.view.returnResponse(pillsDomain, it.pillDomains.size)
                    }
                }
            },
            {
                getViewModel().clearCuratedAnalysis()
            },
            {

                val allIntervals = listOf("Day", "Week", "Month", "Quarter", "Year")
                var reference = (it?.temporals?.getOrNull(0))
                var curatedAnalysisId = curatedAnalysis.curatedAnalysisId

                this.globalCallback?.openIntervalSelector(
                    curatedAnalysisId ?: "", ArrayList(allIntervals),
                    "SHOW_MORE_ASK_FRAGMENT_CURATED_ANALYSIS", reference, null, null)
            }
        )
    }

    fun showCuratedAnalysisOnboarding(show: Boolean) {
        binding.analysisPanel.curatedAnalysisLayout.visibility = if (show) View.VISIBLE else View.GONE

        if (show && binding.analysisPanel.answerLayout?.visibility == View.VISIBLE
            && binding.analysisPanel.curatedAnalysisLayout?.visibility == View.VISIBLE && !Utility.getBooleanPreference(AskApplication.appContext,
                "PREF_ONBOARDING_CURATED_ANALYSIS", false)
        ) {
            binding.customIndicatorForOnboarding.visibility = View.VISIBLE
            binding.doneButton.setOnClickListener { hideOnboardingTip() }
        }
    }

    // Curated Analysis also hide onbaording from here
    override fun hideOnboardingTip() {
        if (this.isVisible) {
            binding.customIndicatorForOnboarding.visibility = View.GONE
            Utility.putBooleanPreference(AskApplication.appContext, "PREF_ONBOARDING_CURATED_ANALYSIS", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addShowMoreExploreQueryInOriginalAnswer(exploreShowMoreResponseEvent: ExploreShowMoreResponseEvent) {
        if (exploreShowMoreResponseEvent.source.equals(sourceTag, ignoreCase = true)) {
            val groupList = exploreShowMoreResponseEvent.groupResponseVO?.groups
            val updatedGroup = if (groupList != null && groupList.isNotEmpty()) groupList[0] else null
            if (updatedGroup != null) {
                presenter?.currentDomain?.groupResponseVO?.groups?.forEach { parentGroup ->

                    val isGroupsEqual = parentGroup.groupDetail?.type?.equals(updatedGroup.groupDetail?.type)!!

                    if (isGroupsEqual) {

                        updatedGroup.queries?.let { updatedQueries ->

                            val parentGroupQueries = parentGroup.queries?.toMutableList()

                            updatedQueries.forEach { updatedQuery ->

                                updatedQuery.query?.insightID?.let {

                                    if ((parentGroupQueries?.filter { queryVO ->
                                            queryVO.query?.insightID?.equals(
                                                updatedQuery.query?.insightID,
                                                ignoreCase = true
                                            ) == true
                                        }?.size ?: 0) == 0) {
                                        parentGroupQueries?.add(updatedQuery)
                                    }
                                }


                            }
                            parentGroup.queries = parentGroupQueries as ArrayList<QueryVO>
                        }

                        parentGroup.groupDetail = updatedGroup.groupDetail

                    }
                }
            }
        }
    }

}
