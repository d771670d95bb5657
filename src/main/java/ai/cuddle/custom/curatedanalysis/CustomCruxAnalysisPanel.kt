/*
 * Builds and refreshes a panel with two stacked regions: curated analysis cards
 * (CuratedAnalysisCardView), built from a CuratedAnalysis's answer templates, and explore groups
 * (IExploreCustomView), built from a GroupResponseVO. updateCuratedAnalysisOutput either rebuilds
 * every card and queues a unique background answer download per insight, or, with updateAnswers,
 * rebinds the existing cards in place by index, so a full build must come first.
 * updateExploreOutput picks one view per group by its layout type and writes an explore title only
 * while the curated panel is not visible, so a shown curated title takes precedence.
 * addToTrackboard and clearSelectionMode walk the children of both containers, and the clear
 * methods reset them.
 */
package ai.cuddle.custom.curatedanalysis

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.explore.ExploreCardGridView
import ai.cuddle.custom.explore.ExploreDropDownView
import ai.cuddle.custom.explore.ExplorePillView
import ai.cuddle.custom.explore.ExploreRichList
import ai.cuddle.custom.explore.ExploreSimpleList
import ai.cuddle.custom.explore.IExploreCustomView
import ai.cuddle.custom.explore.NudgesCarouselView
import ai.cuddle.databinding.CruxAnalysisPanelBinding
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.models.curatedanalysis.CuratedAnalysis
import ai.cuddle.models.curatedanalysis.DisplayTitle
import ai.cuddle.models.curatedanalysis.Type
import ai.cuddle.models.query.interpretation.elements.AbstractElement
import ai.cuddle.models.query.interpretation.elements.period.PeriodElement
import ai.cuddle.models.tracks.TrackedInsightMetadata
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.salespulse.R
import ai.cuddle.service.DownloadCuratedAnalysisAnswer
import ai.cuddle.utils.Utility
import ai.cuddle.utils.dpToPx
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.Locale
import kotlin.jvm.JvmOverloads

class CustomCruxAnalysisPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Set once in init and never cleared in this class; the binding getter throws
     * IllegalStateException through checkNotNull if it is null.
     */
    private var _binding: CruxAnalysisPanelBinding? = null
    val binding: CruxAnalysisPanelBinding get() = checkNotNull(_binding)
    private val TAG: String = "CustomCruxAnalysisPanel"
    /**
     * Replaced on every call to updateCuratedAnalysisOutput that finds applicable templates, so
     * the updateAnswers path always reads the factory it has just built.
     */
    private var analysisFactory: CuratedAnalysisFactory? = null
    var showAddToTrackButtonCallback: () -> Unit = {}


    init {
        // Inflates with attachToRoot false and then adds the root by hand, so the bound layout
        // becomes the single child of this LinearLayout.
        val inflate = LayoutInflater.from(context).inflate(R.layout.crux_analysis_panel, this, false)
        _binding = CruxAnalysisPanelBinding.bind(inflate)
        addView(binding.root)
    }


    /**
     * Collects the current selections from both containers into one set and hands it to the
     * callback. Cards contribute their nullable selected value, and explore views contribute
     * insight ids wrapped in TrackedInsightMetadata. Duplicates collapse by equality, and other
     * child types are ignored.
     */
    fun addToTrackboard(function: (Set<TrackedInsightMetadata>) -> Unit) {
        val selectedMetadataSet = mutableSetOf<TrackedInsightMetadata?>()
        binding.curatedAnalysisView.children.iterator().forEach setOfTracks@{
            if (it is CuratedAnalysisCardView) {
                selectedMetadataSet.add(it.selected)
            }
        }
        binding.exploreView.children.iterator().forEach setOfGroupTracks@{
            if (it is IExploreCustomView) {
                selectedMetadataSet.addAll(it.getSelected().map { insightId ->
                    TrackedInsightMetadata(insightId)
                }.toSet())
            }
        }
        // Dropping the nulls is what lets the unchecked cast below hold at runtime. When nothing
        // is selected, the callback is not called at all.
        selectedMetadataSet.removeAll { item -> item == null }
        if (selectedMetadataSet.isNotEmpty()) {
            LoggerUtility.log(TAG, selectedMetadataSet.joinToString())
            @Suppress("UNCHECKED_CAST")
            function(selectedMetadataSet as Set<TrackedInsightMetadata>)
        }
    }

    /**
     * Turns selection mode off on every card and every explore view in the two containers;
     * children of any other type are left untouched.
     */
    fun clearSelectionMode() {
        binding.curatedAnalysisView.children.iterator().forEach {
            if (it is CuratedAnalysisCardView) {
                it.setSelectionMode(false)
            }
        }
        binding.exploreView.children.iterator().forEach {
            if (it is IExploreCustomView) {
                it.setSelectionMode(false)
            }
        }
    }


    /**
     * Removes only the cards; the panel's visibility, its title and the explore views stay as they
     * are.
     */
    fun clearCuratedAnalysisView() {
        binding.curatedAnalysisView.removeAllViews()
    }

    /**
     * Hiding curatedAnalysisPanel also lets updateExploreOutput write its own title again, because
     * that method checks this panel's visibility.
     */
    fun clearAllViews() {
        binding.exploreTitleView.removeAllViews()
        binding.exploreView.removeAllViews()
        binding.curatedAnalysisView.removeAllViews()
        binding.curatedAnalysisPanel.visibility = GONE
    }

    /**
     * Leaves the shimmer and the curated views unchanged; exploreView stays hidden until
     * updateExploreOutput shows it again.
     */
    fun clearExploreViews() {
        binding.exploreTitleView.removeAllViews()
        binding.exploreView.removeAllViews()
        binding.exploreView.visibility = GONE
    }

    /**
     * true shows and starts the shimmer and hides exploreView. false only stops and hides the
     * shimmer and does not re-show exploreView, because updateExploreOutput decides that from
     * initialState.
     */
    fun setLoadingState(flag: Boolean) {
        if (flag) {
            binding.exploreShimmerContainer.visibility = VISIBLE
            binding.exploreShimmerLayout.startShimmer()
            binding.exploreView.visibility = GONE
        } else {
            binding.exploreShimmerLayout.stopShimmer()
            binding.exploreShimmerContainer.visibility = GONE
        }
    }

    /**
     * When the request is null or has no answer templates, nothing is drawn and only the option
     * buttons are hidden. Otherwise the method shows the panel, draws the title and period row
     * when displayTitle exists, and then either shows the unauthorized message, clears the panel,
     * or builds or rebinds the cards.
     */
    fun updateCuratedAnalysisOutput(
        json: CuratedAnalysis,
        updateAnswers: Boolean,
        parentPosition: Int,
        addTrackCallback: (Tracks) -> Unit,
        clearHomeScreenCallback: () -> Unit,
        onPeriodTapCallback: (PeriodElement) -> Unit
    ) {
        if (json.request != null && !json.request?.answerTemplates.isNullOrEmpty()) {
            binding.curatedAnalysisPanel.visibility = VISIBLE
            binding.curatedAnalysisView.visibility = VISIBLE
            binding.curatedAnalysisAllUnauthorizedMessagePanel.visibility = GONE
            if (json.displayTitle != null) {
                val curatedAnalysisDisplayTitle: DisplayTitle = json.displayTitle!!
                // The connector word passed into the display title is "for" for
                // ALL_BO_OF_ATTRIBUTE and "for all" for every other type.
                val subtitle = if (json.type == Type.ALL_BO_OF_ATTRIBUTE) "for" else "for all"

                // Cleared first so that repeated calls replace the title rather than stacking
                // copies of it.
                binding.exploreTitleView.removeAllViews()

                val titleLayoutParams = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                with(titleLayoutParams) {
                    topMargin = Utility.dpToPxFromSystem(16)
                    marginStart = Utility.dpToPxFromSystem(16)
                }

                val subtitleLayoutParams = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                with(subtitleLayoutParams) {
                    topMargin = Utility.dpToPxFromSystem(8)
                    marginStart = Utility.dpToPxFromSystem(16)
                }

                // The style is applied through a ContextThemeWrapper around the application
                // context, with defStyleAttr 0, so the theme alone supplies the text appearance.
                val questionTextView = TextView(
                    ContextThemeWrapper(
                        AskApplication.getAppContext(),
                        R.style.MainExploreAnswerTextStyle
                    ),
                    null,
                    0
                )
                questionTextView.text = curatedAnalysisDisplayTitle.generateDisplayTitle(subtitle)
                questionTextView.layoutParams = titleLayoutParams
                binding.exploreTitleView.visibility = VISIBLE
                binding.exploreTitleView.addView(questionTextView)

                // The row is a RelativeLayout holding the period text at the start, the drop-down
                // arrow to its end, and, when present, the periodicity text to the end of the
                // arrow.
                val subtitlePanel = RelativeLayout(AskApplication.getAppContext())
                subtitlePanel.layoutParams = subtitleLayoutParams

                val periodTitleContext = ContextThemeWrapper(
                    AskApplication.getAppContext(),
                    R.style.PeriodDisplayTitleTextStyle
                )
                val titleTextView = TextView(
                    periodTitleContext,
                    null,
                    0
                )
                titleTextView.text = curatedAnalysisDisplayTitle.generatePeriodTitle()
                val titleTextLayoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                titleTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                titleTextView.layoutParams = titleTextLayoutParams
                // Generated ids are needed because the END_OF rules below refer to siblings by id.
                titleTextView.id = generateViewId()
                subtitlePanel.addView(titleTextView)

                val arrowImageView = ImageView(AskApplication.getAppContext())
                val drawable = ContextCompat.getDrawable(AskApplication.getAppContext(), R.drawable.custom_date_frequency_drop_down_icon)

                arrowImageView.setImageDrawable(drawable)
                val arrowLayoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                arrowLayoutParams.addRule(RelativeLayout.END_OF, titleTextView.id)
                arrowImageView.layoutParams = arrowLayoutParams
                arrowImageView.id = generateViewId()
                subtitlePanel.addView(arrowImageView)

                val periodicityTitle = curatedAnalysisDisplayTitle.generatePeriodicityTitle()
                if (periodicityTitle != null) {
                    val subtitleTextLayoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                    )
                    subtitleTextLayoutParams.addRule(RelativeLayout.END_OF, arrowImageView.id)
                    subtitleTextLayoutParams.marginStart = Utility.dpToPxFromSystem(8)
                    val subtitleTextView = TextView(
                        periodTitleContext,
                        null,
                        0
                    )
                    // Capitalises only the first character using the default locale; for example,
                    // "weekly" becomes "Weekly".
                    subtitleTextView.text = periodicityTitle.replaceFirstChar { it.titlecase(Locale.getDefault()) }
                    subtitleTextView.layoutParams = subtitleTextLayoutParams
                    subtitlePanel.addView(subtitleTextView)
                }

                // The whole row is the tap target; a tap does nothing when the display title has
                // no period.
                subtitlePanel.setOnClickListener {
                    curatedAnalysisDisplayTitle.period?.let { onPeriodTapCallback(it) }
                }
                binding.exploreTitleView.addView(subtitlePanel)
            }


            // When the description is null, the subtitle keeps whatever visibility and text an
            // earlier call left on it.
            if (json.description != null) {
                binding.curatedAnalysisSubTitle.visibility = VISIBLE
                binding.curatedAnalysisSubTitle.text = json.description
            }
            LoggerUtility.log(TAG, "Update Curated Analysis called $updateAnswers")
            // This step only filters and keeps the template order; despite the name, nothing is
            // sorted.
            val sortedList = json.request?.answerTemplates?.filter { it.isApplicableToShowForCuratedAnalysis() }
                ?.toMutableList()

            // No template can be shown, so the method tells apart the case where everything was
            // refused with 403 from any other empty result.
            if (sortedList.isNullOrEmpty()) {

                // Answers rejected as unauthorized (error code 403)
                val list = json.request?.answerTemplates?.filter {
                    // Accepts the error's "code" either as a Double or as an Int, so 403.0 and 403
                    // both match. A missing code or a code of any other type counts as 0.
                    val code = if (it.error != null && (it.error as Map<*, *>)["code"] is Double) {
                        ((it.error as Map<*, *>)["code"] as Double).toInt()
                    } else if (it.error != null && (it.error as Map<*, *>)["code"] is Int) {
                        ((it.error as Map<*, *>)["code"] as Int)
                    } else {
                        0
                    }
                    code == 403
                }

                // The unauthorized message appears only when every template failed with 403. For
                // example, 3 templates with 3 codes of 403 gives 3 == 3. With 3 templates and only
                // 2 codes of 403, the panel is cleared and clearHomeScreenCallback runs.
                if (list?.size == json.request?.answerTemplates?.size ?: 0) {
                    LoggerUtility.log(TAG, "updateCuratedAnalysisOutput -> All answers have 403 error code")
                    binding.curatedAnalysisAllUnauthorizedMessagePanel.visibility = VISIBLE
                    binding.curatedAnalysisView.visibility = GONE
                } else {
                    LoggerUtility.log(TAG, "updateCuratedAnalysisOutput -> Track list is empty. Calling clear curated analysis view")
                    binding.curatedAnalysisView.removeAllViews()
                    binding.curatedAnalysisPanel.visibility = GONE
                    clearHomeScreenCallback()
                }
            } else {
                // The cards are driven by the factory's trackList together with its stored
                // landscape flag, parent position, display title and track callback.
                analysisFactory =  CuratedAnalysisFactory(
                    sortedList,
                    addTrackCallback = { addTrackCallback(it) },
                    displayTitle = json.displayTitle,
                    parentPosition = parentPosition
                )

                // In-place refresh: the child at each index is cast to CuratedAnalysisCardView,
                // and it is rebound only if it is not loaded yet and its track has finished
                // loading. A track counts as loaded when isLoadingDoc is null or false. Indexes
                // beyond the existing child count are skipped.
                if (updateAnswers) {
                    context?.let {
                        analysisFactory?.let { ca ->
                            val layout = binding.curatedAnalysisView
                            ca.trackList.forEachIndexed { index, tracks ->
                                if (layout.getChildAt(index) != null) {
                                    val cardView = layout.getChildAt(index) as CuratedAnalysisCardView
                                    val isAnswerLoaded = !(tracks.isLoadingDoc != null && tracks.isLoadingDoc != false)
                                    if (!cardView.loaded && isAnswerLoaded) {
                                        LoggerUtility.log("CuratedAnalysisFactory", "Update -> Tracks $index is loading ${tracks.isLoadingDoc}")
                                        cardView.bind(tracks, index, ca.showInLandscape, ca.parentPosition, ca.displayTitle, ca.addTrackCallback)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Full rebuild: all old cards are removed, and one new card per track is
                    // appended in trackList order.
                    context?.let {
                        analysisFactory?.let { ca ->
                            val layout =  binding.curatedAnalysisView
                            val layoutParams = LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                            )
                            // The same LayoutParams instance, with an 18dp bottom margin, is
                            // shared by every card added in this pass.
                            layoutParams.bottomMargin = 18.dpToPx()
                            layout.removeAllViews()
                            ca.trackList.forEachIndexed { index, tracks ->

                                var errorCode: Int? = null
                                // Reading the code as a Number handles both Double and Int values;
                                // for example, 206.0 becomes 206.
                                if(tracks.error != null && tracks.error is Map<*, *>){
                                    val errorObject = tracks.error as Map<*, *>
                                    errorCode = (errorObject["code"] as Number?)?.toInt()
                                }

                                if(tracks.error != null && tracks.error is Map<*, *>) {
                                    val errorObject = tracks.error as Map<*, *>
                                    val errorType = errorObject["type"] as String?
                                }

                                // A download is queued when the track has no error code, or when
                                // the code is 206 and the track has a query. Other error codes
                                // skip the download.
                                if(errorCode == null || (errorCode == 206 && tracks.query != null)) {
                                    LoggerUtility.log("CuratedAnalysisFactory","index -> $index , error code -> $errorCode , query -> ${tracks.query}")
                                    val insightId = tracks.query?.insightID!!
                                    val workManager = WorkManager.getInstance(AskApplication.getAppContext())
                                    val data = Data.Builder()
                                        .putString("INSIGHT_ID", insightId)
                                        .build()
                                    // The insight id serves as the work's tag and also as its
                                    // unique name. With ExistingWorkPolicy.KEEP, a request is
                                    // dropped while work with the same name is still pending or
                                    // running, so repeated rebuilds do not start duplicate
                                    // downloads.
                                    val workerRequest = OneTimeWorkRequest.Builder(
                                        DownloadCuratedAnalysisAnswer::class.java
                                    ).addTag(insightId)
                                        .setInputData(data)
                                        .build()
                                    workManager.enqueueUniqueWork(
                                        insightId,
                                        ExistingWorkPolicy.KEEP,
                                        workerRequest
                                    )
                                }

                                    tracks.isLoadingDoc = false
                                    // Loading is true for code 206, or when the track has neither
                                    // an answer nor a latestAnswer; a code of 400 then forces it
                                    // to false. For example, code 400 with no answer gives true
                                    // and is then reset to false, while code 206 with an answer
                                    // stays true.
                                    tracks.isLoadingDoc =
                                        (errorCode != null && errorCode == 206) || tracks.answer == null && tracks.latestAnswer == null
                                    if (errorCode != null && errorCode == 400) {
                                        tracks.isLoadingDoc = false
                                    }
                                    LoggerUtility.log("CuratedAnalysisFactory",
                                        "Tracks $index is loading ${tracks.isLoadingDoc}")
                                    val cardView = CuratedAnalysisCardView(it)
                                    cardView.bind(tracks, index, ca.showInLandscape, ca.parentPosition, ca.displayTitle, ca.addTrackCallback)
                                    cardView.layoutParams = layoutParams
                                    layout.addView(cardView)

                            }
                        }
                    }
                }
            }
        }
        // The two option buttons are hidden on every call, including calls that draw nothing.
        binding.option1.visibility = GONE
        binding.option2.visibility = GONE
    }







    /**
     * Rebuilds the explore region from scratch. It sets the see-more state, optionally writes a
     * title from the explore title's entities, and adds one styled view per group whose layout
     * type is known. Groups are added only when dropDownData is non-null.
     */
    fun updateExploreOutput(
        groupResponse: GroupResponseVO,
        hideTitlePanel: Boolean,
        supportedLayouts: String?,
        initialState: Boolean,
        isDefaultPage: Boolean,
        indexAtQuestion: String,
        dropDownData: Any?,
        tracks: Int,
        updateSeeMoreButton: (Boolean) -> Unit
    ) {
        binding.suggestedByCruxPanel.visibility = VISIBLE
        binding.exploreView.removeAllViews()

        // An initial state keeps the groups hidden and tells the caller to show its see-more
        // button; otherwise the groups are shown and the button is turned off.
        if (initialState) {
            binding.exploreView.visibility = GONE
            updateSeeMoreButton(true)
        } else {
            updateSeeMoreButton(false)
            binding.exploreView.visibility = VISIBLE
        }


        // The explore title gets a 32dp top margin, double the 16dp used for the curated title.
        val titleLayoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        with(titleLayoutParams) {
            topMargin = Utility.dpToPxFromSystem(32)
            marginStart = Utility.dpToPxFromSystem(16)
        }

        val subtitleLayoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        with(subtitleLayoutParams) {
            topMargin = Utility.dpToPxFromSystem(8)
            marginStart = Utility.dpToPxFromSystem(16)
        }

        val divLine1LayoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        with(divLine1LayoutParams) {
            topMargin = Utility.dpToPxFromSystem(0)
        }

        val divLine2LayoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        with(divLine2LayoutParams) {
            topMargin = Utility.dpToPxFromSystem(0)
        }

        groupResponse.exploreTitle?.let {
            if (groupResponse.exploreTitle?.entities != null) {
                val hasPeriod = groupResponse.exploreTitle?.entities?.find {
                    it.category == AbstractElement.CategoryType.PERIOD
                } != null
                val hasOnePeriod =
                    groupResponse.exploreTitle?.entities?.size == 1
                // The period is displayed only when the single entity is a period and the title
                // panel is not hidden. For example, [period] with hideTitlePanel false gives true,
                // and [measure, period] gives false.
                val shouldDisplayPeriod = if (hasOnePeriod && hasPeriod) !hideTitlePanel else false

                // This changes the groups before they are bound, so TOP_MEASURE groups then carry
                // supportedLayouts as their section subtitle.
                if (hideTitlePanel) {
                    //Update section subtitle only for top measures
                    groupResponse.groups?.filter { it.groupDetail?.type == "TOP_MEASURE" }
                        ?.forEach { it.groupDetail?.sectionSubtitle = supportedLayouts }
                }

                val titleParts = mutableListOf<String>()
                // An entity with a non-empty label adds that label. A label-less period adds all
                // of its period info, but only when shouldDisplayPeriod is true. Every other
                // entity adds nothing.
                groupResponse.exploreTitle?.entities?.forEach {
                    val labelValue = it.label
                    if ((labelValue?.length ?: 0) > 0) {
                        titleParts.add(it.label ?: "")
                    } else if (it.category == AbstractElement.CategoryType.PERIOD && shouldDisplayPeriod) {
                        titleParts.addAll(it.thePeriodInfo)
                    }
                }
                // Parts are joined with a spaced bullet; for example, ["Sales", "Q1"] becomes
                // "Sales • Q1". An empty list yields an empty string, and no title is written.
                val titleString = titleParts.joinToString(separator = " \u2022 ")
                // Skipped while the curated panel is visible, so the curated title set by
                // updateCuratedAnalysisOutput is not overwritten.
                if (titleString.isNotEmpty() && binding.curatedAnalysisPanel.visibility != View.VISIBLE) {
                    binding.exploreTitleView.removeAllViews()

                    val questionTextView = TextView(
                        ContextThemeWrapper(
                            AskApplication.getAppContext(),
                            R.style.MainExploreAnswerTextStyle
                        ),
                        null,
                        0
                    )
                    questionTextView.text = titleString
                    questionTextView.layoutParams = titleLayoutParams
                    binding.exploreTitleView.visibility = VISIBLE
                    binding.exploreTitleView.addView(questionTextView)
                }
            }
        }

        val multiCardLayoutParams =
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utility.dpToPxFromSystem(2))
        with(multiCardLayoutParams) {
            topMargin = Utility.dpToPxFromSystem(16)
            marginStart = Utility.dpToPxFromSystem(16)
            marginEnd = Utility.dpToPxFromSystem(16)
        }

        // Each group gets at most one view. When dropDownData is null, no group view is created
        // and the region ends up empty.
        groupResponse.groups?.forEachIndexed { index, it ->
            var view: IExploreCustomView? = null
            var other: LinearLayout? = null

            when {
                dropDownData != null -> {
                    // layoutType must be non-null here. card_carousel, card_grid and card_single
                    // all map to ExploreCardGridView, and only card_dd_single receives
                    // dropDownData as its listener. Unknown types add nothing.
                    when (it.groupDetail?.config?.layoutType!!) {

                        "card_list" -> {
                            other = ExploreSimpleList(AskApplication.getAppContext(), null, 0, 0)
                            view = other
                        }

                        "card_nudge_carousel" -> {
                            other = NudgesCarouselView(AskApplication.getAppContext(), null, 0, 0)
                            view = other
                        }

                        "list_rich" -> {
                            other = ExploreRichList(AskApplication.getAppContext(), null, 0, 0)
                            view = other
                        }

                        "card_carousel" -> {
                            other = ExploreCardGridView(AskApplication.getAppContext())
                            view = other
                        }

                        "card_grid" -> {
                            other = ExploreCardGridView(AskApplication.getAppContext())
                            view = other
                        }

                        "card_pills" -> {
                            other = ExplorePillView(AskApplication.getAppContext(), null, 0, 0)
                            view = other
                        }

                        "card_dd_single" -> {
                            other = ExploreDropDownView(AskApplication.getAppContext(), listener = dropDownData)
                            view = other
                        }

                        "card_single" -> {
                            other = ExploreCardGridView(AskApplication.getAppContext())
                            view = other
                        }

                        else -> {
                        }
                    }
                }

                else -> {
                }
            }

            // The first group gets divLine1 params and the rest get divLine2 params; both are
            // currently MATCH_PARENT by WRAP_CONTENT with a top margin of 0.
            if (other != null) {
                if (index == 0) {
                    other.layoutParams = divLine1LayoutParams
                } else {
                    other.layoutParams = divLine2LayoutParams
                }


                binding.exploreView.addView(other)

                // Even and odd positions currently get the same 16dp vertical padding and the same
                // ui_01 background.
                when {
                    index % 2 == 0 -> {
                        other.setPadding(0, Utility.dpToPxFromSystem(16), 0, Utility.dpToPxFromSystem(16))
                        other.setBackgroundResource(R.color.ui_01)
                    }

                    else -> {
                        other.setPadding(0, Utility.dpToPxFromSystem(16), 0, Utility.dpToPxFromSystem(16))
                        other.setBackgroundResource(R.color.ui_01)
                    }
                }

                // Without an explorable, the view is still added but never bound. hideTitlePanel
                // is passed as initialState, and isDefaultPage is passed as supportsDashboard.
                if (groupResponse.explorable != null) {
                    view?.bindGroup(
                        questionGroupVO = it,
                        tracks = tracks,
                        parent = binding.exploreView,
                        questionIndex = indexAtQuestion,
                        isExplore = true,
                        explorable = groupResponse.explorable!!,
                        groupResponse = groupResponse,
                        initialState = hideTitlePanel,
                        supportsDashboard = isDefaultPage
                    )
                }
            }
        }

        // As in the curated path, the option buttons are hidden after every explore update.
        binding.option1.visibility = GONE
        binding.option2.visibility = GONE
    }

}
