package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.ShowMoreAnswerAdapterNew
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.data.viewmodels.DetailScreenViewModel
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.event.wrapper.BottomNavigationStateEvent
import ai.cuddle.event.wrapper.UpdateWebViewHeightEvent
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.tableSettings.TablePivot
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import ai.cuddle.utils.XpEdgeEffect
import ai.cuddle.views.ShowMoreAskView
import ai.cuddle.salespulse.R
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.fasterxml.jackson.core.JsonProcessingException
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class ShowMoreAskFragment : Fragment(),
    ShowMoreAskView,
    PillsDialog.PillDialogCallback,
    CustomAlternateVisualizationView.ICustomAlternateVisualizationListener,
    CustomDateFrequencyText.ICustomDateFrequencyCallback {
    lateinit var binding: FragmentShowMoreBinding
    val viewModelLazy: Lazy<DetailScreenViewModel> = viewModels()
    var answerPosition = 0
    var answerAdapter: ShowMoreAnswerAdapterNew? = null
    var interactionListener: OnShowMoreFragmentInteractionListener? = null
    var answerOptionClickListener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? = null
    var presenter: ShowMoreAskPresenter? = null
    var disposable: Disposable? = null
    var globalCallback: IGlobalCallback? = null
    var contentView: View? = null
    var sourceTag = "SHOW_MORE_ASK_FRAGMENT"

    override fun updateUi(
        pillsDomain: PillsDomain?,
        position: Int,
        height: Double
    ) {
        if(!isVisible) return
        ViewTooltip.c()
        binding.messageView.visibility = View.GONE
        binding.offlineLayout.container.visibility = View.GONE
        binding.errorLayout.container.visibility = View.GONE
        binding.visualizationOptionsView.resetState()
        val answer = IntArray(2)
        if (pillsDomain != null && isVisible) {
            XpEdgeEffect.a(binding.scrollView, ContextCompat.getColor(AskApplication.appContext, R.color.slate_grey))
            binding.emptyLayout.container.visibility = View.GONE
            binding.visualizationOptionsView.clearViews()
            binding.visualizationOptionsView.visibility = View.GONE

            if (pillsDomain.response == null && (pillsDomain.curatedAnalysis != null || pillsDomain.groupResponseVO != null)) {
                binding.chartContainer.visibility = View.GONE
                binding.chartContainer.removeAllViews()
                binding.bigAnswerLayout.visibility = View.GONE
                binding.noDataLayout.visibility = View.GONE
                binding.crossOverLayout.visibility = View.GONE
                binding.answerActionsLayout.visibility = View.GONE
                interactionListener?.setAnswerOptionsVisible(false)
                binding.answerLayout.visibility = View.GONE

                var isCA = false
                pillsDomain.curatedAnalysis?.let {
                    isCA = true
                    updateCuratedAnalysisOutput(it, false)
                    getViewModel().updateCuratedAnalysis(pillsDomain.curatedAnalysis!!)
                }

                pillsDomain.groupResponseVO?.let {
                    if(isCA) {
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(2500)
                            showTopMeasureGroup(pillsDomain)
                        }
                    } else showTopMeasureGroup(pillsDomain)
                }

                if((presenter?.pillDomains?.size?:0) > 1) interactionListener?.setPillsNavigationVisible(true)
                else interactionListener?.setPillsNavigationVisible(false)
                binding.pillsLayout.visibility = View.VISIBLE

                hideLoading()
            } else {
                if((presenter?.pillDomains?.size?:0) > 1) interactionListener?.setPillsNavigationVisible(true)
                else interactionListener?.setPillsNavigationVisible(false)
                renderAnswer(pillsDomain)
                if (pillsDomain.bigAnswer) {
                    binding.bigAnswerLayout.visibility = View.VISIBLE
                    binding.bigAnswerText.text = Utility.getBigAnswerMessage()
                    binding.chartContainer.visibility = View.GONE
                    binding.crossOverLayout.visibility = View.GONE
                    binding.answerActionsLayout.visibility = View.GONE
                } else if (
                    (pillsDomain.latestAnswer == null ||
                        (pillsDomain.latestAnswer?.answer != null &&
                            pillsDomain.latestAnswer?.answer?.result.isNullOrEmpty())) &&
                    pillsDomain.response?.result.isNullOrEmpty()
                ) {
                    binding.chartContainer.visibility = View.GONE
                    binding.chartContainer.removeAllViews()
                    binding.bigAnswerLayout.visibility = View.GONE
                    binding.noDataLayout.visibility = View.VISIBLE
                    binding.crossOverLayout.visibility = View.GONE
                    binding.answerActionsLayout.visibility = View.GONE
                    interactionListener?.setAnswerOptionsVisible(false)
                    binding.pillsLayout.visibility = View.GONE
                    binding.visualizationOptionsView.binding.optionsLayout.visibility=View.GONE
                    binding.visualizationOptionsView.binding.analysisContainer.visibility=View.GONE
                    binding.fiscalPeriodText.visibility = View.GONE
                } else {
                    updateSelectedVisualization()
                    if (pillsDomain.info != null) {
                        binding.infoText.visibility = View.VISIBLE
                        binding.infoText.text = pillsDomain.info
                    } else {
                        binding.infoText.visibility = View.GONE
                    }

                    binding.visualizationOptionsView.binding.analysisContainer.removeAllViews()
                    binding.visualizationOptionsView.binding.analysisContainer.visibility = View.GONE

                    val queryForExplore = pillsDomain.query

                    if (pillsDomain.latestAnswer?.answer?.result != null && pillsDomain.latestAnswer?.answer?.result?.isNotEmpty() == true) {
                        binding.chartContainer.visibility = View.VISIBLE
                        binding.bigAnswerLayout.visibility = View.GONE
                        binding.noDataLayout.visibility = View.GONE

                        // Fall back to the preferred type when the selected one is not suggested
                        if (pillsDomain.selectedVisualization != null) {
                            val foundInSuggested = (pillsDomain.latestAnswer?.answer?.visualisation?.suggestedTypes?.filter { it.type.equals(pillsDomain.selectedVisualization, true) }?.size ?: 0)

                            if (foundInSuggested == 0)
                                pillsDomain.selectedVisualization = pillsDomain.latestAnswer?.answer?.visualisation?.preferredType!!.type
                        }

                        showVisualizations(pillsDomain, position)
                        interactionListener?.setAnswerOptionsVisible(true)

                        if (pillsDomain.selectedVisualization != null && !pillsDomain.latestAnswer?.answer?.visualisation?.preferredType!!.type!!.equals(pillsDomain.selectedVisualization, true)) {
                            pillsDomain.latestAnswer?.answer?.visualisation?.suggestedTypes?.forEach {
                                if (it.type!!.equals(pillsDomain.selectedVisualization, true)) {
                                    renderVisualization(
                                        it.type,
                                        pillsDomain,
                                        height,
                                        it
                                    )
                                }
                            }
                        } else {
                            renderVisualization(
                                pillsDomain.latestAnswer?.answer?.visualisation?.preferredType?.type,
                                pillsDomain,
                                height,
                                pillsDomain.latestAnswer?.answer?.visualisation!!.preferredType!!
                            )
                        }

                        val start =
                            AnswerInterpretationUtils.getPeriodSelectionText(AskApplication.appContext, pillsDomain.query!!)
                        val seewhatString =
                            if (start.equals(AskApplication.appContext.resources.getString(R.string.ASK_CARD_CTA_SELECT_PERIOD_TITLE), true)) ""
                            else start
                        var durationString = AnswerInterpretationUtils.loadLatestAnswerMessage(pillsDomain.latestAnswer)
                        durationString = durationString.trim()

                        val firstLineOfCrossOver = AskApplication.appContext.resources.getString(
                            R.string.PERIOD_CROSS_OVER_MESSAGE_FIRST_LINE,
                            seewhatString
                        )
                        val secondLineOfCrossOver = AskApplication.appContext.resources.getString(
                            R.string.PERIOD_CROSS_OVER_MESSAGE_SECOND_LINE,
                            durationString.toString().lowercase(Locale.getDefault()).replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            })
                        binding.crossOverFirstLine.text = firstLineOfCrossOver
                        binding.crossOverSecondLine.text = secondLineOfCrossOver

                        answer[0] =
                            pillsDomain.latestAnswer?.answer?.resultMetadata?.length ?: 0
                        answer[1] = pillsDomain.latestAnswer?.answer?.result?.size ?: 0
                    } else {
                        showVisualizations(pillsDomain, position)
                        binding.bigAnswerLayout.visibility = View.GONE
                        binding.chartContainer.visibility = View.VISIBLE
                        binding.noDataLayout.visibility = View.GONE
                        binding.crossOverLayout.visibility = View.GONE
                        interactionListener?.setAnswerOptionsVisible(true)

                        if (pillsDomain.selectedVisualization != null && !pillsDomain.response?.visualisation!!.preferredType!!.type!!.equals(pillsDomain.selectedVisualization, true)) {
                            pillsDomain.response?.visualisation?.suggestedTypes!!.forEach {
                                if (it.type!!.equals(pillsDomain.selectedVisualization, true)) {
                                    renderVisualization(
                                        it.type,
                                        pillsDomain,
                                        height,
                                        it
                                    )
                                }
                            }
                        } else {
                            renderVisualization(
                                pillsDomain.response?.visualisation?.preferredType?.type,
                                pillsDomain,
                                height,
                                pillsDomain.response?.visualisation?.preferredType!!
                            )
                        }

                        answer[0] = pillsDomain.response?.resultMetadata?.length ?: 0
                        answer[1] = pillsDomain.response?.result?.size ?: 0
                    }

                    runAutoAnalysis(pillsDomain)
                    setLoading(false)
                    showQueryError(false, queryForExplore, false)

                    if (pillsDomain.curatedAnalysis == null) {
                        getViewModel().clearCuratedAnalysis()
                        binding.visualizationOptionsView.binding.analysisContainer.removeAllViews()
                    } else if (pillsDomain.curatedAnalysis?.request?.answerTemplates != null) {
                        updateCuratedAnalysisOutput(pillsDomain.curatedAnalysis, false)
                        getViewModel().updateCuratedAnalysis(pillsDomain.curatedAnalysis)
                    }

                    if (pillsDomain.groupResponseVO == null) {
                        if (!pillsDomain.isDataTooLarge) {
                            if (pillsDomain.latestAnswer?.answer?.result?.isNotEmpty() == true) {
                                presenter?.fetchExploreForAnswer(queryForExplore, sourceTag)
                            } else {
                                presenter?.fetchExplore(queryForExplore, sourceTag)
                            }
                        }
                    } else {
                        setLoading(false)
                        showQueryError(false, queryForExplore, false)
                        updateExploreUI(pillsDomain.groupResponseVO!!)
                    }

                    binding.pillsLayout.visibility = View.VISIBLE

                    if (pillsDomain.moreMapOfPills.isNullOrEmpty() && pillsDomain.response?.result?.isNotEmpty() == true) {
                        loadMorePills(pillsDomain, position)
                    } else if (pillsDomain.moreMapOfPills.isNullOrEmpty() &&
                        pillsDomain.response?.result.isNullOrEmpty() &&
                        pillsDomain.latestAnswer?.answer?.result?.isNotEmpty() == true
                    ) {
                        loadMorePills(pillsDomain, position)
                    } else {
                        binding.pillsLayout.visibility = View.VISIBLE
                        setupPillButtons(pillsDomain, position)
                    }

                    presenter?.onAnswerDisplayed()
                    binding.fiscalPeriodText.text = getString(
                        R.string.FISCAL_PERI,
                        Utility.getCalendarBasisLabel(presenter?.answerDomain?.query?.calendarBasis)
                    )
                }

                if (pillsDomain.isDataTooLarge) {
                    binding.largeDataLayout.visibility = View.VISIBLE
                    val largeDataMessage = AskApplication.appContext.getString(R.string.ASK_CARD_LARGE_DATA_MESSAGE)
                    // The text after the first sentence is the clickable link
                    val linkStart = largeDataMessage.indexOf(".") + 2
                    val spannable = SpannableString(largeDataMessage)
                    spannable.setSpan(UnderlineSpan(), linkStart, largeDataMessage.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    spannable.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            globalCallback?.onLargeDataClicked(answer[1], answer[0])
                        }
                    }, linkStart, largeDataMessage.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(AskApplication.appContext, R.color.custom_date_text_color)),
                        linkStart,
                        largeDataMessage.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    binding.largeDataText.text = spannable
                    binding.largeDataText.movementMethod = LinkMovementMethod.getInstance()
                    binding.exportLayout.container.visibility = View.GONE
                } else {
                    binding.largeDataLayout.visibility = View.GONE
                }

                if (pillsDomain.latestAnswer != null) {
                    binding.dateFrequencyText.bind(
                        AnswerInterpretationUtils.getDateText(pillsDomain),
                        AnswerInterpretationUtils.getFrequencyText(AskApplication.appContext, pillsDomain.latestAnswer.query),
                        pillsDomain,
                        this,
                        position,
                        binding.transactionDate
                    )
                    showAttributeOptions(!pillsDomain.latestAnswer.answer?.resultMetadata?.attributes.isNullOrEmpty())
                } else {
                    binding.dateFrequencyText.bind(
                        AnswerInterpretationUtils.getDateText(pillsDomain),
                        AnswerInterpretationUtils.getFrequencyText(AskApplication.appContext, pillsDomain.query),
                        pillsDomain,
                        this,
                        position,
                        binding.transactionDate
                    )
                    showAttributeOptions(!pillsDomain.response?.resultMetadata?.attributes.isNullOrEmpty())
                }

                presenter?.onPillsDomainShown(pillsDomain)
                binding.answerLayout.visibility = View.VISIBLE
                hideLoading()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChartHeight(updateWebViewHeightEvent: UpdateWebViewHeightEvent) {
        if (updateWebViewHeightEvent.source.equals(sourceTag, true)) {
            val view = contentView
            if (view != null && view is WebView) {
                (view as WebView)
                    .loadUrl("javascript:window.WebViewResizer.processHeight(document.querySelector('body').offsetHeight);")
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Throws(JsonProcessingException::class)
    fun onColumnSettingsClicked(tablePivot: TablePivot) {
        if (contentView is WebView) {
            val script = "javascript:pivotTable(" +
                Utility.getObjectMapper().writeValueAsString(tablePivot.tablePivot) + ')'
            (contentView as WebView).loadUrl(script)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBottomNavigationViewStateChanged(bottomNavigationStateEvent: BottomNavigationStateEvent) {
    }

    override fun onPillsDomainUpdated(pillsDomain: PillsDomain?) {}
}
