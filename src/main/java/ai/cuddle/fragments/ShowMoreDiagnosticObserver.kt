/*
 * Binds a loaded alert, or an error state, onto the views of a ShowMoreDiagnosticFragment whenever
 * the observed LiveData changes. For an alert it fills the header text, shows a one-time "more
 * info" tooltip, renders the alert's chart into the chart layout and wires the analysis and "more
 * info" buttons. When the fragment has a presenter, it also builds header and item rows from the
 * answer groups, starts the follow-up explorability check and offers attribute options. Results
 * are written back into fragment fields (query, webView, alertWrapper) so that other fragment code
 * can read them later.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.models.AnalysisResponse
import ai.cuddle.models.alert.AlertWraper
import ai.cuddle.models.answer.Response
import ai.cuddle.onboarding.OnBoardingWidgetUtil
import ai.cuddle.onboarding.OnboardingType
import ai.cuddle.onboarding.renderparams.ToolTipRenderParams
import ai.cuddle.presenter.InactiveNudgeAction
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import ai.cuddle.utils.ViewTooltip
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.widget.callbacks.BaseJavascriptCallback

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class ShowMoreDiagnosticObserver(
    val fragment: ShowMoreDiagnosticFragment,
    val callbackType: Int
) : Observer<Any> {
    // callbackType 0 renders the loaded alert, any other value shows the error state
    override fun onChanged(value: Any) {
        // callbackType is fixed at construction, so each observer instance handles only one kind
        // of value; the cast below throws if the value does not match that kind.
        when (callbackType) {
            0 -> {
                val alertWrapper = value as AlertWraper
                // binding!! requires the fragment's view binding to be set; a change that arrives
                // after the binding is cleared throws here.
                fragment.binding!!.let { binding ->
                    binding.zeroNudgeImageView.visibility = View.VISIBLE
                    binding.moreInfo.visibility = View.VISIBLE
                    fragment.query = alertWrapper.alertResponse?.query
                    // A missing notification text leaves the summary empty rather than showing
                    // "null".
                    binding.summaryTextView.text = alertWrapper.alertResponse?.notificationText ?: ""
                    // The calendar basis of the alert's query is turned into a label and inserted
                    // into the FISCAL_PERI string resource.
                    binding.estimatedAnalysisTimeTextView.text =
                        fragment.getString(
                            R.string.FISCAL_PERI,
                            Utility.getDateOptionLabel(alertWrapper.alertResponse?.query?.calendarBasis)
                        )
                    // The stored flag makes the tooltip appear only until it is first shown; a
                    // missing flag counts as false, and the flag is set to true once show() has
                    // been called.
                    if (!Utility.getBooleanPreference(
                            fragment.context,
                            "ONBOARDING_MORE_INFO",
                            false
                        )
                    ) {
                        val moreInfoToolTipRenderParams = ToolTipRenderParams(binding.moreInfo)
                        moreInfoToolTipRenderParams.onboardingType = OnboardingType.POPUP_WINDOW
                        moreInfoToolTipRenderParams.message =
                            fragment.getString(R.string.NUDGE_DETAIL_SCREEN_ON_VIEW_DETAIL_POPOVER_MESSAGE)
                        moreInfoToolTipRenderParams.title = null
                        moreInfoToolTipRenderParams.backgroundRes = R.drawable.more_info_onboarding_bg
                        val tooltip = ViewTooltip.on(binding.moreInfo)
                        tooltip.tooltipView.setWithShadow(false)
                        tooltip.tooltipView.setCustomView(
                            OnBoardingWidgetUtil(
                                moreInfoToolTipRenderParams,
                                fragment.requireContext()
                            ).createView()
                        )
                        tooltip.tooltipView.setColor(
                            ContextCompat.getColor(
                                fragment.requireContext(), R.color.more_info_tooltip_bg
                            )
                        )
                        tooltip.tooltipView.setCorner(30)
                        tooltip.tooltipView.setText("Get more information for this alert")
                        // Arrow width and height are given in dp, so 10 is converted to pixels for
                        // the current screen density.
                        tooltip.tooltipView.setArrowHeight(Utility.dpToPxFromSystem(10))
                        tooltip.tooltipView.setArrowWidth(Utility.dpToPxFromSystem(10))
                        tooltip.tooltipView.setPosition(ViewTooltip.Position.RIGHT)
                        tooltip.show()
                        Utility.putBooleanPreference(fragment.context, "ONBOARDING_MORE_INFO", true)
                    }
                    // Any failure in rendering is printed and swallowed, for example a null
                    // preferred type (the !! below), a null query, or a rendered view that is not
                    // a WebView. The chart is then not added, the loading view stays visible, and
                    // the button setup that follows still runs.
                    try {
                        fragment.webView = WidgetUtil(
                            alertWrapper.alertResponse?.answer?.visualisation?.preferredType?.type!!,
                            alertWrapper,
                            fragment.context ?: AskApplication.getAppContext(),
                            0.0,
                            true
                        ).render()
                        // Old views are cleared first, so a second alert emission replaces the
                        // chart instead of stacking a second one under it.
                        binding.chartLayout.removeAllViews()
                        fragment.webView?.let {
                            // The chart fills the width and takes its own height.
                            val lp = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            it.layoutParams = lp
                            binding.chartLayout.addView(it)
                            binding.chartLayout.visibility = View.VISIBLE
                            // The loading view is hidden only once a chart view exists.
                            binding.loadingView.visibility = View.GONE
                            // Uppercasing makes the match case-insensitive, so "table" and "Table"
                            // both select the branch; only table charts get the "cuddleV2"
                            // JavaScript interface.
                            when (alertWrapper.alertResponse?.answer?.visualisation?.preferredType?.type!!.uppercase()) {
                                "TABLE" -> {
                                    (it as WebView).addJavascriptInterface(
                                        BaseJavascriptCallback(
                                            alertWrapper.alertResponse?.query!!,
                                            fragment::class.java.simpleName
                                        ),
                                        "cuddleV2"
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Both buttons share one listener class, told apart by the mode argument: 0
                    // for the curated button, 1 for the track button.
                    binding.analysisButtonLayout.curatedButton.setOnClickListener(
                        CuratedAnalysisClickListener(
                            fragment, alertWrapper, 0
                        )
                    )
                    binding.analysisButtonLayout.trackButton.setOnClickListener(
                        CuratedAnalysisClickListener(
                            fragment, alertWrapper, 1
                        )
                    )
                    fragment.listener?.onFragmentShown("SHOW_MORE_DIAGNOSTIC_FRAGMENT")
                    // The wrapper is stored on the fragment so that later handlers, such as the
                    // "more info" listener wired next with code 5, can read the alert.
                    fragment.alertWrapper = alertWrapper
                    binding.moreInfo.setOnClickListener(ShowMoreDiagnosticClickListener(fragment, 5))
                    // The analysis list, the follow-up check and the attribute options all need
                    // the presenter, so none of them happen when it is null.
                    fragment.presenter?.let {
                        val toList =
                            alertWrapper.alertResponse?.answer?.answerGroup
                        // defaultList gets one header row per answer group, and sList gets one row
                        // per answer. For example, a group of three answers where two have a
                        // visualisation adds one header to defaultList and two rows to sList, both
                        // tagged with the group's type.
                        val defaultList = ArrayList<AnalysisResponse>()
                        val sList = ArrayList<AnalysisResponse>()
                        toList?.let {
                            for (answerGroup in it) {
                                val answers: List<Response>? = answerGroup.answers
                                val analysisType = answerGroup.type
                                val answersWithVisualisation: List<Response>? = answers?.filter { it.visualisation != null }
                                // Groups with no visualised answers add no header and no rows.
                                if ((answersWithVisualisation?.size ?: 0) > 0) {
                                    defaultList.add(AnalysisResponse(isHeader = true, type = analysisType))
                                    answersWithVisualisation?.let {
                                        for (response in it) {
                                            var preferredType: String? = null
                                            var metaData: String? = null
                                            response.visualisation?.let {
                                                // The preferred type is stored as a JSON string; the
                                                // metadata is serialized only when present,
                                                // otherwise it stays null.
                                                preferredType =
                                                    Utility.createObjectMapper().writeValueAsString(
                                                        response.visualisation?.preferredType
                                                    )
                                                metaData = response.visualisation?.let {
                                                    if (it.metadata != null) {
                                                        Utility.createObjectMapper()
                                                            .writeValueAsString(response.visualisation?.metadata)
                                                    } else null
                                                }
                                            }
                                            // When response.result is non-null, result holds the
                                            // JSON of supplementaryInfo; otherwise it is null.
                                            val result = response.result?.let { _ ->
                                                Utility.createObjectMapper()
                                                    .writeValueAsString(response.supplementaryInfo)
                                            }
                                            sList.add(
                                                AnalysisResponse(
                                                    result = result,
                                                    visualisation = preferredType,
                                                    visualisationMetadata = metaData,
                                                    response = response,
                                                    isHeader = false,
                                                    type = analysisType
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        it.view.showAnalysisList(defaultList, sList)
                        // The isExplorable request runs on the IO scheduler, is resubscribed up to
                        // three more times on error, and delivers to the presenter's
                        // CallbackDispatcher on the main thread. The second and third subscribe
                        // arguments serve as the error and completion handlers.
                        alertWrapper.alertResponse?.followUpQuery?.let { followUpQuery ->
                            Utility.createRetrofit().create(IAskService::class.java)
                                .isExplorable(followUpQuery)
                                .subscribeOn(Schedulers.io())
                                .retry(3L)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    CallbackDispatcher(it),
                                    FragmentFunctions.FOLLOW_UP_EXPLORABLE_ERROR,
                                    InactiveNudgeAction.ACTION_9, Functions.emptyConsumer()
                                )
                            // This runs right after the request is subscribed and does not wait
                            // for its result; it happens only when a follow-up query exists.
                            if (alertWrapper.alertResponse != null) it.view.onAlertResponse(alertWrapper.alertResponse!!)
                        }
                        // Attribute options appear only when the result metadata carries at least
                        // one attribute; both null and an empty list skip them.
                        if (alertWrapper.alertResponse?.answer?.resultMetadata?.attributes != null && alertWrapper.alertResponse?.answer?.resultMetadata?.attributes?.isNotEmpty() == true) {
                            it.view.showAttributeOptions()
                        }
                    }
                }
            }
            else -> {
                val isError: Boolean = value as Boolean
                // The error state hides the nudge image, the info button, the loading indicator
                // and the analysis buttons, shows the error image, and clears the view model's
                // loading flag.
                fragment.binding!!.apply {
                    zeroNudgeImageView.visibility = View.GONE
                    moreInfo.visibility = View.GONE
                    loadingView.visibility = View.GONE
                    errorImageView.visibility = View.VISIBLE
                    analysisButtonLayout.root.visibility = View.GONE
                    fragment.nudgesViewModel.isLoading.value = false
                }
            }
        }
    }

}
