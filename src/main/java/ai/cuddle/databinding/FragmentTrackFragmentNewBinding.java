/*
 * Binds the trackboard screen layout, under a LinearLayout root, to twenty-five typed child views.
 * Among them are a RecyclerView, a SwipeRefreshLayout, two progress bars, four buttons and one
 * field typed only as View. inflate builds the view tree and passes it to bind. bind walks the ids
 * in a fixed order, and the first one it cannot find stops it and is named in a
 * NullPointerException. Only when every view is present does bind call the private constructor, so
 * each field of a returned binding is non-null.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTrackFragmentNewBinding implements ViewBinding {
  /**
   * Public, and also returned by getRoot; it is the LinearLayout that bind received.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  /**
   * Bound from a separate id than btnDone, so the two done buttons are independent views.
   */
  @NonNull
  public final Button doneTrackboardBtn;

  @NonNull
  public final ImageView moreOption;

  @NonNull
  public final LinearLayout nestedScrollContainer;

  /**
   * Separate from progressLoader; each field is bound from its own id, and showing or hiding one
   * does not touch the other.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout trackboardBar;

  @NonNull
  public final Button trackboardDetailRefreshButton;

  @NonNull
  public final RecyclerView trackboardRecyclerView;

  /**
   * A SwipeRefreshLayout from the androidx library; it is looked up by id like any other child.
   */
  @NonNull
  public final SwipeRefreshLayout trackboardRefresh;

  @NonNull
  public final TextView trackboardTitleText;

  @NonNull
  public final LinearLayout trackedCardParents;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final ProgressBar progressLoader;

  @NonNull
  public final ImageView refreshStatusIcon;

  @NonNull
  public final TextView refreshStatusText;

  @NonNull
  public final LinearLayout subtitleLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView nameEditIcon;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button saveTrackNameButton;

  @NonNull
  public final TextView trackboardSubTitleText;

  @NonNull
  public final LinearLayout trackboardSubTitle;

  @NonNull
  public final ImageView filterButton;

  /**
   * A ConstraintLayout found among the root's descendants; it is not the root, which is the
   * LinearLayout passed to bind.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Typed as plain View, so only View methods are available without a cast, and the layout may use
   * any view class for this id.
   */
  @NonNull
  public final View nameTracker;

  /**
   * Private; bind is the only caller, and it passes all twenty-six arguments in this parameter
   * order after checking each one.
   */
  private FragmentTrackFragmentNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow, @NonNull Button doneTrackboardBtn, @NonNull ImageView moreOption, @NonNull LinearLayout nestedScrollContainer, @NonNull ProgressBar progressBar, @NonNull LinearLayout trackboardBar, @NonNull Button trackboardDetailRefreshButton, @NonNull RecyclerView trackboardRecyclerView, @NonNull SwipeRefreshLayout trackboardRefresh, @NonNull TextView trackboardTitleText, @NonNull LinearLayout trackedCardParents, @NonNull ImageView overlayImage, @NonNull ProgressBar progressLoader, @NonNull ImageView refreshStatusIcon, @NonNull TextView refreshStatusText, @NonNull LinearLayout subtitleLayout, @NonNull TextView subtitleText, @NonNull ImageView nameEditIcon, @NonNull Button btnDone, @NonNull Button saveTrackNameButton, @NonNull TextView trackboardSubTitleText, @NonNull LinearLayout trackboardSubTitle, @NonNull ImageView filterButton, @NonNull ConstraintLayout parentLayout, @NonNull View nameTracker) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.doneTrackboardBtn = doneTrackboardBtn;
    this.moreOption = moreOption;
    this.nestedScrollContainer = nestedScrollContainer;
    this.progressBar = progressBar;
    this.trackboardBar = trackboardBar;
    this.trackboardDetailRefreshButton = trackboardDetailRefreshButton;
    this.trackboardRecyclerView = trackboardRecyclerView;
    this.trackboardRefresh = trackboardRefresh;
    this.trackboardTitleText = trackboardTitleText;
    this.trackedCardParents = trackedCardParents;
    this.overlayImage = overlayImage;
    this.progressLoader = progressLoader;
    this.refreshStatusIcon = refreshStatusIcon;
    this.refreshStatusText = refreshStatusText;
    this.subtitleLayout = subtitleLayout;
    this.subtitleText = subtitleText;
    this.nameEditIcon = nameEditIcon;
    this.btnDone = btnDone;
    this.saveTrackNameButton = saveTrackNameButton;
    this.trackboardSubTitleText = trackboardSubTitleText;
    this.trackboardSubTitle = trackboardSubTitle;
    this.filterButton = filterButton;
    this.parentLayout = parentLayout;
    this.nameTracker = nameTracker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, not parentLayout.
    return rootView;
  }

  @NonNull
  public static FragmentTrackFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; with attachToParent true, a non-null parent is required because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_track_fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackFragmentNewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below sets id first, so the error path after this block knows which view was
    // missing.
    missingId: {
      // Views are checked in this order; if several are absent, the exception names the earliest
      // one here, for example backArrow before filterButton.
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.doneTrackboardBtn;
      Button doneTrackboardBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneTrackboardBtn == null) {
        break missingId;
      }

      id = R.id.moreOption;
      ImageView moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.nestedScrollContainer;
      LinearLayout nestedScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.trackboardBar;
      LinearLayout trackboardBar = ViewBindings.findChildViewById(rootView, id);
      if (trackboardBar == null) {
        break missingId;
      }

      id = R.id.trackboardDetailRefreshButton;
      Button trackboardDetailRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (trackboardDetailRefreshButton == null) {
        break missingId;
      }

      id = R.id.trackboardRecyclerView;
      RecyclerView trackboardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trackboardRecyclerView == null) {
        break missingId;
      }

      id = R.id.trackboardRefresh;
      // The assignment casts the found view to SwipeRefreshLayout; a different class under this id
      // throws ClassCastException.
      SwipeRefreshLayout trackboardRefresh = ViewBindings.findChildViewById(rootView, id);
      if (trackboardRefresh == null) {
        break missingId;
      }

      id = R.id.trackboardTitleText;
      TextView trackboardTitleText = ViewBindings.findChildViewById(rootView, id);
      if (trackboardTitleText == null) {
        break missingId;
      }

      id = R.id.trackedCardParents;
      LinearLayout trackedCardParents = ViewBindings.findChildViewById(rootView, id);
      if (trackedCardParents == null) {
        break missingId;
      }

      id = R.id.overlayImage;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.progressLoader;
      ProgressBar progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.refreshStatusIcon;
      ImageView refreshStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatusIcon == null) {
        break missingId;
      }

      id = R.id.refreshStatusText;
      TextView refreshStatusText = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatusText == null) {
        break missingId;
      }

      id = R.id.subtitleLayout;
      LinearLayout subtitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.nameEditIcon;
      ImageView nameEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (nameEditIcon == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.saveTrackNameButton;
      Button saveTrackNameButton = ViewBindings.findChildViewById(rootView, id);
      if (saveTrackNameButton == null) {
        break missingId;
      }

      id = R.id.trackboardSubTitleText;
      TextView trackboardSubTitleText = ViewBindings.findChildViewById(rootView, id);
      if (trackboardSubTitleText == null) {
        break missingId;
      }

      id = R.id.trackboardSubTitle;
      LinearLayout trackboardSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackboardSubTitle == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      // Matched by id among the root's descendants.
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.nameTracker;
      // Declared as View, so any view class under this id passes; only its absence can stop bind
      // here.
      View nameTracker = ViewBindings.findChildViewById(rootView, id);
      if (nameTracker == null) {
        break missingId;
      }

      // The argument order must stay in step with the constructor's parameters, since several
      // share a type and a swap would still compile; the cast requires a LinearLayout root.
      return new FragmentTrackFragmentNewBinding((LinearLayout) rootView, backArrow, doneTrackboardBtn, moreOption, nestedScrollContainer, progressBar, trackboardBar, trackboardDetailRefreshButton, trackboardRecyclerView, trackboardRefresh, trackboardTitleText, trackedCardParents, overlayImage, progressLoader, refreshStatusIcon, refreshStatusText, subtitleLayout, subtitleText, nameEditIcon, btnDone, saveTrackNameButton, trackboardSubTitleText, trackboardSubTitle, filterButton, parentLayout, nameTracker);
    }
    // Converts the failing id into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException with the view's name, so a layout that lacks a required id
    // fails here rather than on a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
