package ai.cuddle.fragments

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.dialog.WarningDialog
import ai.cuddle.event.wrapper.DataTooLargeSortChartClickEvent
import ai.cuddle.event.wrapper.ExploreToggleProgressBarEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.PillsUtils
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.utils.showDialogSafely
import ai.cuddle.views.ShowMoreAskView
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowMoreAskFragment : Fragment(), ShowMoreAskView,
        PillsDialog.PillDialogCallback, CustomAlternateVisualizationView.ICustomAlternateVisualizationListener, CustomDateFrequencyText.ICustomDateFrequencyCallback
{
    lateinit var binding: FragmentShowMoreBinding
    var contentView: View? = null
    var interactionListener: OnShowMoreFragmentInteractionListener? = null
    var answerOptionClickListener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? = null
    var presenter: ShowMoreAskPresenter? = null
    var disposable: Disposable? = null
    var globalCallback: IGlobalCallback? = null
    var answerCount: Int? = 0
    var sourceTag = "SHOW_MORE_ASK_FRAGMENT"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataTooLargeSortConfirmationChartCallback(event: DataTooLargeSortChartClickEvent) {
        if (event.source == sourceTag) {
            if (contentView != null && contentView is WebView) {
                // Ask for confirmation before sorting the table
                var totalMetricsDisplayed = 0
                var totalValuesInMetric = 0
                val response = presenter?.currentDomain?.latestAnswer?.answer
                    ?: presenter?.currentDomain?.response
                response?.let {
                    totalValuesInMetric = response.resultMetadata?.length ?: 0
                    totalMetricsDisplayed = response.result?.size ?: 0
                }
                val dialog = WarningDialog({
                    val prefix = "javascript:sortByColumn("
                    val sb = StringBuilder(prefix)
                    val sortData = event.data
                    val url = sb.append(sortData).append(')').toString()
                    val view = contentView
                    (view as WebView).loadUrl(url)
                }, {})
                val bundle = Bundle()
                bundle.putString("title", this.getString(R.string.TABLE_WIDGET_SORT_COLUMN_ALERT_TITLE))
                val displayedCount = totalMetricsDisplayed.toString()
                val totalCount = totalValuesInMetric.toString()
                bundle.putString("message", this.getString(R.string.TABLE_WIDGET_SORT_COLUMN_ALERT_MESSAGE, displayedCount, totalCount))
                bundle.putString("positive_button", this.getString(R.string.GENERAL_CONTINUE_CTA))
                bundle.putString("negative_button", this.getString(R.string.ALERT_BTN_CANCEL))
                dialog.arguments = bundle
                if (activity != null) {
                    val manager: FragmentManager = requireActivity().supportFragmentManager
                    val tag = "SORT_WARNING" + "_" + event.source
                    dialog.showDialogSafely(manager, tag)
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissExploreDialog(event: ExploreToggleProgressBarEvent) {
        if (event.show) {
            if(event.source == "SHOW_MORE_ASK_FRAGMENT" || event.source == "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT"){
                binding.scrollView?.setScrollingEnabled(true)
                binding.exploreContainer.binding.progressContainer.visibility = View.GONE
            }

        } else {
            if (event.source == "SHOW_MORE_ASK_FRAGMENT" || event.source == "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT") {
                binding.scrollView?.setScrollingEnabled(true)
                binding.exploreContainer.binding.progressContainer.visibility = View.VISIBLE
                hideLoading();
                showExploreView();

            }
        }

    }

    override fun showShareProgress(
        currentDomain: PillsDomain?,
        isRefreshed: Boolean
    ) {
        binding.sharePanel.visibility = View.VISIBLE
        binding.loadingView.text = getString(R.string.share_wait_message)
        binding.loadingPanel.visibility = View.VISIBLE
        Observable.create(object :
            ObservableOnSubscribe<JsonNode?> {
            @Throws(Exception::class)
            override fun subscribe(e: ObservableEmitter<JsonNode?>) {
                if (presenter!!.currentDomain!!.latestAnswer != null && presenter!!.currentDomain!!.latestAnswer?.answer != null) {
                    e.onNext(ObjectMapper().valueToTree(presenter!!.currentDomain!!.latestAnswer?.answer))
                } else {
                    e.onNext(ObjectMapper().valueToTree(presenter!!.currentDomain!!.response))
                }
                e.onComplete()
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<JsonNode?> {
                @Throws(Exception::class)
                override fun accept(model: JsonNode?) {
                    binding.loadingPanel.visibility = View.GONE
                    binding.sharePanel.visibility = View.GONE
                    if(isRefreshed){
                        presenter?.let {
                            it.view.showPillsDomain(
                                it.currentDomain, it.pillDomains.size
                            )
                        }
                    }
                    onShareClicked(presenter?.currentDomain, true, "Ask", 1)
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(throwable: Throwable?) {
                    Toast.makeText(
                        activity,
                        getString(R.string.share_wait_message_share_faliure),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, object : Action {
                override fun run() {}
            })
    }


    fun handleBackPress(): Boolean {

        if(binding.slidingDeck != null && binding.slidingDeck.visibility == View.VISIBLE){
            hideLoadingViews()
            return true
        }
        else {
            disposable?.dispose()
            presenter?.let {
                if (it.pillDomains.size > 0) {
                    // Trim the pill stack back from the selected index
                    if (it.selectedIndex <= it.pillDomains.size - 1 && it.selectedIndex > 0) {
                        it.pillDomains =
                            it.pillDomains.subList(0, it.selectedIndex)
                    } else if (it.selectedIndex < it.pillDomains.size) {
                        it.pillDomains.removeAt(it.selectedIndex)
                    }

                    if(it.pillDomains.size == 0){
                        return false
                    }
                    else{
                        // Cancel any pending pill request
                        it.pillsViewModel?.disposeRequest()
                        // right now we need to show the last domain that we have created
                        it.selectedIndex = it.pillDomains.size - 1
                        it.currentDomain = it.pillDomains[it.selectedIndex]
                        it.view.showPillsDomain(
                            it.currentDomain, it.pillDomains.size
                        )
                        if(it.pillDomains.size>1){
                            it.view.onStatusChanged(true, it.pillDomains[it.pillDomains.size -2].selectedPill);
                        }
                        else{
                            it.view.onPillsUpdated()
                        }
                    }
                }
            } ?: return false

            return true
        }
    }

    override fun searchCuratedAnalysis(
        attribute: Attribute,
        from: String,
        query: Query?
    ) {
        resetView()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val curatedList = viewModel.searchCuratedAnalysis(attribute, query)
            if(curatedList!=null && curatedList.size > 0){
                val questionTypeStr = curatedList[0].type?.toString() ?: ""
                val timePeriodSpecifiedStr = when(curatedList[0].displayTitle?.period != null) {
                    true -> when(curatedList[0].displayTitle?.isIntendedPeriod == true){
                        true -> "FALSE"
                        else -> "TRUE"

                        }
                    else -> "FALSE"
                }

                AnalyticsHelper.trackEvent("Curated Analysis", AnalyticsHelper.pairsToJson(
                    "From" to from, "Type" to questionTypeStr,
                    "Time Period Specified" to timePeriodSpecifiedStr))
                presenter?.currentDomain?.curatedAnalysis = curatedList[0]
            }

        }
    }

    fun updateSelectedVisualization() {
        presenter?.let {
            it.currentDomain?.let {curDomain ->
                try{
                    val answerResp = if (curDomain.latestAnswer != null) curDomain.latestAnswer?.answer else curDomain.response
                    if(curDomain.selectedVisualization == null){
                        val tempList = mutableListOf<String>()
                        answerResp?.let {
                            it.visualisation?.suggestedTypes?.forEach { viz ->
                                if(WidgetUtil.isType(viz.type!!)){
                                    tempList.add(viz.type!!)
                                }
                            }
                        }
                        // Prefer the preferred type when the widget supports it
                        val preferredVisualization = answerResp?.visualisation?.preferredType?.type!!
                        if(WidgetUtil.isType(preferredVisualization)){
                            curDomain.selectedVisualization = preferredVisualization
                        }
                        else{
                            curDomain.selectedVisualization = tempList[0]
                        }
                    }
                }
                catch (e: JsonProcessingException){
                    e.printStackTrace()
                }
            }

        }

    }

    override fun showErrorState(errorMessage: String) {
        binding.exploreContainer.binding.progressContainer.removeAllViews()
        binding.exploreContainer.binding.resultContainer.removeAllViews()
        this.hideLoading()
        binding.errorState?.errorRoot?.visibility = View.VISIBLE
        binding.cardRoot?.visibility = View.GONE
        interactionListener?.onContentStateChanged(false)
    }

    fun setupPillButtons(pillDomain: PillsDomain, sumPillValue: Int) {
        val groupedPills = PillsUtils.groupPills(pillDomain.moreMapOfPills, sumPillValue)
        if (groupedPills.containsKey("BENCHMARK_ACROSS")) {
            if (groupedPills["BENCHMARK_ACROSS"]?.size == 0) {
                binding.benchmarkButton.visibility = View.GONE
            } else {
                binding.benchmarkButton.visibility = View.VISIBLE
                binding.benchmarkButton.setOnClickListener{
                    val dialog = PillsDialog(this).setTitle(getString(R.string.benchmarks)).setAllPillMap(groupedPills)
                    dialog.build().show(requireActivity().supportFragmentManager, "BENCHMARKS")
                }
            }
        } else {
            binding.benchmarkButton.visibility = View.GONE
        }
        if (groupedPills.containsKey("BY_PILL")) {
            if (groupedPills["BY_PILL"]?.size == 0) {
                binding.segmentButton.visibility = View.GONE
            } else {
                binding.segmentButton.visibility = View.VISIBLE
                binding.segmentButton.setOnClickListener{
                    val dialog = PillsDialog(this).setTitle(getString(R.string.segmentby)).setAllPillMap(groupedPills)
                    dialog.build().show(requireActivity().supportFragmentManager, "SEGMENT")
                }
            }
        } else {
            binding.segmentButton.visibility = View.GONE
        }
    }
}
