/*
 * Exposes the views of the fragment_manage_nudges layout as final fields: a LinearLayout root plus
 * twenty-one children, among them two RecyclerViews, two NestedScrollViews, a LottieAnimationView,
 * a CuddleButtonLayout and a ProgressBar. The inflate overloads build a detached tree, attach it
 * on request, and call bind. bind resolves each child by id in a fixed order, throws naming the
 * first id absent, and otherwise builds the binding. Beside bind's path, the public constructor
 * lets callers assemble an instance from views they already hold.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleButtonLayout;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

public final class FragmentManageNudgesBinding implements ViewBinding {
  /**
   * The object given to bind, cast to LinearLayout; getRoot returns this instance.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout answerCardFollowImage;

  /**
   * bind only checks that this view exists and does no setup on it.
   */
  @NonNull
  public final CuddleButtonLayout askAQuestion;

  @NonNull
  public final TextView askAQuestionText;

  @NonNull
  public final RelativeLayout askAQuestionToFollowMore;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final View dividerYouCanFollow;

  @NonNull
  public final TextView emptyStateLearnMore;

  @NonNull
  public final LinearLayout followUnfollowListLayout;

  /**
   * This and notFollowingEmptyState are both NestedScrollView, so swapping them in the constructor
   * call would compile without error.
   */
  @NonNull
  public final NestedScrollView followUnfollowListScroll;

  @NonNull
  public final TextView followingBusinessAreaLabel;

  @NonNull
  public final RecyclerView followingList;

  @NonNull
  public final ImageView labelLearnMore;

  @NonNull
  public final TextView labelPrevFollowed;

  @NonNull
  public final NestedScrollView notFollowingEmptyState;

  @NonNull
  public final TextView notFollowingMaxcount;

  /**
   * bind only locates this view; no animation is loaded or played here.
   */
  @NonNull
  public final LottieAnimationView nudgeIllustration;

  @NonNull
  public final RecyclerView previouslyFollowedList;

  @NonNull
  public final ProgressBar progressBarFollowing;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final TextView trackboardTitleText;

  @NonNull
  public final TextView youCanFollow;

  public FragmentManageNudgesBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout answerCardFollowImage, @NonNull CuddleButtonLayout askAQuestion, @NonNull TextView askAQuestionText, @NonNull RelativeLayout askAQuestionToFollowMore, @NonNull ImageView backArrow, @NonNull View dividerYouCanFollow, @NonNull TextView emptyStateLearnMore, @NonNull LinearLayout followUnfollowListLayout, @NonNull NestedScrollView followUnfollowListScroll, @NonNull TextView followingBusinessAreaLabel, @NonNull RecyclerView followingList, @NonNull ImageView labelLearnMore, @NonNull TextView labelPrevFollowed, @NonNull NestedScrollView notFollowingEmptyState, @NonNull TextView notFollowingMaxcount, @NonNull LottieAnimationView nudgeIllustration, @NonNull RecyclerView previouslyFollowedList, @NonNull ProgressBar progressBarFollowing, @NonNull RelativeLayout relativeLayout3, @NonNull TextView trackboardTitleText, @NonNull TextView youCanFollow) {
    this.rootView = rootView;
    this.answerCardFollowImage = answerCardFollowImage;
    this.askAQuestion = askAQuestion;
    this.askAQuestionText = askAQuestionText;
    this.askAQuestionToFollowMore = askAQuestionToFollowMore;
    this.backArrow = backArrow;
    this.dividerYouCanFollow = dividerYouCanFollow;
    this.emptyStateLearnMore = emptyStateLearnMore;
    this.followUnfollowListLayout = followUnfollowListLayout;
    this.followUnfollowListScroll = followUnfollowListScroll;
    this.followingBusinessAreaLabel = followingBusinessAreaLabel;
    this.followingList = followingList;
    this.labelLearnMore = labelLearnMore;
    this.labelPrevFollowed = labelPrevFollowed;
    this.notFollowingEmptyState = notFollowingEmptyState;
    this.notFollowingMaxcount = notFollowingMaxcount;
    this.nudgeIllustration = nudgeIllustration;
    this.previouslyFollowedList = previouslyFollowedList;
    this.progressBarFollowing = progressBarFollowing;
    this.relativeLayout3 = relativeLayout3;
    this.trackboardTitleText = trackboardTitleText;
    this.youCanFollow = youCanFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageNudgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageNudgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; addView below attaches, and when attachToParent is true
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_manage_nudges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageNudgesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Most ids in this layout are snake_case while the fields are camelCase; backArrow,
      // relativeLayout3 and trackboardTitleText keep their id spelling. The id constant, not the
      // field name, is what must match the layout.
      id = R.id.answer_card_follow_image;
      RelativeLayout answerCardFollowImage = ViewBindings.findChildViewById(rootView, id);
      if (answerCardFollowImage == null) {
        break missingId;
      }

      id = R.id.ask_a_question;
      CuddleButtonLayout askAQuestion = ViewBindings.findChildViewById(rootView, id);
      if (askAQuestion == null) {
        break missingId;
      }

      id = R.id.ask_a_question_text;
      TextView askAQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (askAQuestionText == null) {
        break missingId;
      }

      // Example: with ask_a_question_to_follow_more absent, the three lookups above succeed, id is
      // set to this constant, the break skips the other seventeen lookups and the error names this
      // id.
      id = R.id.ask_a_question_to_follow_more;
      RelativeLayout askAQuestionToFollowMore = ViewBindings.findChildViewById(rootView, id);
      if (askAQuestionToFollowMore == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.divider_you_can_follow;
      View dividerYouCanFollow = ViewBindings.findChildViewById(rootView, id);
      if (dividerYouCanFollow == null) {
        break missingId;
      }

      id = R.id.empty_state_learn_more;
      TextView emptyStateLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLearnMore == null) {
        break missingId;
      }

      id = R.id.follow_unfollow_list_layout;
      LinearLayout followUnfollowListLayout = ViewBindings.findChildViewById(rootView, id);
      if (followUnfollowListLayout == null) {
        break missingId;
      }

      id = R.id.follow_unfollow_list_scroll;
      NestedScrollView followUnfollowListScroll = ViewBindings.findChildViewById(rootView, id);
      if (followUnfollowListScroll == null) {
        break missingId;
      }

      id = R.id.following_business_area_label;
      TextView followingBusinessAreaLabel = ViewBindings.findChildViewById(rootView, id);
      if (followingBusinessAreaLabel == null) {
        break missingId;
      }

      id = R.id.following_list;
      RecyclerView followingList = ViewBindings.findChildViewById(rootView, id);
      if (followingList == null) {
        break missingId;
      }

      id = R.id.label_learn_more;
      ImageView labelLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (labelLearnMore == null) {
        break missingId;
      }

      id = R.id.label_prev_followed;
      TextView labelPrevFollowed = ViewBindings.findChildViewById(rootView, id);
      if (labelPrevFollowed == null) {
        break missingId;
      }

      id = R.id.not_following_empty_state;
      NestedScrollView notFollowingEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (notFollowingEmptyState == null) {
        break missingId;
      }

      id = R.id.not_following_maxcount;
      TextView notFollowingMaxcount = ViewBindings.findChildViewById(rootView, id);
      if (notFollowingMaxcount == null) {
        break missingId;
      }

      id = R.id.nudge_illustration;
      LottieAnimationView nudgeIllustration = ViewBindings.findChildViewById(rootView, id);
      if (nudgeIllustration == null) {
        break missingId;
      }

      id = R.id.previously_followed_list;
      RecyclerView previouslyFollowedList = ViewBindings.findChildViewById(rootView, id);
      if (previouslyFollowedList == null) {
        break missingId;
      }

      id = R.id.progress_bar_following;
      ProgressBar progressBarFollowing = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFollowing == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.trackboardTitleText;
      TextView trackboardTitleText = ViewBindings.findChildViewById(rootView, id);
      if (trackboardTitleText == null) {
        break missingId;
      }

      id = R.id.you_can_follow;
      TextView youCanFollow = ViewBindings.findChildViewById(rootView, id);
      if (youCanFollow == null) {
        break missingId;
      }

      // Reached only when all twenty-one views were found; the cast requires the layout root to be
      // a LinearLayout.
      return new FragmentManageNudgesBinding((LinearLayout) rootView, answerCardFollowImage, askAQuestion, askAQuestionText, askAQuestionToFollowMore, backArrow, dividerYouCanFollow, emptyStateLearnMore, followUnfollowListLayout, followUnfollowListScroll, followingBusinessAreaLabel, followingList, labelLearnMore, labelPrevFollowed, notFollowingEmptyState, notFollowingMaxcount, nudgeIllustration, previouslyFollowedList, progressBarFollowing, relativeLayout3, trackboardTitleText, youCanFollow);
    }
    // getResourceName yields the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here surfaces a layout without one of these ids at bind time rather than as a null
    // field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
