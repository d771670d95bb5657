/*
 * Gives typed access to the views of the fragment_show_more layout. The static inflate method
 * inflates that layout and looks up every required child by id. It wraps a few child layouts in
 * their own binding objects and passes everything to the constructor, which copies the references
 * into public final fields. A binding is built only if every lookup succeeds; otherwise inflate
 * throws a NullPointerException naming the first id it could not find. getRoot returns the
 * inflated top-level ConstraintLayout.
 */
package ai.cuddle.databinding;

import ai.cuddle.custom.AnswerActionButtonView;
import ai.cuddle.custom.CustomAlternateVisualizationView;
import ai.cuddle.custom.CustomDateFrequencyText;
import ai.cuddle.custom.CustomTextProgressBar;
import ai.cuddle.custom.LockableScrollView;
import ai.cuddle.custom.curatedanalysis.CustomCruxAnalysisPanel;
import ai.cuddle.redesigncomponents.UIInteractiveLoader;
import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentShowMoreBinding implements ViewBinding {
  /**
   * Like every field here, this is set once in the constructor. It is non-null for any instance
   * built by inflate, because each lookup is checked before construction. This one is a nested
   * binding, built by its bind method over the addToTrackActionPanel child, and its own fields
   * reach the views inside that panel.
   */
  @NonNull
  public final BulkAddToTrackBottomActionPanelBinding addToTrackActionPanel;

  /**
   * Found directly by R.id.alternateVisualizationPanel. The view under that id must be this custom
   * class, or the assignment in inflate throws ClassCastException.
   */
  @NonNull
  public final CustomAlternateVisualizationView alternateVisualizationPanel;

  /**
   * Nested binding built by bind over the child found under R.id.analysisPanel, so the views
   * inside that panel are reached through this object's fields.
   */
  @NonNull
  public final ExploreCuratedAnalysisPanelBinding analysisPanel;

  @NonNull
  public final FloatingActionButton backToTop;

  /**
   * Looked up by R.id.benchmark_button, an underscore id that does not match the camel-case field
   * name. Renaming the id in the layout means changing the lookup in inflate as well.
   */
  @NonNull
  public final AnswerActionButtonView benchmarkButton;

  @NonNull
  public final ImageView blurView;

  /**
   * Nested binding that inflate builds differently from the others. It casts the found view to
   * LinearLayout and calls the binding's constructor directly instead of a bind method, so this
   * child must be a LinearLayout.
   */
  @NonNull
  public final BulkAddTrackTopMessageBinding bulkAddToTrackMessageContainer;

  @NonNull
  public final TextView cardCustomTitle;

  @NonNull
  public final RelativeLayout cardRoot;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final RelativeLayout chart;

  @NonNull
  public final RelativeLayout chartPanel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final HorizontalScrollView cuddleRecommendationPanel;

  @NonNull
  public final CustomDateFrequencyText customDateFrequencyText;

  @NonNull
  public final RelativeLayout customIndicatorForOnboarding;

  @NonNull
  public final LinearLayout dataBigPanel;

  @NonNull
  public final LinearLayout dataLargeMessagePanel;

  @NonNull
  public final TextView dataLargeMessageText;

  @NonNull
  public final TextView dataTooBigMessageText;

  @NonNull
  public final View dividerExploreButton;

  @NonNull
  public final LinearLayout doneButton;

  @NonNull
  public final ConstraintLayout editAnswerHelpPanel;

  @NonNull
  public final LinearLayout editEnableYAxisPanel;

  @NonNull
  public final CheckBox editYAxisSetting;

  /**
   * Nested binding built by bind over the child found under R.id.errorState.
   */
  @NonNull
  public final ErrorStateLayoutBinding errorState;

  @NonNull
  public final CustomCruxAnalysisPanel exploreContainer;

  /**
   * Looked up by R.id.info_txt, an id spelled differently from the field name.
   */
  @NonNull
  public final TextView infoText;

  @NonNull
  public final RelativeLayout loadingPanel;

  @NonNull
  public final CustomTextProgressBar loadingView;

  @NonNull
  public final RecyclerView multiAnswer;

  @NonNull
  public final RelativeLayout noDataFoundPanel;

  /**
   * Looked up by R.id.period_calender_basis; the field keeps that spelling in camel case.
   */
  @NonNull
  public final TextView periodCalenderBasis;

  @NonNull
  public final TextView periodCrossOverMessage;

  @NonNull
  public final TextView periodCrossOverMessageTwo;

  @NonNull
  public final ConstraintLayout periodCrossOverPanel;

  /**
   * Looked up by R.id.period_layout.
   */
  @NonNull
  public final LinearLayout periodLayout;

  @NonNull
  public final UIInteractiveLoader progressBar;

  @NonNull
  public final View refreshOverlay;

  /**
   * Bound to its own id, R.id.refreshOverlay2, separate from refreshOverlay. Both are typed only
   * as View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View refreshOverlay2;

  @NonNull
  public final ConstraintLayout refreshPanel;

  @NonNull
  public final TextView refreshStatus;

  @NonNull
  public final TextView retryRefresh;

  /**
   * The same object as the inflated layout's top view. It is not found by id but cast from the
   * inflate result, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as the custom LockableScrollView, so the view under R.id.scrollView must be that class
   * for inflate to succeed.
   */
  @NonNull
  public final LockableScrollView scrollView;

  /**
   * Looked up by R.id.segment_button, with the same kind of underscore id as benchmarkButton.
   */
  @NonNull
  public final AnswerActionButtonView segmentButton;

  @NonNull
  public final View separatorView;

  @NonNull
  public final RelativeLayout sharePanel;

  /**
   * Looked up by R.id.show_more_options.
   */
  @NonNull
  public final ImageView showMoreOptions;

  /**
   * A second RecyclerView alongside multiAnswer. The two share a type, so they are told apart only
   * by their ids, R.id.slidingDeck and R.id.multiAnswer.
   */
  @NonNull
  public final RecyclerView slidingDeck;

  @NonNull
  public final TextView transactionDate;

  /**
   * Looked up by R.id.visualisation_layout.
   */
  @NonNull
  public final LinearLayout visualisationLayout;

  public FragmentShowMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull BulkAddToTrackBottomActionPanelBinding addToTrackActionPanel,
      @NonNull CustomAlternateVisualizationView alternateVisualizationPanel,
      @NonNull ExploreCuratedAnalysisPanelBinding analysisPanel,
      @NonNull FloatingActionButton backToTop, @NonNull AnswerActionButtonView benchmarkButton,
      @NonNull ImageView blurView,
      @NonNull BulkAddTrackTopMessageBinding bulkAddToTrackMessageContainer,
      @NonNull TextView cardCustomTitle, @NonNull RelativeLayout cardRoot,
      @NonNull TextView cardTitle, @NonNull RelativeLayout chart, @NonNull RelativeLayout chartPanel,
      @NonNull LinearLayout container, @NonNull HorizontalScrollView cuddleRecommendationPanel,
      @NonNull CustomDateFrequencyText customDateFrequencyText,
      @NonNull RelativeLayout customIndicatorForOnboarding,
      @NonNull LinearLayout dataBigPanel, @NonNull LinearLayout dataLargeMessagePanel,
      @NonNull TextView dataLargeMessageText, @NonNull TextView dataTooBigMessageText,
      @NonNull CardView dialogContainer, @NonNull View dividerExploreButton,
      @NonNull LinearLayout doneButton, @NonNull ConstraintLayout editAnswerHelpPanel,
      @NonNull LinearLayout editEnableYAxisPanel, @NonNull CheckBox editYAxisSetting,
      @NonNull ErrorStateLayoutBinding errorState,
      @NonNull CustomCruxAnalysisPanel exploreContainer, @NonNull Guideline guideline,
      @NonNull TextView infoText, @NonNull RelativeLayout loadingPanel,
      @NonNull CustomTextProgressBar loadingView, @NonNull RecyclerView multiAnswer,
      @NonNull ImageView noDataFoundImg, @NonNull RelativeLayout noDataFoundPanel,
      @NonNull TextView noDataText, @NonNull TextView periodCalenderBasis,
      @NonNull TextView periodCrossOverMessage, @NonNull TextView periodCrossOverMessageTwo,
      @NonNull ConstraintLayout periodCrossOverPanel, @NonNull LinearLayout periodLayout,
      @NonNull HorizontalScrollView periodPillPanel, @NonNull UIInteractiveLoader progressBar,
      @NonNull LinearLayout quesOnboarding, @NonNull View refreshOverlay,
      @NonNull View refreshOverlay2, @NonNull ConstraintLayout refreshPanel,
      @NonNull TextView refreshStatus, @NonNull TextView retryRefresh,
      @NonNull ConstraintLayout root, @NonNull LockableScrollView scrollView,
      @NonNull AnswerActionButtonView segmentButton, @NonNull View separatorView,
      @NonNull RelativeLayout sharePanel, @NonNull TextView shareViaText,
      @NonNull ImageView showMoreOptions, @NonNull RecyclerView slidingDeck,
      @NonNull LinearLayout titlePanel, @NonNull TextView tooltipSubtitle,
      @NonNull TextView tooltipTitle, @NonNull TextView transactionDate,
      @NonNull LinearLayout visualisationLayout) {
    // These are plain assignments with no checks or copying. Each field refers to the same view
    // object that sits in the view tree.
    this.addToTrackActionPanel = addToTrackActionPanel;
    this.alternateVisualizationPanel = alternateVisualizationPanel;
    this.analysisPanel = analysisPanel;
    this.backToTop = backToTop;
    this.benchmarkButton = benchmarkButton;
    this.blurView = blurView;
    this.bulkAddToTrackMessageContainer = bulkAddToTrackMessageContainer;
    this.cardCustomTitle = cardCustomTitle;
    this.cardRoot = cardRoot;
    this.cardTitle = cardTitle;
    this.chart = chart;
    this.chartPanel = chartPanel;
    this.container = container;
    this.cuddleRecommendationPanel = cuddleRecommendationPanel;
    this.customDateFrequencyText = customDateFrequencyText;
    this.customIndicatorForOnboarding = customIndicatorForOnboarding;
    this.dataBigPanel = dataBigPanel;
    this.dataLargeMessagePanel = dataLargeMessagePanel;
    this.dataLargeMessageText = dataLargeMessageText;
    this.dataTooBigMessageText = dataTooBigMessageText;
    this.dividerExploreButton = dividerExploreButton;
    this.doneButton = doneButton;
    this.editAnswerHelpPanel = editAnswerHelpPanel;
    this.editEnableYAxisPanel = editEnableYAxisPanel;
    this.editYAxisSetting = editYAxisSetting;
    this.errorState = errorState;
    this.exploreContainer = exploreContainer;
    this.infoText = infoText;
    this.loadingPanel = loadingPanel;
    this.loadingView = loadingView;
    this.multiAnswer = multiAnswer;
    this.noDataFoundPanel = noDataFoundPanel;
    this.periodCalenderBasis = periodCalenderBasis;
    this.periodCrossOverMessage = periodCrossOverMessage;
    this.periodCrossOverMessageTwo = periodCrossOverMessageTwo;
    this.periodCrossOverPanel = periodCrossOverPanel;
    this.periodLayout = periodLayout;
    this.progressBar = progressBar;
    this.refreshOverlay = refreshOverlay;
    this.refreshOverlay2 = refreshOverlay2;
    this.refreshPanel = refreshPanel;
    this.refreshStatus = refreshStatus;
    this.retryRefresh = retryRefresh;
    // This is the root parameter, which inflate passes as the same rootView object it also passes
    // as the first argument.
    this.root = root;
    this.scrollView = scrollView;
    this.segmentButton = segmentButton;
    this.separatorView = separatorView;
    this.sharePanel = sharePanel;
    this.showMoreOptions = showMoreOptions;
    this.slidingDeck = slidingDeck;
    this.transactionDate = transactionDate;
    this.visualisationLayout = visualisationLayout;
  }

  /**
   * Satisfies the ViewBinding contract by returning the stored root field; no lookup happens here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Builds a binding in one pass: inflate, optionally attach, look up each child, then construct.
   * It returns a fully populated binding or throws; it never returns null or a binding with some
   * fields unset.
   */
  @NonNull
  public static FragmentShowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to
    // parent while leaving the view detached. Attaching is then done explicitly below, only when
    // requested.
    View rootView = inflater.inflate(R.layout.fragment_show_more, parent, false);
    // The add happens before any lookup. If a later lookup fails, the exception is thrown with the
    // new view already added to parent.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error code after the
    // block, with id still holding the id that was not found. For example, if every view before
    // chart is present but R.id.chart is absent, id equals R.id.chart at the break and the message
    // names that id. The order of lookups decides which id is reported when several are missing.
    missingId: {
      // id is written before each lookup, so on a break it names exactly the view that was just
      // missed.
      id = R.id.addToTrackActionPanel;
      // findChildViewById searches beneath rootView for a view with this id and returns null when
      // none matches. The result is held as a plain View here because it is wrapped in a nested
      // binding just below.
      View addToTrackActionPanel = ViewBindings.findChildViewById(rootView, id);
      if (addToTrackActionPanel == null) {
        break missingId;
      }
      // The nested binding is built right after the null check, before any later lookup runs.
      BulkAddToTrackBottomActionPanelBinding binding_addToTrackActionPanel = BulkAddToTrackBottomActionPanelBinding.bind(addToTrackActionPanel);

      id = R.id.alternateVisualizationPanel;
      // The generic return type is inferred from the declared local type. If the view under this
      // id is some other class, this assignment throws ClassCastException rather than reaching the
      // missing-id error.
      CustomAlternateVisualizationView alternateVisualizationPanel = ViewBindings.findChildViewById(rootView, id);
      if (alternateVisualizationPanel == null) {
        break missingId;
      }

      id = R.id.analysisPanel;
      View analysisPanel = ViewBindings.findChildViewById(rootView, id);
      if (analysisPanel == null) {
        break missingId;
      }
      ExploreCuratedAnalysisPanelBinding binding_analysisPanel = ExploreCuratedAnalysisPanelBinding.bind(analysisPanel);

      id = R.id.backToTop;
      FloatingActionButton backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      // The id constant here is R.id.benchmark_button, not one matching the local variable name.
      // Lookups are tied to layout ids, not to field names.
      id = R.id.benchmark_button;
      AnswerActionButtonView benchmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (benchmarkButton == null) {
        break missingId;
      }

      id = R.id.blurView;
      ImageView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.bulkAddToTrackMessageContainer;
      View bulkAddToTrackMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (bulkAddToTrackMessageContainer == null) {
        break missingId;
      }
      // The explicit cast means a view of another type under R.id.bulkAddToTrackMessageContainer
      // fails here with ClassCastException.
      BulkAddTrackTopMessageBinding binding_bulkAddToTrackMessageContainer = new BulkAddTrackTopMessageBinding((LinearLayout) bulkAddToTrackMessageContainer);

      id = R.id.cardCustomTitle;
      TextView cardCustomTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomTitle == null) {
        break missingId;
      }

      id = R.id.cardRoot;
      RelativeLayout cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.chart;
      RelativeLayout chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chartPanel;
      RelativeLayout chartPanel = ViewBindings.findChildViewById(rootView, id);
      if (chartPanel == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cuddleRecommendationPanel;
      HorizontalScrollView cuddleRecommendationPanel = ViewBindings.findChildViewById(rootView, id);
      if (cuddleRecommendationPanel == null) {
        break missingId;
      }

      id = R.id.customDateFrequencyText;
      CustomDateFrequencyText customDateFrequencyText = ViewBindings.findChildViewById(rootView, id);
      if (customDateFrequencyText == null) {
        break missingId;
      }

      id = R.id.customIndicatorForOnboarding;
      RelativeLayout customIndicatorForOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (customIndicatorForOnboarding == null) {
        break missingId;
      }

      id = R.id.dataBigPanel;
      LinearLayout dataBigPanel = ViewBindings.findChildViewById(rootView, id);
      if (dataBigPanel == null) {
        break missingId;
      }

      id = R.id.dataLargeMessagePanel;
      LinearLayout dataLargeMessagePanel = ViewBindings.findChildViewById(rootView, id);
      if (dataLargeMessagePanel == null) {
        break missingId;
      }

      id = R.id.dataLargeMessageText;
      TextView dataLargeMessageText = ViewBindings.findChildViewById(rootView, id);
      if (dataLargeMessageText == null) {
        break missingId;
      }

      id = R.id.dataTooBigMessageText;
      TextView dataTooBigMessageText = ViewBindings.findChildViewById(rootView, id);
      if (dataTooBigMessageText == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      // Checked for presence like every other id, so a layout without R.id.dialogContainer ends
      // inflate with the missing-id error.
      CardView dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dividerExploreButton;
      View dividerExploreButton = ViewBindings.findChildViewById(rootView, id);
      if (dividerExploreButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      LinearLayout doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.editAnswerHelpPanel;
      ConstraintLayout editAnswerHelpPanel = ViewBindings.findChildViewById(rootView, id);
      if (editAnswerHelpPanel == null) {
        break missingId;
      }

      id = R.id.editEnableYAxisPanel;
      LinearLayout editEnableYAxisPanel = ViewBindings.findChildViewById(rootView, id);
      if (editEnableYAxisPanel == null) {
        break missingId;
      }

      id = R.id.editYAxisSetting;
      CheckBox editYAxisSetting = ViewBindings.findChildViewById(rootView, id);
      if (editYAxisSetting == null) {
        break missingId;
      }

      id = R.id.errorState;
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      ErrorStateLayoutBinding binding_errorState = ErrorStateLayoutBinding.bind(errorState);

      id = R.id.exploreContainer;
      CustomCruxAnalysisPanel exploreContainer = ViewBindings.findChildViewById(rootView, id);
      if (exploreContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline is a ConstraintLayout helper, yet it is required by id just like a visible
      // view.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The id is R.id.info_txt while the local is infoText; the field and constructor parameter
      // use the camel-case name.
      id = R.id.info_txt;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.loadingView;
      CustomTextProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.multiAnswer;
      RecyclerView multiAnswer = ViewBindings.findChildViewById(rootView, id);
      if (multiAnswer == null) {
        break missingId;
      }

      id = R.id.noDataFoundImg;
      ImageView noDataFoundImg = ViewBindings.findChildViewById(rootView, id);
      if (noDataFoundImg == null) {
        break missingId;
      }

      id = R.id.noDataFoundPanel;
      RelativeLayout noDataFoundPanel = ViewBindings.findChildViewById(rootView, id);
      if (noDataFoundPanel == null) {
        break missingId;
      }

      id = R.id.noDataText;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      // One of several underscore ids in this method, alongside period_layout, segment_button,
      // show_more_options and visualisation_layout.
      id = R.id.period_calender_basis;
      TextView periodCalenderBasis = ViewBindings.findChildViewById(rootView, id);
      if (periodCalenderBasis == null) {
        break missingId;
      }

      id = R.id.periodCrossOverMessage;
      TextView periodCrossOverMessage = ViewBindings.findChildViewById(rootView, id);
      if (periodCrossOverMessage == null) {
        break missingId;
      }

      id = R.id.periodCrossOverMessageTwo;
      TextView periodCrossOverMessageTwo = ViewBindings.findChildViewById(rootView, id);
      if (periodCrossOverMessageTwo == null) {
        break missingId;
      }

      id = R.id.periodCrossOverPanel;
      ConstraintLayout periodCrossOverPanel = ViewBindings.findChildViewById(rootView, id);
      if (periodCrossOverPanel == null) {
        break missingId;
      }

      id = R.id.period_layout;
      LinearLayout periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }

      id = R.id.periodPillPanel;
      HorizontalScrollView periodPillPanel = ViewBindings.findChildViewById(rootView, id);
      if (periodPillPanel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      UIInteractiveLoader progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quesOnboarding;
      LinearLayout quesOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (quesOnboarding == null) {
        break missingId;
      }

      id = R.id.refreshOverlay;
      View refreshOverlay = ViewBindings.findChildViewById(rootView, id);
      if (refreshOverlay == null) {
        break missingId;
      }

      id = R.id.refreshOverlay2;
      View refreshOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (refreshOverlay2 == null) {
        break missingId;
      }

      id = R.id.refreshPanel;
      ConstraintLayout refreshPanel = ViewBindings.findChildViewById(rootView, id);
      if (refreshPanel == null) {
        break missingId;
      }

      id = R.id.refreshStatus;
      TextView refreshStatus = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatus == null) {
        break missingId;
      }

      id = R.id.retryRefresh;
      TextView retryRefresh = ViewBindings.findChildViewById(rootView, id);
      if (retryRefresh == null) {
        break missingId;
      }

      // The root is not looked up by id: the inflated top view itself is cast. The layout's top
      // element must be a ConstraintLayout or this cast throws ClassCastException. Because no id
      // is assigned here, its position among the lookups does not affect which id gets reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      LockableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.segment_button;
      AnswerActionButtonView segmentButton = ViewBindings.findChildViewById(rootView, id);
      if (segmentButton == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.sharePanel;
      RelativeLayout sharePanel = ViewBindings.findChildViewById(rootView, id);
      if (sharePanel == null) {
        break missingId;
      }

      id = R.id.shareViaText;
      TextView shareViaText = ViewBindings.findChildViewById(rootView, id);
      if (shareViaText == null) {
        break missingId;
      }

      id = R.id.show_more_options;
      ImageView showMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (showMoreOptions == null) {
        break missingId;
      }

      id = R.id.slidingDeck;
      RecyclerView slidingDeck = ViewBindings.findChildViewById(rootView, id);
      if (slidingDeck == null) {
        break missingId;
      }

      id = R.id.titlePanel;
      LinearLayout titlePanel = ViewBindings.findChildViewById(rootView, id);
      if (titlePanel == null) {
        break missingId;
      }

      id = R.id.tooltipSubtitle;
      TextView tooltipSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipSubtitle == null) {
        break missingId;
      }

      id = R.id.tooltipTitle;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      id = R.id.transactionDate;
      TextView transactionDate = ViewBindings.findChildViewById(rootView, id);
      if (transactionDate == null) {
        break missingId;
      }

      id = R.id.visualisation_layout;
      LinearLayout visualisationLayout = ViewBindings.findChildViewById(rootView, id);
      if (visualisationLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The argument order must match the
      // constructor's parameter list exactly, because many neighbors share a type such as TextView
      // or LinearLayout. Swapping two of them would still compile but would store the wrong views
      // in the fields.
      return new FragmentShowMoreBinding((ConstraintLayout) rootView, binding_addToTrackActionPanel,
          alternateVisualizationPanel, binding_analysisPanel, backToTop, benchmarkButton, blurView,
          binding_bulkAddToTrackMessageContainer, cardCustomTitle, cardRoot, cardTitle,
          chart, chartPanel, container, cuddleRecommendationPanel, customDateFrequencyText,
          customIndicatorForOnboarding, dataBigPanel, dataLargeMessagePanel, dataLargeMessageText,
          dataTooBigMessageText, dialogContainer, dividerExploreButton, doneButton,
          editAnswerHelpPanel, editEnableYAxisPanel, editYAxisSetting, binding_errorState,
          exploreContainer, guideline, infoText, loadingPanel, loadingView, multiAnswer,
          noDataFoundImg, noDataFoundPanel, noDataText, periodCalenderBasis, periodCrossOverMessage,
          periodCrossOverMessageTwo, periodCrossOverPanel, periodLayout, periodPillPanel, progressBar,
          quesOnboarding, refreshOverlay, refreshOverlay2, refreshPanel, refreshStatus, retryRefresh,
          root, scrollView, segmentButton, separatorView, sharePanel, shareViaText, showMoreOptions,
          slidingDeck, titlePanel, tooltipSubtitle, tooltipTitle, transactionDate, visualisationLayout);
    }
    // getResourceName turns the numeric id into its full resource name of the form
    // package:type/entry. For the chart example above, the name ends in id/chart, so the message
    // shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced. It signals that the
    // inflated layout lacks a view this binding requires, and no binding object is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
