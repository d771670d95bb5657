package ai.cuddle.fragments

import ai.cuddle.PeriodPillData
import ai.cuddle.PeriodSelectorRequest
import ai.cuddle.SaltedTextHasher
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.event.wrapper.DrillDownLoadingEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.PeriodPills
import ai.cuddle.models.Pills
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.meta.LogDrill
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.service.IAskService
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.LogMetaHelper
import ai.cuddle.utils.Utility
import ai.cuddle.views.ShowMoreAskView
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowMoreAskFragment : Fragment(),
    ShowMoreAskView, PillsDialog.PillDialogCallback,
    CustomAlternateVisualizationView.ICustomAlternateVisualizationListener,
    CustomDateFrequencyText.ICustomDateFrequencyCallback {

    private var presenter: ShowMoreAskPresenter? = null
    private lateinit var binding: FragmentShowMoreBinding
    private var interactionListener: OnShowMoreFragmentInteractionListener? = null
    private var globalCallback: IGlobalCallback? = null
    private var sourceTag = "SHOW_MORE_ASK_FRAGMENT"
    private var contentView: View? = null;
    private var answerCount: Int? = 0;

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPeriodPillsSelected(pills: PeriodPills) {
        if (pills.source?.let { sourceTag.equals(it) } == true) {
            presenter?.let { presenter ->
                val domain: PillsDomain = if (presenter.currentDomain?.answerList != null &&
                    presenter.currentDomain?.answerList?.size!! > 0
                ) {
                    PillsDomain(null, presenter.currentDomain?.answerList!![pills.position]?.questionId, -1).apply {
                        this.isPeriodPill = true
                        this.pillsQuery = presenter.currentDomain?.answerList!![pills.position]?.query
                        presenter.currentDomain?.apply { query = answerList!![pills.position]?.query }
                    }
                } else {
                    PillsDomain(null, presenter.currentDomain?.questionId, -1).apply {
                        this.isPeriodPill = true
                        if (presenter.currentDomain?.latestAnswer != null) {
                            presenter.currentDomain?.apply { query = presenter.currentDomain?.latestAnswer?.query }
                            this.pillsQuery = presenter.currentDomain?.latestAnswer?.query
                        } else {
                            presenter.currentDomain?.apply { query = query }
                            this.pillsQuery = presenter.currentDomain?.query
                        }
                    }

                }
                presenter.view.clearContent()
                // Re-fetch the answer for the newly selected period or interval
                val apiService = Utility.createRetrofitWithAnswerConverter().create(IAskService::class.java)
                apiService.fetchPeriodPills(PeriodSelectorRequest(PeriodPillData(
                        presenter.currentDomain?.query!!, pills.periodicity, pills.selectedPeriod), LogMetaHelper.buildMeta("SHOW_MORE_ASK_FRAGMENT", if (pills.selectedPeriod != null) LogDrill.PERIOD_CHANGE else LogDrill.INTERVAL_CHANGE)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { t ->
                            presenter.onNext(t!!,
                                    presenter.currentDomain?.query!!, false, presenter.currentIndex * -1)
                        }, Consumer { t1 -> presenter.onError(t1, 0) }, Action { })
                LoggerUtility.log(presenter.logTag, "On Period Pill selected from Pills Activity")
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPillsSelected(pills: Pills) {
        if (pills.source?.let { sourceTag.equals(it) } == true) {
            presenter?.let { presenter ->
                if (pills.positionOfAnswerInList - 1 < presenter.pillDomains.size) {
                    presenter.pillDomains[pills.positionOfAnswerInList - 1].selectedPill = pills.query.label
                }
                if (presenter.pillDomains.size > 0 && presenter.pillDomains.size > pills.positionOfAnswerInList) {
                    presenter.pillDomains = presenter.pillDomains.subList(0, pills.positionOfAnswerInList)
                    presenter.selectedIndex = pills.positionOfAnswerInList
                } else {
                    presenter.selectedIndex = pills.positionOfAnswerInList
                }
                val domain: PillsDomain = if (presenter.currentDomain?.answerList != null &&
                        presenter.currentDomain?.answerList?.size!! > 0) {
                    PillsDomain(null, presenter.currentDomain?.answerList!![pills.positionOfAnswerInList]?.questionId, pills.positionOfAnswerInList).apply {
                        this.pillsQuery = presenter.currentDomain?.answerList!![pills.positionOfAnswerInList]?.query
                    }
                } else {
                    PillsDomain(null, presenter.currentDomain?.questionId, pills.positionOfAnswerInList).apply {
                        this.pillsQuery = pills.query
                    }

                }
                if (pills.pillType != null) {
                    if (pills.pillType == "BENCHMARK_ACROSS") {
                        domain.pillsMeta = LogMetaHelper.buildMeta(pills.source, LogDrill.BENCHMARK)
                    } else if (pills.pillType == "BY_PILL") {
                        domain.pillsMeta = LogMetaHelper.buildMeta(pills.source, LogDrill.BREAKDOWN)
                    }
                }
                presenter.startPillsQuery(domain, null)
                LoggerUtility.log(presenter.logTag, "On Pill selected from Pills Activity")
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun hideLoading() {
        binding.progressBar?.let {
            binding.progressBar?.visibility = View.GONE
            binding.progressBar?.cancelAnimation()
        }
        setLoading(false)
    }

    override fun setContainerHeight(i: Double) {
        val layoutParams = binding.chart.layoutParams as RelativeLayout.LayoutParams
        if (i > 0) {
            layoutParams.height = i.toInt()
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        }
        binding.chart.layoutParams = layoutParams
    }


    override fun setLoading(loading: Boolean) {
        if (loading) {
            binding.exploreContainer.setLoading(true)
        } else {
            binding.exploreContainer.setLoading(false)
        }
    }

    fun renderAnswer(pillsDomain: PillsDomain?) {
        AnswerInterpretationUtils.setInterpretationText(pillsDomain, binding.cardTitle, false, false)
    }

    override fun handleScroll() {
        if (answerCount ?: 0 > 0) {
            if (binding.scrollView?.scrollY ?: 0 > answerCount ?: 0) {
                interactionListener?.onContentScrolled(false)
            } else {
                interactionListener?.onContentScrolled(true)
            }
        }
    }

    override fun resetView() {
        showLoading()
        binding.exploreContainer.reset()
        interactionListener?.setAnswerLoaded(false)
        interactionListener?.setActionsEnabled(false)
    }

    fun showLoading() {
        binding.progressBar?.let {
            it.visibility = View.VISIBLE
        }
        binding.progressBar?.playAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoadingForDrilldown(drillDownLoadingEvent: DrillDownLoadingEvent) {
        if (drillDownLoadingEvent.source.equals(sourceTag)) {
            val category = presenter?.currentDomain?.selectedVisualization ?: ""
            AnalyticsHelper.trackEvent(
                "Answer Detail",
                AnalyticsHelper.pairsToJson(
                    "From" to SaltedTextHasher.combine(
                        "CT - ",
                        category
                    )
                )
            )
            AnalyticsHelper.trackEvent(
                "Analysis Done",
                AnalyticsHelper.pairsToJson("Type" to "CT")
            )
            clearContent()
        }
    }

    override fun clearContent() {
        binding.errorState.errorView.visibility = View.GONE
        binding.transactionDate.text = ""
        binding.chart.removeAllViews()
        binding.exploreContainer.clear()
        binding.exploreContainer.visibility = View.GONE
        binding.analysisPanel.analysisPanelContent.visibility = View.GONE
        binding.cardRoot.visibility = View.GONE
        binding.multiAnswer.visibility = View.GONE
        resetView()
    }

    override fun showTopMeasureGroup(pillDomain: PillsDomain?) {
        binding.exploreContainer.binding.resultContainer.removeAllViews()
        binding.exploreContainer.binding.resultContainer.visibility = View.GONE
        // Only the first TOP_MEASURE group decides whether its queries are shown
        if (pillDomain?.groupResponseVO?.groups
                        ?.firstOrNull { it?.groupDetail?.type == "TOP_MEASURE" }
                        ?.let { it.queries != null && !it.queries.isNullOrEmpty() } != true) {
            hideLoading()
            updateExploreUI(pillDomain?.groupResponseVO, isExploreMode = false, ignoreTitle = true)
        }else{
            this.binding.scrollView.setScrollingEnabled(true)
            binding.exploreContainer.binding.resultContainer.removeAllViews()
            updateExploreUI(pillDomain?.groupResponseVO, isExploreMode = false, ignoreTitle = true)

        }
    }
}
