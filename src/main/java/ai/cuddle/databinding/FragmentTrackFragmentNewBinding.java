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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTrackFragmentNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final Button doneTrackboardBtn;

  @NonNull
  public final View moreOption;

  @NonNull
  public final LinearLayout nestedScrollContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout trackboardBar;

  @NonNull
  public final Button trackboardDetailRefreshButton;

  @NonNull
  public final RecyclerView trackboardRecyclerView;

  @NonNull
  public final SwipeRefreshLayout trackboardRefresh;

  @NonNull
  public final TextView trackboardTitleText;

  @NonNull
  public final LinearLayout trackedCardParents;

  private FragmentTrackFragmentNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow, @NonNull Button doneTrackboardBtn, @NonNull View moreOption, @NonNull LinearLayout nestedScrollContainer, @NonNull ProgressBar progressBar, @NonNull LinearLayout trackboardBar, @NonNull Button trackboardDetailRefreshButton, @NonNull RecyclerView trackboardRecyclerView, @NonNull SwipeRefreshLayout trackboardRefresh, @NonNull TextView trackboardTitleText, @NonNull LinearLayout trackedCardParents) {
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_track_fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackFragmentNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      View moreOption = ViewBindings.findChildViewById(rootView, id);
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

      return new FragmentTrackFragmentNewBinding((LinearLayout) rootView, backArrow, doneTrackboardBtn, moreOption, nestedScrollContainer, progressBar, trackboardBar, trackboardDetailRefreshButton, trackboardRecyclerView, trackboardRefresh, trackboardTitleText, trackedCardParents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
