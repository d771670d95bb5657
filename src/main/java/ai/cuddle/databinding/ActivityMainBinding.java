package ai.cuddle.databinding;

import ai.cuddle.custom.BackPressFocusLossEditText;
import ai.cuddle.custom.CustomDriverAnalysisBottomView;
import ai.cuddle.redesigncomponents.UIInteractiveLoader;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull public final CoordinatorLayout rootView;

  @NonNull public final ConstraintLayout contentLayout;

  @NonNull public final AppBarLayout appBarLayout;

  @NonNull public final ImageView topImage;

  @NonNull public final RelativeLayout relativeContainer;

  @NonNull public final BackPressFocusLossEditText searchEditText;

  @NonNull public final FrameLayout frameContainer;

  @NonNull public final ImageView headerImage;

  @NonNull public final LinearLayout linearFirst;

  @NonNull public final TextView textFirst;

  @NonNull public final TextView textSecond;

  @NonNull public final TextView textThird;

  @NonNull public final LinearLayout linearSecond;

  @NonNull public final TextView textFourth;

  @NonNull public final LinearLayout linearThird;

  @NonNull public final TextView textFifth;

  @NonNull public final ImageView imageSecond;

  @NonNull public final LinearLayout linearFourth;

  @NonNull public final TextView textSixth;

  @NonNull public final LinearLayout linearFifth;

  @NonNull public final TextView textSeventh;

  @NonNull public final ImageView imageThird;

  @NonNull public final ImageView imageFourth;

  @NonNull public final ImageView imageFifth;

  @NonNull public final CoordinatorLayout coordinatorSecond;

  @NonNull public final LottieAnimationView lottieAnimation;

  @NonNull public final FrameLayout frameSecond;

  @NonNull public final CustomDriverAnalysisBottomView driverAnalysisBottomView;

  @NonNull public final View dividerView;

  @NonNull public final TextView textEighth;

  @NonNull public final FrameLayout frameThird;

  @NonNull public final FrameLayout frameFourth;

  @NonNull public final LinearLayout linearSixth;

  @NonNull public final FrameLayout frameFifth;

  @NonNull public final UIInteractiveLoader loaderAnim;

  @NonNull public final RelativeLayout relativeSecond;

  @NonNull public final BottomNavigationView bottomNavigation;

  @NonNull public final ConstraintLayout constraintSecond;

  @NonNull public final TextView textNinth;

  @NonNull public final TextView textTenth;

  @NonNull public final ConstraintLayout constraintThird;

  @NonNull public final RelativeLayout relativeThird;

  @NonNull public final LinearLayout linearSeventh;

  @NonNull public final TextView textEleventh;

  @NonNull public final ImageView imageSixth;

  @NonNull public final RelativeLayout relativeFourth;

  @NonNull public final FrameLayout frameSixth;

  @NonNull public final ConstraintLayout constraintFourth;

  @NonNull public final ConstraintLayout constraintFifth;

  @NonNull public final TextView textTwelfth;

  @NonNull public final TextView textThirteenth;

  @NonNull public final ImageView imageSeventh;

  @NonNull public final ImageView imageEighth;

  @NonNull public final RelativeLayout relativeFifth;

  @NonNull public final TextView textFourteenth;

  @NonNull public final RelativeLayout relativeSixth;

  @NonNull public final TextView textFifteenth;

  @NonNull public final TextView textSixteenth;

  @NonNull public final RelativeLayout relativeSeventh;

  @NonNull public final Toolbar toolbar;

  @NonNull public final FrameLayout frameSeventh;

  @NonNull public final ConstraintLayout constraintSixth;

  @NonNull public final ConstraintLayout constraintSeventh;

  @NonNull public final TextView textSeventeenth;

  @NonNull public final TextView textEighteenth;

  @NonNull public final RelativeLayout relativeEighth;

  public ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView spareImage, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView spareText, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView topImage, @NonNull RelativeLayout relativeContainer,
      @NonNull BackPressFocusLossEditText searchEditText, @NonNull FrameLayout frameContainer,
      @NonNull ImageView headerImage, @NonNull LinearLayout linearFirst,
      @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull TextView textThird,
      @NonNull LinearLayout linearSecond, @NonNull TextView textFourth,
      @NonNull LinearLayout linearThird, @NonNull TextView textFifth, @NonNull ImageView imageSecond,
      @NonNull LinearLayout linearFourth, @NonNull TextView textSixth,
      @NonNull LinearLayout spareLinear, @NonNull LinearLayout linearFifth,
      @NonNull TextView textSeventh, @NonNull ImageView imageThird, @NonNull TextView spareText2,
      @NonNull ImageView spareImage2, @NonNull ImageView imageFourth,
      @NonNull ImageView imageFifth, @NonNull CoordinatorLayout coordinatorSecond,
      @NonNull LottieAnimationView lottieAnimation, @NonNull FrameLayout frameSecond,
      @NonNull ImageView spareImage4, @NonNull ImageView spareImage3,
      @NonNull CustomDriverAnalysisBottomView driverAnalysisBottomView, @NonNull View dividerView,
      @NonNull TextView textEighth, @NonNull FrameLayout frameThird,
      @NonNull FrameLayout frameFourth, @NonNull LinearLayout linearSixth,
      @NonNull FrameLayout frameFifth, @NonNull UIInteractiveLoader loaderAnim,
      @NonNull RelativeLayout relativeSecond, @NonNull BottomNavigationView bottomNavigation,
      @NonNull ConstraintLayout constraintSecond, @NonNull TextView textNinth,
      @NonNull ConstraintLayout spareConstraint, @NonNull TextView textTenth,
      @NonNull ConstraintLayout constraintThird, @NonNull RelativeLayout relativeThird,
      @NonNull ConstraintLayout spareConstraint2, @NonNull LinearLayout linearSeventh,
      @NonNull TextView textEleventh, @NonNull ImageView imageSixth,
      @NonNull RelativeLayout relativeFourth, @NonNull FrameLayout frameSixth,
      @NonNull ImageView spareImage5, @NonNull ConstraintLayout constraintFourth,
      @NonNull TextView spareText3, @NonNull ConstraintLayout constraintFifth,
      @NonNull TextView textTwelfth, @NonNull TextView textThirteenth,
      @NonNull ImageView imageSeventh, @NonNull ImageView imageEighth,
      @NonNull RelativeLayout relativeFifth, @NonNull TextView textFourteenth,
      @NonNull RelativeLayout relativeSixth, @NonNull TextView textFifteenth,
      @NonNull TextView textSixteenth, @NonNull RelativeLayout relativeSeventh,
      @NonNull Toolbar toolbar, @NonNull FrameLayout frameSeventh,
      @NonNull ConstraintLayout constraintSixth, @NonNull ConstraintLayout constraintSeventh,
      @NonNull TextView textSeventeenth, @NonNull TextView textEighteenth,
      @NonNull ImageView spareImage6, @NonNull RelativeLayout relativeEighth) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.appBarLayout = appBarLayout;
    this.topImage = topImage;
    this.relativeContainer = relativeContainer;
    this.searchEditText = searchEditText;
    this.frameContainer = frameContainer;
    this.headerImage = headerImage;
    this.linearFirst = linearFirst;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.linearSecond = linearSecond;
    this.textFourth = textFourth;
    this.linearThird = linearThird;
    this.textFifth = textFifth;
    this.imageSecond = imageSecond;
    this.linearFourth = linearFourth;
    this.textSixth = textSixth;
    this.linearFifth = linearFifth;
    this.textSeventh = textSeventh;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.coordinatorSecond = coordinatorSecond;
    this.lottieAnimation = lottieAnimation;
    this.frameSecond = frameSecond;
    this.driverAnalysisBottomView = driverAnalysisBottomView;
    this.dividerView = dividerView;
    this.textEighth = textEighth;
    this.frameThird = frameThird;
    this.frameFourth = frameFourth;
    this.linearSixth = linearSixth;
    this.frameFifth = frameFifth;
    this.loaderAnim = loaderAnim;
    this.relativeSecond = relativeSecond;
    this.bottomNavigation = bottomNavigation;
    this.constraintSecond = constraintSecond;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.constraintThird = constraintThird;
    this.relativeThird = relativeThird;
    this.linearSeventh = linearSeventh;
    this.textEleventh = textEleventh;
    this.imageSixth = imageSixth;
    this.relativeFourth = relativeFourth;
    this.frameSixth = frameSixth;
    this.constraintFourth = constraintFourth;
    this.constraintFifth = constraintFifth;
    this.textTwelfth = textTwelfth;
    this.textThirteenth = textThirteenth;
    this.imageSeventh = imageSeventh;
    this.imageEighth = imageEighth;
    this.relativeFifth = relativeFifth;
    this.textFourteenth = textFourteenth;
    this.relativeSixth = relativeSixth;
    this.textFifteenth = textFifteenth;
    this.textSixteenth = textSixteenth;
    this.relativeSeventh = relativeSeventh;
    this.toolbar = toolbar;
    this.frameSeventh = frameSeventh;
    this.constraintSixth = constraintSixth;
    this.constraintSeventh = constraintSeventh;
    this.textSeventeenth = textSeventeenth;
    this.textEighteenth = textEighteenth;
    this.relativeEighth = relativeEighth;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
