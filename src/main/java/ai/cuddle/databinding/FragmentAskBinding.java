/*
 * Binds the fragment_ask layout, a FrameLayout root, to twenty-three typed child fields, one of
 * which is a nested binding for an included bottom action panel rather than a view. Callers either
 * use an inflate overload, which creates the tree and forwards it to bind, or call bind on a root
 * they already hold. bind resolves every child before constructing, so an instance it returns
 * never holds a null view. The constructor is public and does no checks of its own, so code that
 * calls it directly bypasses both the lookups and the root cast done in bind.
 */
package ai.cuddle.databinding;

import ai.cuddle.custom.autosuggest.CustomAutoSuggestLayout;
import ai.cuddle.custom.curatedanalysis.CustomCruxAnalysisPanel;
import ai.cuddle.custom.guide.GuidePanelView;
import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAskBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, so outside code reaches the root only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomCruxAnalysisPanel askAnimationView;

  @NonNull
  public final ProgressBar answerLoader;

  @NonNull
  public final RecyclerView answerList;

  /**
   * Holds a binding object, not a view; the included panel's views are reached through this nested
   * binding instead of through separate fields on this class.
   */
  @NonNull
  public final BulkAddToTrackBottomActionPanelBinding bottomSheetLayout;

  @NonNull
  public final ImageView btnSuggestCTA;

  @NonNull
  public final LinearLayout carouselFlipperLay;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final TextView errorStateText;

  @NonNull
  public final FrameLayout flSuggestionCarousel;

  @NonNull
  public final GuidePanelView guidePanelView;

  @NonNull
  public final ImageView ivCurratedClose;

  @NonNull
  public final ImageView ivPartialInfo;

  @NonNull
  public final LinearLayout llClearSearch;

  @NonNull
  public final LinearLayout llCurrated;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id and callers get only
   * View methods on it.
   */
  @NonNull
  public final View nudgeAnchorView;

  @NonNull
  public final LinearLayout onboardingQuestionsContainer;

  @NonNull
  public final RecyclerView onboardingQuestionsRecyclerView;

  @NonNull
  public final LinearLayout partialInfoContainer;

  @NonNull
  public final TextView partialInfoDetails;

  @NonNull
  public final LinearLayout partialInfoRoot;

  @NonNull
  public final CustomAutoSuggestLayout recentQuestionsLayout;

  @NonNull
  public final TextView interpretationText;

  public FragmentAskBinding(@NonNull FrameLayout rootView,
      @NonNull CustomCruxAnalysisPanel askAnimationView,
      @NonNull ProgressBar answerLoader,
      @NonNull RecyclerView answerList,
      @NonNull BulkAddToTrackBottomActionPanelBinding bottomSheetLayout,
      @NonNull ImageView btnSuggestCTA,
      @NonNull LinearLayout carouselFlipperLay,
      @NonNull TextView emptyState,
      @NonNull TextView errorStateText,
      @NonNull FrameLayout flSuggestionCarousel,
      @NonNull GuidePanelView guidePanelView,
      @NonNull ImageView ivCurratedClose,
      @NonNull ImageView ivPartialInfo,
      @NonNull LinearLayout llClearSearch,
      @NonNull LinearLayout llCurrated,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull View nudgeAnchorView,
      @NonNull LinearLayout onboardingQuestionsContainer,
      @NonNull RecyclerView onboardingQuestionsRecyclerView,
      @NonNull LinearLayout partialInfoContainer,
      @NonNull TextView partialInfoDetails,
      @NonNull LinearLayout partialInfoRoot,
      @NonNull CustomAutoSuggestLayout recentQuestionsLayout,
      @NonNull TextView interpretationText) {
    this.rootView = rootView;
    this.askAnimationView = askAnimationView;
    this.answerLoader = answerLoader;
    this.answerList = answerList;
    this.bottomSheetLayout = bottomSheetLayout;
    this.btnSuggestCTA = btnSuggestCTA;
    this.carouselFlipperLay = carouselFlipperLay;
    this.emptyState = emptyState;
    this.errorStateText = errorStateText;
    this.flSuggestionCarousel = flSuggestionCarousel;
    this.guidePanelView = guidePanelView;
    this.ivCurratedClose = ivCurratedClose;
    this.ivPartialInfo = ivPartialInfo;
    this.llClearSearch = llClearSearch;
    this.llCurrated = llCurrated;
    this.nestedScrollView = nestedScrollView;
    this.nudgeAnchorView = nudgeAnchorView;
    this.onboardingQuestionsContainer = onboardingQuestionsContainer;
    this.onboardingQuestionsRecyclerView = onboardingQuestionsRecyclerView;
    this.partialInfoContainer = partialInfoContainer;
    this.partialInfoDetails = partialInfoDetails;
    this.partialInfoRoot = partialInfoRoot;
    this.recentQuestionsLayout = recentQuestionsLayout;
    this.interpretationText = interpretationText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, because an attaching inflate returns the
    // parent instead of the new root; adding it by hand below keeps the argument to bind the
    // inflated root in every case.
    View root = inflater.inflate(R.layout.fragment_ask, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any of the required ids, so the attached root stays
    // in the parent even when binding fails.
    return bind(root);
  }

  @NonNull
  public static FragmentAskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    // Lookup order decides which id is reported when several are missing: if answerLoader and
    // emptyState are both absent, answerLoader is checked first, the block exits there and the
    // message names it.
    missingId: {
      id = R.id.askAnimationView;
      // The generic return type is inferred from the assignment, so a view of another class under
      // this id fails with ClassCastException at this line rather than with the
      // NullPointerException below.
      CustomCruxAnalysisPanel askAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (askAnimationView == null) {
        break missingId;
      }

      id = R.id.answerLoader;
      ProgressBar answerLoader = ViewBindings.findChildViewById(rootView, id);
      if (answerLoader == null) {
        break missingId;
      }

      id = R.id.answerList;
      RecyclerView answerList = ViewBindings.findChildViewById(rootView, id);
      if (answerList == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      // Fetched as a plain View because only its presence is checked here; its typed handling is
      // left to the nested binding.
      View bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }
      // The view found under R.id.bottomSheetLayout is handed to that binding class's own bind,
      // and the result becomes the bottomSheetLayout field instead of the raw view.
      BulkAddToTrackBottomActionPanelBinding binding_bottomSheetLayout = BulkAddToTrackBottomActionPanelBinding.bind(bottomSheetLayout);

      id = R.id.btnSuggestCTA;
      ImageView btnSuggestCTA = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestCTA == null) {
        break missingId;
      }

      id = R.id.carouselFlipperLay;
      LinearLayout carouselFlipperLay = ViewBindings.findChildViewById(rootView, id);
      if (carouselFlipperLay == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.errorStateText;
      TextView errorStateText = ViewBindings.findChildViewById(rootView, id);
      if (errorStateText == null) {
        break missingId;
      }

      id = R.id.flSuggestionCarousel;
      FrameLayout flSuggestionCarousel = ViewBindings.findChildViewById(rootView, id);
      if (flSuggestionCarousel == null) {
        break missingId;
      }

      id = R.id.guidePanelView;
      GuidePanelView guidePanelView = ViewBindings.findChildViewById(rootView, id);
      if (guidePanelView == null) {
        break missingId;
      }

      id = R.id.ivCurratedClose;
      ImageView ivCurratedClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCurratedClose == null) {
        break missingId;
      }

      id = R.id.ivPartialInfo;
      ImageView ivPartialInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivPartialInfo == null) {
        break missingId;
      }

      id = R.id.llClearSearch;
      LinearLayout llClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (llClearSearch == null) {
        break missingId;
      }

      id = R.id.llCurrated;
      LinearLayout llCurrated = ViewBindings.findChildViewById(rootView, id);
      if (llCurrated == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nudgeAnchorView;
      // Only the presence of this anchor is checked; its class is not constrained.
      View nudgeAnchorView = ViewBindings.findChildViewById(rootView, id);
      if (nudgeAnchorView == null) {
        break missingId;
      }

      id = R.id.onboardingQuestionsContainer;
      LinearLayout onboardingQuestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingQuestionsContainer == null) {
        break missingId;
      }

      id = R.id.onboardingQuestionsRecyclerView;
      RecyclerView onboardingQuestionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingQuestionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.partialInfoContainer;
      LinearLayout partialInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (partialInfoContainer == null) {
        break missingId;
      }

      id = R.id.partialInfoDetails;
      TextView partialInfoDetails = ViewBindings.findChildViewById(rootView, id);
      if (partialInfoDetails == null) {
        break missingId;
      }

      id = R.id.partialInfoRoot;
      LinearLayout partialInfoRoot = ViewBindings.findChildViewById(rootView, id);
      if (partialInfoRoot == null) {
        break missingId;
      }

      id = R.id.recentQuestionsLayout;
      CustomAutoSuggestLayout recentQuestionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentQuestionsLayout == null) {
        break missingId;
      }

      id = R.id.interpretationText;
      TextView interpretationText = ViewBindings.findChildViewById(rootView, id);
      if (interpretationText == null) {
        break missingId;
      }

      // All twenty-three lookups have succeeded here. The cast assumes the layout's top element is
      // a FrameLayout and throws ClassCastException otherwise.
      return new FragmentAskBinding((FrameLayout) rootView,
          askAnimationView,
          answerLoader,
          answerList,
          binding_bottomSheetLayout,
          btnSuggestCTA,
          carouselFlipperLay,
          emptyState,
          errorStateText,
          flSuggestionCarousel,
          guidePanelView,
          ivCurratedClose,
          ivPartialInfo,
          llClearSearch,
          llCurrated,
          nestedScrollView,
          nudgeAnchorView,
          onboardingQuestionsContainer,
          onboardingQuestionsRecyclerView,
          partialInfoContainer,
          partialInfoDetails,
          partialInfoRoot,
          recentQuestionsLayout,
          interpretationText);
    }
    // Reached only through a break, so id still holds the value set just before the failed lookup;
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try block; this path means the layout
    // file and this class's list of required ids disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
