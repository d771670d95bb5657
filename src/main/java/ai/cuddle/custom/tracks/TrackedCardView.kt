/*
 * Draws one tracked insight as a card and keeps it updated. The init block inflates the card
 * layout once and caches its panels. render takes a Tracks item and decides which panels are
 * visible: loading shimmer, load failure, large data, no data, data too big, chart or no access.
 * It bases this on the item's loading flag, error map, authorization and answer. When a chart is
 * due, render calls resolveVisualizationType to pick a chart type and renderChart to build and
 * insert the chart view. Every render also cancels the previous background job and starts
 * renderAsync, and openDiscover relies on the fields that render stores, so render must run first.
 */
package ai.cuddle.custom.tracks

import ai.cuddle.AskApplication
import ai.cuddle.UndoSnackbarListener
import ai.cuddle.adapters.TrackVisualizationConsumer
import ai.cuddle.converters.Converters
import ai.cuddle.databinding.TrackedAnswerCardLayoutNewBinding
import ai.cuddle.event.wrapper.TrackDiscoverEvent
import ai.cuddle.fragments.TrackFragmentNew.OnTrackFragmentInteractionListener
import ai.cuddle.models.answer.Response
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.salespulse.R
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.Utility
import ai.cuddle.utils.WidgetUtil
import ai.cuddle.views.ITrackboardView
import ai.cuddle.widget.callbacks.BaseJavascriptCallback

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.annimon.stream.Stream
import com.facebook.shimmer.ShimmerFrameLayout

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TrackedCardView : RelativeLayout {
    private var interactionListener: OnTrackFragmentInteractionListener? = null
    /**
     * Set to true when the period cross-over branch renders a chart from the latest answer; the
     * custom-title branch reads it to decide whether the date line is shown.
     */
    private var periodMessageShown = false
    private lateinit var tracks: Tracks
    /**
     * When false, and delete is hidden, render attaches the card, chart and more-button click
     * handlers, and renderChart lays a tap-catching overlay over the chart.
     */
    private var clickable: Boolean = false
    private  var isGrid = false
    private var trackboardName: String? = null
    private  var trackboardId: String? = null
    var title: String? = null
    /**
     * Card width in pixels passed to render; renderChart subtracts 54dp from it to size the chart
     * container.
     */
    private var cardWidth: Int = 0
    private lateinit var baseView : ITrackboardView

    /**
     * Copied from tracks.insightID on each render.
     */
    var insightID: String?= null

    var chartView: View? = null
    /**
     * Set by render: false when the answer has no result rows, true when a chart or the large-data
     * panel is due.
     */
    private var showChart: Boolean = true
    /**
     * The job collecting download updates for the current track, kept so the next render can
     * cancel it before starting a new one, leaving at most one collector per card.
     */
    private var renderJob: Job? = null

    lateinit var binding: TrackedAnswerCardLayoutNewBinding

    private lateinit var chartContainer: ViewGroup
    private lateinit var moreButton: ImageView
    lateinit var dateText: TextView
    private lateinit var infoText: TextView
    private lateinit var cardTitle: TextView
    private lateinit var noDataPanel: ViewGroup
    private lateinit var showMorePanel: ViewGroup
    private lateinit var deleteButton : ImageView
    lateinit var cardView: CardView
    private lateinit var customTitleText: TextView
    private lateinit var topPanel : LinearLayout
    private lateinit var periodCrossOverPanel: ConstraintLayout
    private lateinit var periodCrossOverMessage: TextView
    private lateinit var periodCrossOverMessageTwo: TextView
    private lateinit var noAccessMessagePanel: ViewGroup
    private lateinit var footnotesLayout: ViewGroup
    private lateinit var footnotesText: TextView
    private lateinit var dataBigPanel : LinearLayout
    private lateinit var dataTooBigText : TextView
    lateinit var loadingShimmer : ShimmerFrameLayout
    lateinit var couldNotLoadPanel : LinearLayout
    private lateinit var couldNotLoadText : TextView
    private lateinit var noAccessPanel : RelativeLayout
    private lateinit var largeDataPanel : RelativeLayout
    private lateinit var largeDataText: TextView

    constructor(context: Context) : super(context, null)

    /**
     * XML attributes are not forwarded to the superclass; the card is configured only through
     * render.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context
        ) {
    }

    init
    {
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent drops the layout root's own layout attributes; addView then
        // gives the root default RelativeLayout parameters.
        val rootView = inflater.inflate(R.layout.tracked_answer_card_layout_new, null, false)
        binding = TrackedAnswerCardLayoutNewBinding.bind(rootView)
        addView(rootView)

        chartContainer = findViewById(R.id.chart)
        moreButton = findViewById(R.id.moreBtn)
        dateText = findViewById(R.id.transactionDate)
        infoText = findViewById(R.id.info_txt)
        cardTitle = findViewById(R.id.cardTitle)
        noDataPanel = findViewById(R.id.noDataFoundPanel)
        val noDataText = findViewById<TextView>(R.id.noDataText)
        val noDataImg =  findViewById<ImageView>(R.id.noDataFoundImg)
        showMorePanel = findViewById(R.id.showMorePanel)
        deleteButton = findViewById(R.id.deleteAnswerImgView)
        cardView = findViewById(R.id.answerCardView)
        customTitleText = findViewById(R.id.cardCustomTitle)
        topPanel = findViewById(R.id.topPanel)
        periodCrossOverPanel = findViewById(R.id.periodCrossOverPanel)
        periodCrossOverMessage = findViewById(R.id.periodCrossOverMessage)
        periodCrossOverMessageTwo = findViewById(R.id.periodCrossOverMessageTwo)
        noAccessMessagePanel = findViewById(R.id.noAccessMessagePanel)
        footnotesLayout = findViewById(R.id.footnotesLayout)
        footnotesText = findViewById(R.id.footnotesText)
        dataBigPanel = findViewById(R.id.dataBigPanel)
        dataTooBigText = findViewById(R.id.dataTooBigMessageText)
        loadingShimmer = findViewById(R.id.is_loading_shimmer)
        couldNotLoadPanel = findViewById(R.id.could_not_load_data)
        couldNotLoadText = findViewById(R.id.could_not_load_data_txt)
        noAccessPanel = findViewById(R.id.noAccessPanel)
        val noAccessText = findViewById<TextView>(R.id.noAccessText)
        largeDataPanel = findViewById(R.id.largedatapanel)
        largeDataText =  findViewById(R.id.largedata_txt)
    }

    /**
     * Stores the arguments for later handlers and openDiscover, then sets visibility in a fixed
     * order: loading, errors, answer content, title, the no-access override and click handlers.
     * Later steps can hide panels that earlier steps showed, so this order decides which state
     * wins.
     */
    fun render(tracks: Tracks, position: Int, listener: OnTrackFragmentInteractionListener?,
               clickable : Boolean, trackboardName : String?, isGrid: Boolean, baseView : ITrackboardView,
               showDelete : Boolean, cardWidth : Int, trackboardId: String
    ) {
        this.tracks = tracks
        this.interactionListener = listener
        this.clickable = clickable
        this.trackboardName = trackboardName
        this.isGrid = isGrid
        this.baseView = baseView
        this.cardWidth = cardWidth
        this.trackboardId = trackboardId
        insightID = tracks.insightID

        val cardParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // The first card gets 12dp on every side; later cards get no top margin, so with the
        // previous card's 12dp bottom margin the gap between cards stays 12dp rather than 24dp.
        if(position == 0)
        {
            cardParams.setMargins(Utility.dpToPxFromSystem(12), Utility.dpToPxFromSystem(12), Utility.dpToPxFromSystem(12), Utility.dpToPxFromSystem(12))
            cardView.layoutParams = cardParams
        }
        else {
            cardParams.setMargins(Utility.dpToPxFromSystem(12), 0, Utility.dpToPxFromSystem(12), Utility.dpToPxFromSystem(12))
            cardView.layoutParams = cardParams
        }


        // isLoadingDoc is a nullable Boolean; only true shows the shimmer, while null and false
        // both go to the content branch. The loading branch leaves every other panel as an earlier
        // render left it.
        if (tracks.isLoadingDoc != null && tracks.isLoadingDoc != false)
        {
            loadingShimmer.visibility = View.VISIBLE
            noAccessPanel.visibility = View.GONE
            largeDataPanel.visibility = View.GONE
        }
        else {
            loadingShimmer.visibility = View.GONE
            // The error's "code" is read as any Number and widened to Double, so an Int 403 and a
            // Double 403.0 both round to 403. An error that is not a map gives a null code and a
            // null message.
            val errorCode: Double? = if (tracks.error != null && tracks.error is Map<*, *>) ((tracks.error as Map<*, *>)["code"] as? Number)?.toDouble() else null
            val errorMessage: String? = if (tracks.error != null && tracks.error is Map<*, *>) (tracks.error as Map<*, *>)["displayMessage"] as String? else null

            // A full failure needs an error whose code is missing or not 403, on a track with no
            // query. For example, an error {code: 500} with a null query gets the failed
            // background and its displayMessage. A 403 error, or any error on a track that has a
            // query, falls to the else branch.
            if (tracks.error != null && (errorCode == null || errorCode.roundToInt() != 403) && tracks.query == null)
            {
                cardView.setBackgroundResource(R.drawable.failed_to_download_track_bg)

                couldNotLoadPanel.visibility = View.VISIBLE
                couldNotLoadText.text = errorMessage
                noAccessPanel.visibility = View.GONE
                largeDataPanel.visibility = View.GONE
            }
            else {
            cardView.setBackgroundResource(R.drawable.download_track_bg)
            couldNotLoadPanel.visibility = View.GONE
            noAccessPanel.visibility = View.GONE
            largeDataPanel.visibility = View.GONE
            moreButton.visibility = View.VISIBLE

            // Delete is offered only in list mode; in grid mode it stays hidden even when
            // showDelete is true.
            if (showDelete && !isGrid)
            {
                deleteButton.visibility = View.VISIBLE
                deleteButton.bringToFront()
            }
            else
                deleteButton.visibility = View.GONE

                footnotesLayout.visibility = View.GONE

            // Here an error with a non-403 code can only belong to a track that has a query; it
            // still shows the could-not-load panel, but on the normal background. A 403 code, an
            // error with no numeric code, or no error at all goes on to the authorization check.
            if (errorCode != null && errorCode.roundToInt() != 403)
            {
                chartContainer.visibility = View.GONE
                noAccessPanel.visibility = View.GONE
                largeDataPanel.visibility = View.GONE
                largeDataPanel.visibility = View.GONE
                noDataPanel.visibility = View.GONE
                noAccessMessagePanel.visibility = View.GONE
                dataBigPanel.visibility = View.GONE
                couldNotLoadPanel.visibility = View.VISIBLE
                couldNotLoadText.text = errorMessage

            }
            else if (tracks.isAuthorized) {
                // The latest answer, when it exists, replaces the stored answer for the info text,
                // the 205 check and the result checks below.
                var response: Response? = tracks.answer
                if (tracks.latestAnswer?.answer != null) {
                    response = tracks.latestAnswer?.answer
                }

                // Writes the track's insight id into the chosen response object itself.
                response?.insightID = tracks.insightID
                cardView.cardElevation = 0f
                showMorePanel.visibility = View.GONE
                periodCrossOverPanel.visibility = View.GONE

                if (response?.info != null)
                {
                    infoText.text = response.info
                    infoText.visibility = View.VISIBLE
                }
                else
                    infoText.visibility = View.GONE

                //check for Large data.

                if (response != null && response.code == 205) {
                    // A response code of 205 shows only the large-data panel with the response
                    // message and hides every other content panel.
                    largeDataPanel.visibility = View.VISIBLE
                    largeDataText.text = response.message
                    noDataPanel.visibility = View.GONE
                    footnotesLayout.visibility = View.GONE
                    chartContainer.visibility = View.GONE
                    noAccessMessagePanel.visibility = View.GONE
                    dataBigPanel.visibility = View.GONE
                    couldNotLoadPanel.visibility = View.GONE
                    infoText.visibility = View.GONE
                    noAccessPanel.visibility = View.GONE
                    showChart = true
                } else {
                    // A null or empty result list shows the no-data panel instead of the chart
                    // container.
                    if (response?.result == null || response.result!!.isEmpty() || response.result!!.size <= 0) {
                        chartContainer.visibility = View.GONE
                        noDataPanel.visibility = View.VISIBLE
                        showChart = false
                        infoText.visibility = View.GONE
                        noAccessPanel.visibility = View.GONE
                        largeDataPanel.visibility = View.GONE
                        noAccessMessagePanel.visibility = View.GONE
                    } else {
                        chartContainer.visibility = View.VISIBLE
                        noDataPanel.visibility = View.GONE
                        noAccessMessagePanel.visibility = View.GONE
                        noAccessPanel.visibility = View.GONE
                        largeDataPanel.visibility = View.GONE

                        showChart = true
                    }
                }

                // The three branches are tried in order and the first match wins. An answer marked
                // big shows the too-big message and never builds a chart. Failing that, a latest
                // answer with a query and result rows builds the chart with a period cross-over
                // message. Failing that, the chosen response's rows build the chart.
                if (tracks.isBigAnswer) {
                    dataBigPanel.visibility = View.VISIBLE
                    chartContainer.visibility = View.GONE
                    noDataPanel.visibility = View.GONE
                    infoText.visibility = View.GONE
                    dataTooBigText.setText(Utility.getDataTooBigMessage());

                }
                else if(tracks.latestAnswer?.answer != null && tracks.latestAnswer?.query != null && tracks.latestAnswer!!.answer!!.result != null && tracks.latestAnswer!!.answer!!.result!!.isNotEmpty()){
                    // Describes the period of the track's own query. If that text equals the
                    // select-period call-to-action title, ignoring case, it becomes an empty
                    // string, so the first line carries no period.
                    var timePeriod = AnswerInterpretationUtils.describePeriod(AskApplication.appContext, tracks.query!!)

                    if(timePeriod.equals(AskApplication.appContext.resources.getString(R.string.ASK_CARD_CTA_SELECT_PERIOD_TITLE), true))
                        timePeriod = ""

                    var asUtils = AnswerInterpretationUtils.getAnswerPeriodTitle(tracks.latestAnswer!!)

                    val firstLine = AskApplication.appContext.resources.getString(R.string.PERIOD_CROSS_OVER_MESSAGE_FIRST_LINE, timePeriod)
                    // The latest answer's period title is stripped of leading and trailing
                    // characters up to ' ', meaning spaces and control characters, before it fills
                    // the second line.
                    val secondLine = AskApplication.appContext.resources.getString(R.string.PERIOD_CROSS_OVER_MESSAGE_SECOND_LINE, asUtils.trim { it <= ' ' })

                    periodCrossOverMessage.text = firstLine
                    periodCrossOverMessageTwo.text = secondLine



                    // The chart type and the date line both come from the latest answer here, and
                    // periodMessageShown is set so a custom title still shows the date.
                    renderChart(resolveVisualizationType(tracks, tracks.latestAnswer!!.answer!!), tracks, position)
                    dateText.text = AnswerInterpretationUtils.getPeriodTitleFor(tracks.latestAnswer)
                    periodMessageShown = true
                    showChart = true
                }
                else if (response?.result != null && response.result!!.isNotEmpty()) {
                    chartContainer.visibility = View.VISIBLE
                    noDataPanel.visibility = View.GONE
                    dataBigPanel.visibility = View.GONE
                    noAccessPanel.visibility = View.GONE

                    renderChart(resolveVisualizationType(tracks, response), tracks, position)
                    // In this branch the date line is taken from tracks.answer, not from the
                    // latest answer.
                    dateText.text = AnswerInterpretationUtils.getPeriodTitleFor(tracks.answer)
                }

                // Footnotes were hidden earlier in this render, so only a track with a non-empty
                // footnote shows them.
                if (tracks.footnote != null && tracks.footnote!!.isNotEmpty()) {
                    footnotesLayout.visibility = VISIBLE
                    footnotesText.text = tracks.footnote
                }
            } else {
                // A track that is not authorized shows only the no-access message panel among the
                // content panels.
                chartContainer.visibility = View.GONE
                noDataPanel.visibility = View.GONE
                noAccessMessagePanel.visibility = View.VISIBLE
                dataBigPanel.visibility = View.GONE
                noAccessPanel.visibility = View.GONE
                largeDataPanel.visibility = View.GONE
            }

            // hideTitle collapses the whole top panel. Otherwise a custom title with visible
            // characters wins over the interpretation of the query.
            if (tracks.hideTitle) {
                cardTitle.visibility = View.GONE
                dateText.visibility = View.GONE
                customTitleText.visibility = View.GONE
                topPanel.visibility = View.GONE
            }
            else
            {
                topPanel.visibility = View.VISIBLE
                // Trimming drops every character up to ' ', so a title of only spaces, such as "
                // ", falls back to the query interpretation.
                if (tracks.customTitle != null && tracks.customTitle!!.trim { it <= ' ' }.isNotEmpty()) {
                    customTitleText.text = tracks.customTitle
                    cardTitle.visibility = View.GONE
                    if (periodMessageShown)
                        dateText.visibility = View.VISIBLE
                    else
                        dateText.visibility = View.GONE

                    customTitleText.visibility = View.VISIBLE
                } else {
                    AnswerInterpretationUtils.setInterpretationText(tracks.query, cardTitle, false, false)
                    cardTitle.visibility = View.VISIBLE
                    dateText.visibility = View.VISIBLE
                    customTitleText.visibility = View.GONE
                }
            }

            // Runs after the content branches, so it overrides them: a track with no stored answer
            // but at least one entry in cans shows the no-access panel and hides every other
            // content panel.
            if (tracks.answer == null && tracks.cans != null && tracks.cans!!.size > 0) {
                noAccessPanel.visibility = View.VISIBLE
                largeDataPanel.visibility = View.GONE
                noDataPanel.visibility = View.GONE
                footnotesLayout.visibility = View.GONE
                chartContainer.visibility = View.GONE
                noAccessMessagePanel.visibility = View.GONE
                dataBigPanel.visibility = View.GONE
                couldNotLoadPanel.visibility = View.GONE
            }


            // Handlers are attached only when neither clickable nor showDelete is set.
            // CardClickListener gets 0 for the card, 1 for the chart container, and 2 for the
            // overlay added in renderChart.
            if (!clickable && !showDelete) {
                if (tracks.isAuthorized) {
                    setOnClickListener(CardClickListener(this, position, 0))
                    chartContainer.setOnClickListener(CardClickListener(this, position, 1))
                }

                moreButton.setOnClickListener(TrackPopupClickListener(isGrid, listener, tracks, trackboardName, trackboardId))
            }

            // The delete handler is attached on every render that is neither loading nor fully
            // failed, even when the button is hidden.
            deleteButton.setOnClickListener(UndoSnackbarListener(baseView, tracks))
            }
        }

        // Runs for every render, including while loading or failed. A new main-dispatcher scope is
        // made each time and the previous job is cancelled first, so a collector for an earlier
        // track cannot keep updating this card.
        val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
        renderJob?.cancel()
        renderJob = scope.launch {
            renderAsync(trackboardId,tracks,this@TrackedCardView)
        }
        // Font and text style are applied after the content, so both title views get them
        // whichever branch ran.
        val typeFace = ResourcesCompat.getFont(context, R.font.font_ibmplex_semibold)
        cardTitle.setTextAppearance(context, R.style.TrackAnswerCustomTitleTextStyle)
        cardTitle.typeface = typeFace
        customTitleText.setTextAppearance(context, R.style.TrackAnswerCustomTitleTextStyle)
        customTitleText.typeface = typeFace

        // title keeps its previous value when the card title was left empty.
        if (!TextUtils.isEmpty(cardTitle.text.toString()))
            title = cardTitle.text.toString()
    }

    /**
     * Builds the chart view, replaces whatever the container held, and on non-clickable cards
     * stacks an overlay above it. Any exception inside the try stops at the failing step, leaves
     * the container as it stands and is only printed.
     */
    fun renderChart(vizType: String, tracks: Tracks, position: Int) {

            // The container is sized before the chart is built. Its width is the card width less
            // 54dp as converted by Utility.dpToPxFromSystem; if that returns 162, a 1080-pixel
            // card gives 918 pixels. Its height follows the content.
            chartContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            chartContainer.layoutParams.width = cardWidth - Utility.dpToPxFromSystem(54)
            chartContainer.requestLayout()

        try {

            // create the chart view for the resolved visualization type
            chartView = WidgetUtil(vizType, tracks, chartContainer.context, 0.0, tracks.autoScaleYAxis, false, true).render()
            chartView?.isVerticalScrollBarEnabled = false
            chartView?.isHorizontalScrollBarEnabled = false
            chartView?.isLongClickable = false

            // The previous chart and overlay are removed before the new chart is added, so
            // repeated renders do not stack charts.
            chartContainer.removeAllViews()

            chartView?.let {
                // A generated id lets the overlay's alignment rules refer to this chart.
                it.id = generateViewId()

                val containerParams = chartContainer.layoutParams as LinearLayout.LayoutParams
                if(chartView is TextView) {
                    (chartView as TextView).setTextAppearance(AskApplication.appContext, R.style.m_kpi_number_02)
                }


                // A table view is cast to WebView and given a JavaScript bridge named "cuddleV2".
                // Its callback carries the query and an id of the class name, an underscore and
                // the view id. A track with no query throws here, the exception is caught below,
                // and the chart is never added.
                if(vizType.uppercase() == "TABLE")
                {
                    val query = tracks.query!!
                    val id = javaClass.simpleName+"_"+chartView?.id.toString()
                    val callback = BaseJavascriptCallback(query, id)
                    (chartView as WebView).addJavascriptInterface(callback, "cuddleV2")


                }
                chartContainer.requestLayout()
                chartContainer.addView(it)
                chartContainer.visibility = VISIBLE

                if (!clickable) {
                    // The overlay matches its parent and is aligned to the chart's edges. Because
                    // it is added after the chart, it draws above the chart and takes its taps,
                    // which go to CardClickListener with 2.
                    val overlayView = View(AskApplication.appContext)
                    val overlayParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )

                    overlayParams.addRule(ALIGN_TOP, it.id)
                    overlayParams.addRule(ALIGN_BOTTOM, it.id)
                    overlayParams.addRule(ALIGN_LEFT, it.id)
                    overlayParams.addRule(ALIGN_START, it.id)
                    overlayParams.addRule(ALIGN_END, it.id)
                    overlayParams.addRule(ALIGN_RIGHT, it.id)

                    overlayView.layoutParams = overlayParams
                    chartContainer.addView(overlayView)

                    overlayView.setOnClickListener(CardClickListener(this, position, 2))

                    //add a on layout change listener that only gets called once
                    chartContainer.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                        // On the container's first layout change, the listener removes itself and
                        // asks the overlay to lay out again, so the overlay picks up the chart's
                        // final size once.
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // It is called when the layout has changed.
                            chartContainer.removeOnLayoutChangeListener(this)
                            overlayView.requestLayout()
                        }
                    })
                    // The "see all" panel shows only for a summarizable chart type on a track in
                    // summary view. When design tokens exist, its icon and text take the
                    // interactive text color.
                    if (WidgetUtil.isSummarizable(vizType) && tracks.isSummaryView) {
                        if (AskApplication.getTokens() != null) {
                            binding.seeAllImg.setColorFilter(
                                Utility.parseColorString(AskApplication.getTokens().textInteractive),
                                PorterDuff.Mode.MULTIPLY
                            )
                            binding.seeAllText.setTextColor(Utility.parseColorString(AskApplication.getTokens().textInteractive))
                        }
                        showMorePanel.visibility = View.VISIBLE
                    } else {
                        showMorePanel.visibility = View.GONE
                    }
                }

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the chart type for an answer. The candidates are the preferred type if supported, then
     * each supported suggested type in order. The first candidate is the default, or "" when there
     * is none. For example, preferred "bar" with suggestions "line" and "table", all supported,
     * gives ["bar", "line", "table"] and "bar".
     */
    fun resolveVisualizationType(tracks: Tracks, answer: Response): String {
        val suggestions = arrayListOf<String>()
        val preferredTypeName = answer.visualisation?.preferredType?.type
        if (preferredTypeName != null && WidgetUtil.isSupportedType(preferredTypeName))
        {
            suggestions.add(preferredTypeName)
        }

        // Each suggested type is dereferenced with !!, so a suggestion with a null type throws out
        // of this method.
        answer.visualisation?.suggestedTypes?.filter { s ->
            WidgetUtil.isSupportedType(s.type!!)
        }?.forEach {
            suggestions.add(it.type!!)
        }

        var visualizationType = suggestions.firstOrNull() ?: ""
        // A user preference that differs from the first candidate, ignoring case, returns early.
        // The preference is used only if the list holds it in exactly the same case and
        // TrackVisualizationConsumer sets found while walking the suggested types; otherwise the
        // first candidate is returned. Neither outcome writes visualizationJson, and with the list
        // above, preference "line" yields "line" only if found is set.
        if (tracks.userPreferredViz != null) {
            if (!visualizationType.equals(tracks.userPreferredViz!!, true)) {
                val found = AtomicBoolean(false)

                if (suggestions.contains(tracks.userPreferredViz!!)) {
                    Stream.of(answer.visualisation!!.suggestedTypes!!).forEach(
                        TrackVisualizationConsumer(
                            tracks,
                            found,
                            2
                        )
                    )
                }

                if (found.get()) {
                    visualizationType = tracks.userPreferredViz!!
                }
                return visualizationType
            }
        }

            // Reached with no preference, or one equal to the first candidate, as "BAR" against
            // "bar". The chosen type's JSON is stored on the track: the preferred type if it
            // matches, otherwise each matching suggested type in turn, so the last match wins.
            if (suggestions.size > 0) {
                visualizationType = suggestions[0]
                if (answer.visualisation?.preferredType?.type.equals(
                        visualizationType,
                        true
                    )
                ) {
                    tracks.visualizationJson = Utility.createObjectMapper()
                        .writeValueAsString(answer.visualisation!!.preferredType!!)
                } else {
                    answer.visualisation?.suggestedTypes?.filter { s ->
                        s.type.equals(visualizationType, true)
                    }?.forEach {
                        tracks.visualizationJson =
                            Utility.createObjectMapper().writeValueAsString(it)
                    }
                }
            }


        return visualizationType
    }

    /**
     * Hands the card to the discover screen. The listener first gets the board's scroll offset,
     * then an event built from the fields render stored. The chart height is set only when the
     * container holds exactly one child, so a card with the overlay (two children) leaves
     * webviewHeight unset. transitionName is set to the insight id before the listener is called.
     */
    fun openDiscover() {
        interactionListener?.onPageChanged(baseView.getScrollOffset())
        val trackDiscoverEvent = TrackDiscoverEvent()
        trackDiscoverEvent.trackboardId = trackboardId
        trackDiscoverEvent.isGrid = isGrid
        trackDiscoverEvent.tracks = Converters.fromTracks(tracks)
        trackDiscoverEvent.trackboardName = trackboardName
        if(chartContainer.childCount == 1)
            trackDiscoverEvent.webviewHeight = chartContainer.getChildAt(0).height

        transitionName = tracks.insightID
        interactionListener?.onTrackDiscovered(trackDiscoverEvent)
    }

    // Follows the download state of this card's answer and updates the card as it changes
    suspend fun renderAsync(trackboardId: String?, tracks: Tracks, view: TrackedCardView) {
        // Returns at once when the repository is null. Otherwise collect suspends while the flow
        // runs, hands each emission to TrackedCardViewRenderClosure6x1, and stops when render
        // cancels renderJob.
        AskApplication.cuddleRepository?.observeDownloadedAnswers(tracks.insightID, trackboardId)
            ?.collect(TrackedCardViewRenderClosure6x1(view, tracks))
    }


}
