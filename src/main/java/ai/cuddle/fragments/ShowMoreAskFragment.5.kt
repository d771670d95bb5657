package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.activities.LoginLiveDataObserver
import ai.cuddle.adapters.ShowMoreAnswerAdapterNew
import ai.cuddle.custom.CustomAlternateVisualizationView
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.PillsDialog
import ai.cuddle.databinding.FragmentShowMoreBinding
import ai.cuddle.fragments.callbacks.IGlobalCallback
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.answer.visualization.PreferredType
import ai.cuddle.presenter.ShowMoreAskPresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.views.ShowMoreAskView
import ai.cuddle.widget.callbacks.BaseJavascriptCallback
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import ai.cuddle.utils.setThemeToApp
import java.util.Locale

class ShowMoreAskFragment : Fragment(), ShowMoreAskView, PillsDialog.PillDialogCallback,
    CustomAlternateVisualizationView.ICustomAlternateVisualizationListener,
    CustomDateFrequencyText.ICustomDateFrequencyCallback {
    private lateinit var binding: FragmentShowMoreBinding
    private var answerAdapter: ShowMoreAnswerAdapterNew? = null

    private var interactionListener: OnShowMoreFragmentInteractionListener? = null

    private var answerOptionClickListener: AnswerOptionsListDialogFragment.OnAnswerOptionClickedListener? = null
    private var presenter: ShowMoreAskPresenter? = null
    private var globalCallback: IGlobalCallback? = null
    private var contentView: View? = null
    private var answerPosition: Int = 0
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var answerCount: Int? = 0
    private var sourceTag = "SHOW_MORE_ASK_FRAGMENT"
    private val viewModelLazy: Lazy<DetailScreenViewModel> = viewModels()

    // Renders the widget for the given view type into the chart container.
    fun renderVisualization(
        viewType: String?,
        answerDomain: AnswerDomain,
        dimensions: Double,
        visualization: PreferredType
    ) {
        binding.chart.removeAllViews()

        setContainerHeight(dimensions)
        val trackViz = Utility.objectMapper.writeValueAsString(visualization)
        answerDomain.setVisualizationJson(trackViz)
        try {
            answerDomain.setSummaryView(false)
            contentView = WidgetUtil(
                viewType!!,
                answerDomain,
                binding.chart.context,
                0.0,
                false,
                true
            ).render()
            binding.chart.addView(contentView)
            if (contentView is TextView) {
                (contentView as TextView).setTextAppearance(AskApplication.appContext, R.style.m_kpi_number_02)
            }
            setContainerHeight(0.0)
            val type = viewType.uppercase(Locale.getDefault())
            when (type) {
                "BAR" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "TABLE" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "MULTI_MEASURE_TREND" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "TREND" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "COLUMN" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "TARGETED_AGAINST_TREND" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
                "TARGETED_AGAINST_BAR" -> (contentView as WebView).addJavascriptInterface(
                    BaseJavascriptCallback(
                        answerDomain.query, sourceTag,
                        answerDomain.latestAnswer?.query
                    ), "cuddleV2"
                )
            }
            if (viewType.contains("TABLE", true) || viewType.contains("LIST", true)) {
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).leftMargin = 0
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).rightMargin = 0
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).marginStart = 0
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).marginEnd = 0
                if (viewType == "TABLE") (binding.chart.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    0 else (binding.chart.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    Utility.dpToPxFromSystem(8)
            } else {
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).topMargin = Utility.dpToPxFromSystem(16)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    Utility.dpToPxFromSystem(8)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).leftMargin = Utility.dpToPxFromSystem(16)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).rightMargin = Utility.dpToPxFromSystem(16)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).marginStart = Utility.dpToPxFromSystem(16)
                (binding.chart.layoutParams as RelativeLayout.LayoutParams).marginEnd = Utility.dpToPxFromSystem(16)
            }
            binding.chart.requestLayout()
            binding.chart.visibility = View.VISIBLE
            contentView?.setOnTouchListener(ShowMoreTouchListener(this, viewType))
            if (WidgetUtil.isVisualizationType(viewType)) {
                interactionListener?.onVisualisationSelected()
            }
            binding.chart.requestLayout()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        interactionListener?.onRefreshAnswerView(sourceTag)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        interactionListener?.hideKeyboard()

        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        answerPosition = displaymetrics.widthPixels

        // The opening screen passes its name under "From"
        val fragmentArguments = arguments
        if (fragmentArguments?.getString("From") != null) {
            if (fragmentArguments.getString("From").equals("ASK_FRAGMENT")) {
                sourceTag = "SHOW_MORE_ASK_FRAGMENT"
                interactionListener?.setFromTag("ASK_FRAGMENT", false)
            } else {
                sourceTag = "SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT"
                interactionListener?.setFromTag("SHOW_MORE_EXP_DIAGNOSTIC_FRAGMENT", false)
            }
        } else {
            sourceTag = "SHOW_MORE_ASK_FRAGMENT"
            interactionListener?.setFromTag("ASK_FRAGMENT", false)
        }
        val showMorePresenter = presenter
        if (showMorePresenter != null && showMorePresenter.pillDomains.isNotEmpty()) {
            showMorePresenter.currentDomain?.let {
                showMorePresenter.view.updateUi(
                    it,
                    showMorePresenter.selectedIndex + 1
                )
            }
        }
        binding.blurView.setOnClickListener(ShowMoreAskClickListener(this, 1))
        layoutListener = GlobalLayoutHandler(this)
        binding.cardRoot.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        binding.backToTop.setOnClickListener(ShowMoreAskClickListener(this, 2))
        binding.backToTop.i()
        binding.scrollView.setOnScrollChangeListener(ScrollChangeListener(this, 1))
        binding.showMoreOptions.setOnClickListener(ShowMoreAskClickListener(this, 3))
        setThemeToApp {
            binding.periodCrossOverPanel.setBackgroundColor(
                Utility.parseColorString(AskApplication.getThemeTokens().supportWarningBorder)
            )
            binding.periodCrossOverMessage.setTextColor(
                Utility.parseColorString(AskApplication.getThemeTokens().supportWarningText)
            )
            binding.periodCrossOverMessageTwo.setTextColor(
                Utility.parseColorString(AskApplication.getThemeTokens().supportWarningText)
            )

            binding.backToTop.backgroundTintList = ColorStateList.valueOf(
                Utility.parseColorString(AskApplication.getThemeTokens().uiInteractive)
            )
            binding.progressBar.k()
        }

        val viewModel = getViewModel()
        viewModel.loginLiveData.g(viewLifecycleOwner,
            LoginLiveDataObserver(this))

        binding.analysisPanel.actionButton.setOnClickListener(
            ShowMoreAskClickListener(
                this,
                4

            )
        )
        binding.exploreContainer.setShowAddToTrackButtonCallback {
            BaseJavascriptCallback.bulkToAddSelectionModeEnabled = true
            AnimationUtils.loadAnimation( //animate add to track panel
                AskApplication.appContext,
                R.anim.slide_bottom_in
            ).apply {
                duration = 250
                binding.addToTrackActionPanel.container.visibility = View.VISIBLE
                binding.addToTrackActionPanel.container.startAnimation(this)
            }
            AnimationUtils.loadAnimation( //animate add to track message panel
                AskApplication.appContext,
                R.anim.slide_top_in
            ).apply {
                duration = 250
                binding.bulkAddToTrackMessageContainer.container.visibility = View.VISIBLE
                binding.bulkAddToTrackMessageContainer.container.startAnimation(this)
            }
            binding.backToTop.i()
        }

        //bulk add to tracking panel click listeners.
        binding.addToTrackActionPanel.primaryButton.setOnClickListener(ShowMoreAskClickListener(this, 5))
        binding.addToTrackActionPanel.secondaryButton.setOnClickListener(ShowMoreAskClickListener(this, 6))

       }

}
