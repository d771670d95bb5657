package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.CustomClickableSpan
import ai.cuddle.custom.analysis.AnalysisCardAdapter
import ai.cuddle.custom.analysis.AnalysisCardView
import ai.cuddle.data.NotifyWrapper
import ai.cuddle.data.Outcome
import ai.cuddle.data.ResultWrapper
import ai.cuddle.data.viewmodels.AnalysisViewModel
import ai.cuddle.databinding.AnalysisFragmentBinding
import ai.cuddle.delegates.HeroesTabDelegate
import ai.cuddle.dialog.WarningDialog
import ai.cuddle.event.wrapper.AnalysisEvent
import ai.cuddle.event.wrapper.UpdateWebViewHeightEvent
import ai.cuddle.models.curatedanalysis.Error
import ai.cuddle.salespulse.R
import ai.cuddle.utils.ModelConverter
import ai.cuddle.utils.Utility
import ai.cuddle.utils.showDialogSafely
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This will encapsulate logic to execute all different types of analysis
 *
 */
class AnalysisFragment : Fragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // viewmodel for this fragment
    lateinit var viewModel: AnalysisViewModel

    // binding
    private var _binding: AnalysisFragmentBinding? = null
    /**
     * This throws if used before onCreateView has bound the layout.
     */
    val binding get() = _binding!!

    // define screen width
    var screenWidth = 0

    //timer
    var countDownTimer: CountDownTimer? = null

    // last analysis event is used for the try again functionality
    private var lastAnalysisEvent: AnalysisEvent? = null

    // this will be used to determine whether the status should be
    // completed or aborted
    private var isExiting = false

    // this will be used to display the dialog when back is intercepted
    private var warningDialog: WarningDialog? = null

    // define start of analysis time
    var analysisStartTime = 0L

    // define completion of analysis time
    var analysisEndTime = 0L

    // string array to hold progrss loader title list
    private lateinit var titleArrays: Array<String>

    // string array to hold subtitle list
    private lateinit var subTitleArrays: Array<String>

    // source of the fragment
    // this will be on 3 options: ANALYSIS_FRAGMENT_ASK, ANALYSIS_FRAGMENT_NUDGE or ANALYSIS_FRAGMENT_TRACK
    var fragmentSource: String = "ANALYSIS_FRAGMENT_ASK"

    // this holds what is the From for the analytics tracking
    var fromLabel = "Ask"

    // a progress dialog shown over the screen, if any (AnalysisFragmentObserver dismisses it)
    var progressDialog: Dialog? = null

    // order handed to each driver card (AnalysisCardView.bindAnalysis)
    var cardData = DEFAULT_INDEX

    /**
     * This returns true if it handles the back press. False if back press was not handled.
     */
    fun onBackPress(): Boolean {
        // Once the user has confirmed quitting, the back press is left unhandled so the activity
        // carries it out. onDetach also reads this flag to report an abort.
        if (isExiting) {
            return false
        }

        //show alert while the analysis is still running
        if (analysisEndTime < analysisStartTime) {
            // The exit callback sets isExiting before re-dispatching back, so the nested
            // onBackPress call returns false at once instead of showing this dialog again.
            warningDialog = WarningDialog({ }, { isExiting = true; activity?.onBackPressed() })
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.DRIVER_ANALYSIS_QUITTING_DRIVER_ANALYSIS_MESSAGE_TITLE))
            bundle.putString("message", getString(R.string.DRIVER_ANALYSIS_QUITTING_DRIVER_ANALYSIS_MESSAGE_TEXT))
            // The "No" label goes in positive_button and "Yes" in negative_button.
            bundle.putString("positive_button", getString(R.string.NO).uppercase(Locale.ROOT))
            bundle.putString("negative_button", getString(R.string.YES).uppercase(Locale.ROOT))
            warningDialog?.arguments = bundle
            activity?.let {
                warningDialog?.showDialogSafely(requireActivity().supportFragmentManager, "Warning")
            }

            // Returning true consumes the back press while the dialog decides.
            return true
        }
        return false
    }

    /**
     * This executes whenever analysis is triggered
     * This will execute the analysis and display the progress loader
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun executeAnalysis(analysisEvent: AnalysisEvent) {
        // check if the event source is same as the fragment it was called
        if (analysisEvent.source == fragmentSource) {
            // remove sticky event
            EventBus.getDefault().removeStickyEvent(AnalysisEvent::class.java)

            // show progress bar instead
            binding.loadingPanel.visibility = View.VISIBLE
            binding.analysisOutputScrollView.visibility = View.GONE
            binding.errorState.visibility = View.GONE
            binding.analysisLoadingAnimation.playAnimation()

            // reset the analysis start and end time
            analysisStartTime = 0L
            // Both times are zeroed first, so "running" (end < start) becomes true only when start
            // is stamped just before the request.
            analysisEndTime = 0L

            // define loading interval
            val titleLength = titleArrays.size
            // The preference is in seconds and is turned into milliseconds. With the default 5 and
            // 4 titles, the interval is 5000 ms and etaTime is 20000 ms, so the titles cycle about
            // once.
            val loadingInterval = Utility.getIntPreference(this.context ?: AskApplication.appContext, "DRIVER_LOADING_INTERVAL", 5) * 1000

            // define the total time
            val etaTime = (titleLength * loadingInterval).toLong()
            var index = DEFAULT_INDEX

            // set the title and subtitle
            binding.loadingText1.text = titleArrays[index]
            // random() throws on an empty array. A preference override is only applied when it
            // contains "$", and splitting such a string yields at least two entries.
            binding.loadingText2.text = subTitleArrays[subTitleArrays.indices.random()]

            // loading title and subtitle cycle
            countDownTimer = AnalysisTimer(etaTime, index, titleLength, loadingInterval)
            countDownTimer?.start()

            // set the last analysis event
            lastAnalysisEvent = analysisEvent

            // set analysistime
            analysisStartTime = Date().time
            viewModel.executeAnalysis(analysisEvent.query)
        }
    }

    /**
     * This will display the error state
     */
    fun showError(error: Error?) {
        // stop the progress view text
        binding.analysisLoadingAnimation.cancelAnimation()

        // show the error state
        binding.loadingPanel.visibility = View.GONE
        binding.analysisOutputScrollView.visibility = View.GONE
        binding.errorState.visibility = View.VISIBLE
        binding.errorStateTitle.text = getString(R.string.UH_OH_MESSAGE)

        // check if the error has display message
        if (error == null) {
            // set the default message if there is no error in the response
            binding.errorStateMessage.text = getString(R.string.ERROR_STATE_ASK_MESSAGE)
        } else if (error.displayMessage != null) {
            val tryAgain = getString(R.string.TRY_AGAIN)
            // When an error has no displayMessage, errorStateMessage keeps whatever text it held
            // before.
            val errorMessage = "${error.displayMessage} $tryAgain "

            val linkifiedMessage = SpannableString(errorMessage)
            val indexOfLink = linkifiedMessage.indexOf(tryAgain)
            linkifiedMessage.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this.context ?: AskApplication.appContext,
                        R.color.ui_interactive
                    )
                ),
                indexOfLink,
                indexOfLink + tryAgain.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            linkifiedMessage.setSpan(
                CustomClickableSpan(
                    callback = object : CustomClickableSpan.CustomClickableSpanCallback {
                        override fun onClick() {
                            // rerun the analysis
                            lastAnalysisEvent?.let {
                                // lastAnalysisEvent already passed the source check, so rerunning
                                // it restarts the loader and issues the query again.
                                executeAnalysis(it)
                            }
                        }
                    },
                    underline = false
                ),
                indexOfLink,
                indexOfLink + tryAgain.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.errorStateMessage.text = linkifiedMessage
            // Without a movement method, the ClickableSpan would not receive taps.
            binding.errorStateMessage.movementMethod = LinkMovementMethod.getInstance()
            binding.errorStateMessage.isClickable = true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init viewModel
        // construct the viewmodel
        // get string array based on local language setting
        viewModel = ViewModelProvider(this).get(AnalysisViewModel::class.java)
        titleArrays = resources.getStringArray(R.array.driver_loading_titles)
        subTitleArrays = resources.getStringArray(R.array.driver_loading_subtitles)

        // titles and subtitles from the preferences are separated by "$"
        if (Utility.getStringPreference(context, "DRIVER_LOADING_TITLE_MESSAGES", null) != null) {
            val titlesFromPrefs = Utility.getStringPreference(context, "DRIVER_LOADING_TITLE_MESSAGES", null)
            if (titlesFromPrefs.indexOf("$") != -1) {
                titleArrays = titlesFromPrefs.split("$").toTypedArray()
            }
        }

        if (Utility.getStringPreference(context, "DRIVER_LOADING_SUBTITLE_MESSAGES", null) != null) {
            val subTitlesFromPrefs = Utility.getStringPreference(context, "DRIVER_LOADING_SUBTITLE_MESSAGES", null)
            if (subTitlesFromPrefs.indexOf("$") != -1) {
                subTitleArrays = subTitlesFromPrefs.split("$").toTypedArray()
            }
        }

        // get the arguments
        val from = arguments?.getString("From")
        // With no "From" argument, the defaults ANALYSIS_FRAGMENT_ASK and "Ask" stay in place. Any
        // unrecognized value maps to the nudge source and "Insight".
        if (from != null) {
            // define the fragment source
            when (from) {
                "ASK_FRAGMENT" -> fragmentSource = "ANALYSIS_FRAGMENT_ASK"
                "SHOW_MORE_ASK_FRAGMENT" -> fragmentSource =
                    "ANALYSIS_FRAGMENT_ASK"
                "SHOW_MORE_TRACK_FRAGMENT" -> fragmentSource =
                    "ANALYSIS_FRAGMENT_TRACK"
                else -> {
                    fragmentSource = "ANALYSIS_FRAGMENT_NUDGE"
                }
            }
            when (from) {
                "ASK_FRAGMENT" -> fromLabel = "Ask"
                "SHOW_MORE_ASK_FRAGMENT" -> fromLabel = "Answer"
                "SHOW_MORE_TRACK_FRAGMENT" -> fromLabel =
                    "Answer"
                else -> {
                    fromLabel = "Insight"
                }
            }
        }
        // listen to analysis output
        viewModel.analysisResult.observe(viewLifecycleOwner) {
            // hide the progress loading view
            binding.loadingPanel.visibility = View.GONE
            binding.analysisOutputScrollView.visibility = View.VISIBLE
            // This runs for every status, including LOADING, so any emission hides the loader and
            // stops the title cycle.
            countDownTimer?.cancel()
            // handle the output based on status type
            when (it.status) {
                Outcome.Status.SUCCESS -> {
                    // stop the progress view text
                    binding.analysisLoadingAnimation.cancelAnimation()

                    it.data?.let {
                        // set status to completed
                        isExiting = false
                        // The end time is stamped only once per run. A later success for the same
                        // run does not move it.
                        if (analysisEndTime < analysisStartTime) {
                            analysisEndTime = Date().time
                        }

                        // track analytics event
                        AnalyticsHelper.trackEvent(
                            "Driver Analysis Triggered",
                            AnalyticsHelper.pairsToJson(
                                "From" to fromLabel,
                                "Status" to "Completed"
                            )
                        )

                        val analysisOutput = it.first

                        var i = 0
                        while (i < analysisOutput.summaryItems.size) {
                            val summaryItem = analysisOutput.summaryItems[i]
                            // summaryItem and summaryItems[i] are the same object, so these fields
                            // are set before it is serialized to JSON. The adapter therefore
                            // receives fonts, screen width and source inside the JSON.
                            analysisOutput.summaryItems[i].fonts = analysisOutput.fonts
                            analysisOutput.summaryItems[i].sizeOfScreen = screenWidth
                            analysisOutput.summaryItems[i].source = fragmentSource
                            // This first adapter is built only to test count. run executes only
                            // when count is non-null, and inside it this is that Int, which is why
                            // the fragment context is qualified.
                            AnalysisCardAdapter(context, ModelConverter.toJson(summaryItem), AskApplication.MAIN_ANSWER_SECTION_NAME)
                                .count?.run {
                                    val analysisCardAdapter = AnalysisCardAdapter(
                                        this@AnalysisFragment.context,
                                        ModelConverter.toJson(summaryItem),
                                        AskApplication.MAIN_ANSWER_SECTION_NAME
                                    )
                                    // if it is main answer, add to the mian answer panel
                                    if ("main".equals(
                                            analysisOutput.summaryItems[i].componentType,
                                            true
                                        )
                                    ) {
                                        binding.mainAnswer.text = summaryItem.title
                                        summaryItem.rangeTimeText?.let {
                                            binding.mainAnswerPeriod.text = it
                                            binding.mainAnswerPeriod.visibility = View.VISIBLE
                                        }
                                        // the main answer goes to its own panel, which provides its own margins
                                        for (position in 0 until analysisCardAdapter.count) {
                                            val view = analysisCardAdapter.getView(
                                                position,
                                                null,
                                                binding.mainAnswerPanel
                                            )
                                            (view as AnalysisCardView).setOrder(i)
                                            // Margins are set after addView, because the view may
                                            // only receive its layout params when it is added. The
                                            // cast holds only if the panel gives it LinearLayout
                                            // params.
                                            binding.mainAnswerPanel.addView(view)
                                            (view.layoutParams as LinearLayout.LayoutParams).setMargins(
                                                Utility.em(
                                                    20,
                                                    binding.analysisOutputView.context
                                                ),
                                                0,
                                                Utility.em(
                                                    20,
                                                    binding.analysisOutputView.context
                                                ),
                                                0
                                            )
                                        }
                                    } else {
                                        // when it is not main answer, we can directly add it to the output view
                                        for (position in 0 until analysisCardAdapter.count) {
                                            val view = analysisCardAdapter.getView(
                                                position,
                                                null,
                                                binding.analysisOutputView
                                            )
                                            // if this is the first item, reduce the margin top and bottom by 10dp
                                            if (analysisOutput.summaryItems[i].orderOfDisplay!! == 1) {
                                                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                                                layoutParams.setMargins(
                                                    0,
                                                    Utility.em(
                                                        -10,
                                                        binding.analysisOutputView.context
                                                    ),
                                                    0,
                                                    Utility.em(
                                                        -10,
                                                        binding.analysisOutputView.context
                                                    )
                                                )
                                            }

                                            // set order while adding to layout
                                            (view as AnalysisCardView).setOrder(i)
                                            binding.analysisOutputView.addView(view)
                                        }
                                    }
                                }
                            i++
                        }
                        // iterate over the charts and add it to the page
                        for (trackComponentResponse in it.third) {
                            HeroesTabDelegate().delegate(
                                binding.analysisOutputView.context,
                                trackComponentResponse,
                                it.third,
                                it.second,
                                binding.analysisOutputView,
                                screenWidth,
                                AskApplication.ANALYSIS_FRAGMENT_TRACK,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                analysisOutput.fonts,
                                supportFragmentManager = parentFragmentManager
                            )
                        }
                    }
                }
                Outcome.Status.ERROR -> {
                    // This cast throws if an ERROR outcome carries a code that is not a
                    // ResultWrapper.Error.
                    showError((it.code as ResultWrapper.Error).error)
                }
                Outcome.Status.LOADING -> {
                    // the loader is already displayed
                }
            }
        }

        // the server's driver analysis (an AnalysisResponse) is drawn by AnalysisFragmentObserver; analysisResult's
        // shape (summary items and chart components) is not what the server sends
        viewModel.driverAnalysis.observe(viewLifecycleOwner, AnalysisFragmentObserver(this, 0))
        viewModel.analysisFailed.observe(viewLifecycleOwner, AnalysisFragmentObserver(this, 1))

        // listen to export report output
        viewModel.exportReportResult.observe(viewLifecycleOwner) { uriOutcome ->
            uriOutcome[AskApplication.PDF]?.let { resultStatus ->
                when (resultStatus) {
                    is NotifyWrapper.Success<Uri?> -> {
                        // A null URI opens nothing.
                        val pdfOpenIntent = resultStatus.data?.let { uri -> Utility.uriToPdfOpenIntent(requireContext(), uri) }
                        pdfOpenIntent?.let { intent ->
                            startActivity(Intent.createChooser(intent, "Choose a PDF Viewer"))
                        }

                    }
                    is ResultWrapper.Error -> {
                        Toast.makeText(
                            context,
                            getString(R.string.EXPORT_ERROR_MESSAGE),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            uriOutcome[AskApplication.EXCEL]?.let { resultStatus ->
                when (resultStatus) {
                    is NotifyWrapper.Success<Uri?> -> {
                        val excelOpenIntent = resultStatus.data?.let { uri -> Utility.uriToExcelOpenIntent(requireContext(), uri) }
                        excelOpenIntent?.let { intent ->
                            startActivity(Intent.createChooser(intent, "Choose a Excel Viewer"))
                        }

                    }
                    is ResultWrapper.Error -> {
                        Toast.makeText(
                            context,
                            getString(R.string.EXPORT_ERROR_MESSAGE),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

        }

        // init screenWidth
        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        screenWidth = displaymetrics.widthPixels
    }

    /**
     * Inflate the layout and bind its views
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.analysis_fragment, container, false)
        _binding = AnalysisFragmentBinding.bind(view)
        return view
    }

    /**
     * Whenever the fragment gets detached, check if we need to send analytics events
     */
    override fun onDetach() {
        super.onDetach()
        // Stopping the timer keeps onTick from writing to the binding after the fragment leaves.
        countDownTimer?.cancel()

        // if not completed, send an analytics event with status "User Aborted"
        if ((analysisEndTime < analysisStartTime) || isExiting) {
            AnalyticsHelper.trackEvent(
                "Driver Analysis Triggered",
                AnalyticsHelper.pairsToJson(
                    "From" to fromLabel,
                    "Status" to "User Aborted"
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // unregister from events
        if (EventBus.getDefault().isRegistered(this)) {
            // While paused, non-sticky events such as chart height updates are not received.
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // register for event
        if (!EventBus.getDefault().isRegistered(this)) {
            // The sticky AnalysisEvent is delivered on registration. executeAnalysis removes it,
            // so it does not rerun on the next resume.
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Update chart height
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChartHeight(updateWebViewHeightEvent: UpdateWebViewHeightEvent) {
        // check if sender is of same source
        if (updateWebViewHeightEvent.source.equals(fragmentSource, true)) {
            // iterate through all charts in this view and update the chart height
            var index = 0
            // index counts every child, so the first two children are skipped whatever their type.
            binding.analysisOutputView.children.forEach {
                // skip the first 2 views
                if (index > 1 && it is AnalysisCardView) {
                    it.resizeWebViews()
                }
                index++
            }
        }
    }

    /**
     * Timer class for analyzing
     */
    private inner class AnalysisTimer(etaTime: Long, var index: Int, var titleLength: Int, var loadingInterval: Int): CountDownTimer(etaTime, loadingInterval.toLong()) {
        /**
         * Each tick shows the current title and then advances. The index wraps to 0 so it never
         * goes past the last title.
         */
        override fun onTick(millisUntilFinished: Long) {
            // update progress title
            binding.loadingText1.text = titleArrays[index]

            //increment the index
            index++

            // start again from the first title
            if (index >= titleLength) {
                index = 0
            }
        }

        /**
         * The last title shown stays on screen until a result arrives.
         */
        override fun onFinish() {
        }
    }
}
