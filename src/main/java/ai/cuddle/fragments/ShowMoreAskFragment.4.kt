package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ShowMoreAnswerAdapterNew
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.data.viewmodels.DetailScreenViewModel
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.event.wrapper.AskDiscoverEvent
import ai.cuddle.event.wrapper.DiagnosticsExploreEvent
import ai.cuddle.event.wrapper.GetVisualizationStateEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.MorePillsRequest
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.Response
import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.models.follow.FollowPermission
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.views.ShowMoreAskView
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowMoreAskFragment : Fragment(), ShowMoreAskView, PillsDialog.PillDialogCallback,
    CustomAlternateVisualizationView.ICustomAlternateVisualizationListener,
    CustomDateFrequencyText.ICustomDateFrequencyCallback {

    private lateinit var binding: FragmentShowMoreBinding

    private var answerAdapter: ShowMoreAnswerAdapterNew? = null
    private var interactionListener: OnShowMoreFragmentInteractionListener? = null
    private var answerOptionClickListener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? = null
    private var presenter: ShowMoreAskPresenter? = null
    private var disposable: Disposable? = null

    private var globalCallback: IGlobalCallback? = null

    private var SOURCE: String = "SHOW_MORE_ASK_FRAGMENT"

    override fun onPillsUpdated() {
        if (!isVisible) {
            return
        }
    }

    fun getViewModel(): DetailScreenViewModel {
        return viewModelLazy.value
    }
    private val viewModelLazy: Lazy<DetailScreenViewModel> = lazy {
        requireActivity().run {
            ViewModelProvider(this).get(DetailScreenViewModel::class.java)
        }
    }

    override fun openPillDetail(pillsDomain: PillsDomain) {
        answerOptionClickListener?.onAnswerOptionClicked(
            SOURCE,
            pillsDomain,
            getString(R.string.NUDGE_DETAIL_SCREEN_CTA_VIEW_DETAIL),
            null,
            null,
            "",
            null
        )
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getOriginalAnswer(askDiscoverEvent: AskDiscoverEvent) {
        if (askDiscoverEvent.source.equals(SOURCE, ignoreCase = true)) {
            EventBus.getDefault().removeAllStickyEvents()
            presenter?.onAskDiscoverEvent(askDiscoverEvent)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun getVisualizationStateForAddToTrack(getVisualizationStateEvent: GetVisualizationStateEvent) {
        if (getVisualizationStateEvent.source.equals(SOURCE, ignoreCase = true)) {
            val currentDomain = presenter?.currentDomain
                currentDomain?.setVisualizationStateData(getVisualizationStateEvent.data)
        }
    }

    override fun onStatusChanged(isLoading: Boolean, message: String?) {
        if (!isVisible) {
            return
        }
    }

    override fun onFrequencySelected(
        cardId: String,
        periodicityPillList: List<String>,
        selectedItem: String,
        frequencyPosition: Int
    ) {
        if (binding.bulkAddToTrackMessageContainer.root.visibility == View.VISIBLE) {
            return
        }
        globalCallback?.openPeriodicitySelection(cardId, periodicityPillList, selectedItem, frequencyPosition, SOURCE)
    }

    override fun showQueryError(removeViews: Boolean, query: Query, shouldUpdateSnack: Boolean) {
        if (!isVisible) {
            return
        }
        binding.analysisPanel.root.visibility = View.VISIBLE
        binding.analysisPanel.actionButton.isEnabled = removeViews
        binding.analysisPanel.actionButton?.setOnClickListener(
            MultiActionClickListener(
                this@ShowMoreAskFragment,
                query
            )
        )
        if (!shouldUpdateSnack) {
            return
        }
        interactionListener?.showSnackbar(
            context?.getString(R.string.EXPLORE_SCREEN_SNACK_COULDNT_LOAD_EXPlORE) ?: ""
        )
    }

    override fun onFollowPermissionChanged(
        followPermission: FollowPermission,
        query: Query,
        title: String?,
        successMsg: String?
    ) {
        followPermission.ordinal
    }

    private fun hidePillsViews() {
        BaseJavascriptCallback.bulkToAddSelectionModeEnabled = false
        val animCollapse = AnimationUtils.loadAnimation(AskApplication.appContext, R.anim.slide_bottom_out)
        binding.addToTrackActionPanel.root.startAnimation(animCollapse)
        animCollapse.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(arg0: Animation?) {}
            override fun onAnimationRepeat(arg0: Animation?) {}
            override fun onAnimationEnd(arg0: Animation?) {
                binding.addToTrackActionPanel.root.visibility = View.GONE
            }
        })
        val animCollapse1 = AnimationUtils.loadAnimation(AskApplication.appContext, R.anim.slide_top_out)
        binding.bulkAddToTrackMessageContainer.root.startAnimation(animCollapse1)
        animCollapse1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(arg0: Animation?) {}
            override fun onAnimationRepeat(arg0: Animation?) {}
            override fun onAnimationEnd(arg0: Animation?) {
                binding.bulkAddToTrackMessageContainer.root.visibility = View.GONE
            }
        })
    }

    fun isQueryEligibleForAutoAnalysis(dIData: PillsDomain) {
        if (dIData.isDataTooLarge) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            QueryEligibleForAutoAnalysis.qualifyForAutoAnalysis(dIData, this@ShowMoreAskFragment)
        }
    }

    private fun loadMorePills(domain: AnswerDomain, position: Int) {
        val retrofit = Utility.createRetrofit()
        if (null != disposable) {
            disposable?.dispose()
        }
        disposable = retrofit.create(IAskService::class.java)
            .getMorePills(MorePillsRequest(domain.response, domain.query))
            .subscribeOn(Schedulers.io())
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MorePillsConsumer(domain, this, position), { }, { })
    }

    fun hideLoadingViews() {
        binding.blurView.visibility = View.GONE
        binding.slidingDeck.visibility = View.GONE
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loadExploreForDiagnostics(diagnosticsExploreEvent: DiagnosticsExploreEvent) {
        if (!diagnosticsExploreEvent.source.equals(SOURCE, ignoreCase = true)) {
            return;
        }
        if (diagnosticsExploreEvent.followUpQuery != null) {
            presenter?.let { presenter ->
                val pillsQuery = diagnosticsExploreEvent.followUpQuery
                val pillsEvent = AskDiscoverEvent()
                val data = PillsDomain("", "", -1)
                data.setPillsQuery(pillsQuery)
                pillsEvent.pillsDomain = data
                presenter.onAskDiscoverEvent(pillsEvent)
            }
        } else if (diagnosticsExploreEvent.pillsDomain != null && diagnosticsExploreEvent.attribute != null) {
            presenter?.onPillSelected(
                diagnosticsExploreEvent.pillsDomain,
                diagnosticsExploreEvent.attribute,
                diagnosticsExploreEvent.analyticsConstants
            )

        }
    }

    override fun showAnswerList(domain: PillsDomain?) {
        binding.multiAnswer.visibility = View.VISIBLE
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        binding.multiAnswer.layoutManager = llm
        binding.multiAnswer.isNestedScrollingEnabled = false
        if (domain?.answerList != null && domain.answerList!!.size > 0) {
            val answers: MutableList<AnswerDomain> = mutableListOf()
            for (answer_domain in domain.answerList!!) {
                answers.add(answer_domain)
            }
            answerAdapter = ShowMoreAnswerAdapterNew(answers, null, globalCallback)
            binding.multiAnswer.adapter = answerAdapter
            answerAdapter?.notifyDataSetChanged()
            hideLoading()
        }
    }

    private fun onExploreClicked(query: Query?) {
        AnalyticsHelper.trackEvent(
            "Explore",
            AnalyticsHelper.pairsToJson(Pair("From", "Answer"))
        )
        presenter?.requestLatestAnswer(query)
    }

    override fun onRetry() {
        hideLoading()
    }

    private fun showVisualizations(item: PillsDomain, position: Int) {
        val visualizations: MutableList<String?> = ArrayList()
        val answerResult = item.latestAnswer
        val answer: Response? = if (answerResult != null) answerResult.answer else item.response
        if (WidgetUtil.isSupportedType(answer?.visualisation?.preferredType?.type!!)) {
            visualizations.add(answer?.visualisation?.preferredType?.type)
        }
        if (answer?.visualisation?.suggestedTypes != null && answer.visualisation?.suggestedTypes!!.isNotEmpty()) {
            answer.visualisation?.suggestedTypes?.let {
                var filteredData: MutableList<PreferredType> = it.filter { item -> WidgetUtil.isSupportedType(item.type!!) } as MutableList<PreferredType>
                filteredData.map { visualizations.add(it.type) }
            }
        }
        if (!item.isDataTooLarge!!) {
            binding.visualisationLayout.visibility = View.VISIBLE
            binding.visualisationLayout.removeAllViews()
            for ((index, visualizationType) in visualizations.withIndex()) {
                val imageView = ImageView(context)
                visualizationType?.let { binding.alternateVisualizationPanel.setVisualizationImage(imageView, it) }
                val ip = ViewGroup.LayoutParams.WRAP_CONTENT
                val p = LinearLayout.LayoutParams(ip, ip)
                p.setMargins(16, 16, 16, 8)
                imageView.layoutParams = p
                imageView.setPadding(8, 8, 8, 8)
                binding.visualisationLayout.addView(imageView)
                context?.let { imageView.setColorFilter(it.resources.getColor(R.color.gray_400), PorterDuff.Mode.SRC_IN) }
                if (index + 1 != visualizations.size) {
                    val separatorChar = TextView(context)
                    separatorChar.text = "|"
                    separatorChar.layoutParams = p
                    binding.visualisationLayout.addView(separatorChar)
                }
                if (visualizations[index].equals(item.selectedVisualization, ignoreCase = true)) {
                    context?.let { imageView.setColorFilter(it.resources.getColor(R.color.ink), PorterDuff.Mode.SRC_IN) }
                }
                imageView.setOnClickListener(
                    VisualizationOptionClickListener(
                        item,
                        visualizations,
                        index,
                        this,
                        item.selectedVisualization,
                        position,
                        imageView
                    )
                )
            }
            if(item.selectedVisualization == "TABLE"){
                val visualisationSetting = binding.visualisationLayout
                val textVisualisationSettings = TextView(context)
                textVisualisationSettings.text =resources.getString(R.string.VIZ_SETTINGS_CTA)
                textVisualisationSettings.setTextAppearance(context,R.style.PeriodDisplayTitleTextStyle)
                val ip = ViewGroup.LayoutParams.WRAP_CONTENT
                val p = LinearLayout.LayoutParams(ip, ip)
                p.setMargins(16, 16, 16, 8)
                textVisualisationSettings.layoutParams = p
                textVisualisationSettings.setPadding(8, 8, 8, 8)
                textVisualisationSettings.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(AskApplication.appContext, R.drawable.ic_arrow_right_grey),null)
                textVisualisationSettings.compoundDrawablePadding = Utility.dpToPxFromSystem(8)
                visualisationSetting.addView(textVisualisationSettings)
                textVisualisationSettings.setOnClickListener(ShowMoreAskClickListener(this, 7))
            }
        }
        binding.alternateVisualizationPanel.showVisualization(visualizations, item.selectedVisualization)
    }



}
