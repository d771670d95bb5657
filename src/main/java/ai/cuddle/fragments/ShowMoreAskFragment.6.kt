package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ShowMoreAnswerAdapterNew
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.event.wrapper.ChartDropdownClickEvent
import ai.cuddle.event.wrapper.CuratedAnalysisPeriodChange
import ai.cuddle.event.wrapper.DrillDownAskEvent
import ai.cuddle.event.wrapper.ExploreAnswerClickEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.ExploreFeedbackQuery
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.BusinessObjectQuery
import ai.cuddle.models.answer.CATEGORY
import ai.cuddle.models.curatedanalysis.CuratedAnalysisSearchRequest
import ai.cuddle.models.tableSettings.columnSettings.ColumnSettings
import ai.cuddle.presenter.InactiveNudgeAction
import ai.cuddle.presenter.ShowMoreAskCallback
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import ai.cuddle.views.ShowMoreAskView
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowMoreAskFragment : Fragment(), ShowMoreAskView, PillsDialog.PillDialogCallback,
    CustomAlternateVisualizationView.ICustomAlternateVisualizationListener,
    CustomDateFrequencyText.ICustomDateFrequencyCallback {

	private lateinit var binding: FragmentShowMoreBinding
	private var answerAdapter: ShowMoreAnswerAdapterNew? = null
	private var interactionListener: OnShowMoreFragmentInteractionListener? = null
	private var answerOptionClickListener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? = null
	var presenter: ShowMoreAskPresenter? = null
	private var disposable: Disposable? = null
	private var globalCallback: IGlobalCallback? = null
	private var contentView: View? = null
	private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
	private var sourceTag = "SHOW_MORE_ASK_FRAGMENT"
	private lateinit var feedbackReceiver: BroadcastReceiver

	override fun onAttach(context: Context) {
		super.onAttach(context)
		LocalBroadcastManager.getInstance(AskApplication.appContext).registerReceiver(
                feedbackReceiver, IntentFilter(
                    "FEEDBACK_BROADCAST_ACTION"
                )
            )
		if (context is AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener) {
			answerOptionClickListener = context
		}
		if (context is IGlobalCallback) {
			globalCallback = context
		}
		if (context !is OnShowMoreFragmentInteractionListener) {
			throw RuntimeException("$context must implement OnShowMoreFragmentInteractionListener")
		}
		interactionListener = context
	}

	override fun onDetach() {
		super.onDetach()
		LocalBroadcastManager.getInstance(AskApplication.appContext).unregisterReceiver(feedbackReceiver)
		interactionListener = null
		answerOptionClickListener = null
		globalCallback = null
		presenter?.pillsViewModel?.disposeRequest()
		viewModel.clearCuratedAnalysis()
		if (binding.cardRoot != null && layoutListener != null) {
			val vto = binding.cardRoot.viewTreeObserver
            vto?.removeOnGlobalLayoutListener(layoutListener)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onExploreAnswerClicked(exploreAnswerClickEvent: ExploreAnswerClickEvent) {
		if (exploreAnswerClickEvent.source != sourceTag) {
			return
		}
		if (exploreAnswerClickEvent.userContextRelationVO != null) {
			val presenter = presenter
			if (presenter != null) {
				Utility.createRetrofit().create(IAskService::class.java).sendExploreFeedback(
                        ExploreFeedbackQuery(
                            exploreAnswerClickEvent.userContextRelationVO!!
                        )
                    )
						.retry(3)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(ShowMoreAskCallback(presenter, 6),
                                ShowMoreAskCallback(presenter, 7),
								InactiveNudgeAction.INSTANCE)
			}
		}

        if (exploreAnswerClickEvent.query != null && exploreAnswerClickEvent.query
                ?.category === CATEGORY.DIAGNOSTIC_DATA_RETRIEVAL) {
			interactionListener?.onDiagnosticAnswerClicked(exploreAnswerClickEvent)
			return
		}
		AnalyticsHelper.trackEvent(
				"Answer Detail",
				AnalyticsHelper.pairsToJson(
                    arrayOf(
                        Pair(
                            "Opened from", "Explore - "
                                    + exploreAnswerClickEvent.groupType
                        )
                    )
                )
		)
		clearContent()
		val presenter = presenter
		if (presenter != null) {
			if (exploreAnswerClickEvent.pillsDomain != null) {
				if (presenter.pillDomains.size > 0) {
					val pPillsDomain = presenter.pillDomains[presenter.pillDomains.size - 1]
					pPillsDomain.selectedPill = ""
					exploreAnswerClickEvent.pillsDomain!!.title = ""
				}
				presenter.selectedIndex++
				presenter.pillDomains.add(
						exploreAnswerClickEvent.pillsDomain!!
				)
				presenter.currentDomain = exploreAnswerClickEvent.pillsDomain
				presenter.view.updateUi(
						presenter.currentDomain, presenter.pillDomains.size
				)
			} else if (exploreAnswerClickEvent.query != null) {
				if (exploreAnswerClickEvent.query?.category === CATEGORY.BUSINESS_OBJECT_DATA_RETRIEVAL) {
					if (presenter.currentDomain != null) {
						presenter.currentDomain!!.selectedPill =
								exploreAnswerClickEvent.query?.label
					}
				}
				presenter.selectedIndex++
				val domain = PillsDomain(null, presenter.currentDomain?.questionId, presenter.pillDomains.size)
				domain.pillsQuery = exploreAnswerClickEvent.query
				presenter.startPillsQuery(domain, null)
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onChangeCuratedAnalysisPeriod(curatedAnalysisPeriodChange: CuratedAnalysisPeriodChange) {
		if (curatedAnalysisPeriodChange.source != "SHOW_MORE_ASK_FRAGMENT_CURATED_ANALYSIS") {
			return
		}
		if (presenter?.currentDomain?.curatedAnalysis != null &&
            presenter?.currentDomain?.curatedAnalysis?.displayTitle?.filters?.isNotEmpty() == true
        ) {
			val curatedAnalysis = CuratedAnalysisSearchRequest(
					presenter?.currentDomain?.curatedAnalysis?.displayTitle?.filters!![DEFAULT_INDEX],
                    Utility.getUserId(AskApplication.appContext), (presenter?.currentDomain?.curatedAnalysis?.displayTitle?.period
                    ?.periodicity?.name ?: "")
                            + " " + curatedAnalysisPeriodChange.period
			)
			viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
				val curatedAnalysisList =
					viewModel.searchCuratedAnalysisByRequest(curatedAnalysis)
				if (curatedAnalysisList.isNotEmpty()) {
					if (presenter?.currentDomain?.pillsQuery != null &&
                        presenter?.currentDomain?.pillsQuery is BusinessObjectQuery
                    ) {
						val eventProps: MutableList<Pair<String?, String?>> =
							ArrayList()
						eventProps.add(
							Pair(
									"Type", curatedAnalysisList[DEFAULT_INDEX].type.toString()
							)
						)
						eventProps.add(Pair("From", "Time Period Change"))
						if (curatedAnalysisList[DEFAULT_INDEX].displayTitle
                                ?.period != null && curatedAnalysisList[DEFAULT_INDEX].displayTitle
                                ?.isIntendedPeriod == false
                        ) {
							eventProps.add(Pair("Time Period Specified", "TRUE"))
						} else {
							eventProps.add(Pair("Time Period Specified", "FALSE"))
						}
						AnalyticsHelper.trackEvent(
							"Curated Analysis",
							AnalyticsHelper.pairsToJson(
								eventProps.toTypedArray()
							)
						)
						withContext(Dispatchers.Main) {
							handleCuratedAnalysisPeriodChange(
								curatedAnalysisList,
								curatedAnalysisPeriodChange
							)
						}
					}
				}
			}
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onColumnSettingsClicked(bottomNavigationStateEvent: ChartDropdownClickEvent) {
		if (bottomNavigationStateEvent.source != "SHOW_MORE_ASK_FRAGMENT") {
			return
		}
		val columnSettings = Gson().fromJson(
				bottomNavigationStateEvent.data, ColumnSettings::class.java
		)
		globalCallback?.showColumnSettings(columnSettings)
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	@Throws(JsonProcessingException::class)
	fun onColumnSettingsResetClicked(tablePivot: DummyData) {
		if (contentView is WebView) {
			var url: String? = null
			// Table action codes: 1 and 2 sort, 3 pivot, 4 reset, 0 search
			when (tablePivot.type) {
                1, 2 -> {
                    url = (("javascript:sortTableByColumn("
                            + Utility.createObjectMapper().writeValueAsString(
                        tablePivot.value
                    )) + " )")
                }
                3 -> {
                    url = (("javascript:pivotRowOrColumn("
                            + Utility.createObjectMapper().writeValueAsString(
                        tablePivot.value
                    )) + ')')
                }
                4 -> {
                    url = "javascript:resetTable()"
                }
                0 -> {
                    url = (("javascript:" + "searchOnColumn("
                            + Utility.createObjectMapper().writeValueAsString(
                        tablePivot.value
                    )) + ')')
                }
            }
			LoggerUtility.log("URL", url)
			if (url != null) {
                (contentView as WebView).loadUrl(url)
            }
		}
	}

	override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
		binding = FragmentShowMoreBinding.inflate(inflater, container, false)
		return binding.root
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onDrillDown(drillDownAskEvent: DrillDownAskEvent) {
		if (drillDownAskEvent.source != sourceTag) {
			return
		}
		val presenter = presenter ?: return
		presenter.view.onRetry()
		if (drillDownAskEvent.answer != null && drillDownAskEvent.answer!!.response != null) {
			presenter.currentDomain = drillDownAskEvent.answer
			if (presenter.pillDomains.size > 0) {
                presenter.currentDomain!!.setTitle(drillDownAskEvent.answer!!.query!!.label)
				presenter.pillDomains[presenter.selectedIndex].selectedPill =
                    presenter.currentDomain!!.title
			}
			// Drop the pills after the selected one before appending the drilled-down answer
			if (presenter.selectedIndex != presenter.pillDomains.size - 1) {
				presenter.pillDomains = presenter.pillDomains
                    .subList(DEFAULT_INDEX, presenter.selectedIndex + 1)
			}
			presenter.selectedIndex++
			presenter.pillDomains.add(presenter.currentDomain!!)
			presenter.view.updateUi(
					presenter.currentDomain, presenter.pillDomains.size
			)
			if (presenter.currentDomain?.title != null && presenter.currentDomain?.title!!.isNotEmpty()) {
                presenter.view.onStatusChanged(true, presenter.currentDomain?.title)
			} else {
				presenter.view.onPillsUpdated()
			}
		} else {
            presenter.view.showErrorState("")
		}
	}
	companion object {
		private const val DEFAULT_INDEX = 0
	}
}
