/*
 * Holds typed references to the views of the fragment_multi_trackboard layout so callers reach
 * them without repeated lookups. Either inflate overload turns the layout resource into a view
 * tree and hands its root to bind. bind finds each of the fourteen required children by ID and
 * throws on the first one absent. When all are found, it passes them with the root to the private
 * constructor. The fields are final, so an instance keeps pointing at the views that were found
 * when bind ran, and getRoot returns the root LinearLayout.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMultiTrackboardBinding implements ViewBinding {
  /**
   * Stored as LinearLayout because bind casts the view it receives to that class; a root of any
   * other class makes bind throw ClassCastException, and only after every child lookup has
   * succeeded.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView adminListView;

  /**
   * Typed only as View, so bind accepts any widget carrying this ID, and code needing a narrower
   * type has to cast it.
   */
  @NonNull
  public final View askAQuestionTbEmptyState;

  @NonNull
  public final View emptyStateScroll;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Button manualRefreshButton;

  @NonNull
  public final NestedScrollView mdlzView;

  @NonNull
  public final LinearLayout multiTrackboardBar;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final TextView trackboardText;

  @NonNull
  public final LinearLayout trackboardTopOnBoardingContainer;

  @NonNull
  public final TextView yourTrackboardText;

  @NonNull
  public final TextView refreshStatusText;

  /**
   * Like askAQuestionTbEmptyState and emptyStateScroll, only required to be a View.
   */
  @NonNull
  public final View refreshControl;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the tree.
   */
  private FragmentMultiTrackboardBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView adminListView, @NonNull View askAQuestionTbEmptyState, @NonNull View emptyStateScroll, @NonNull RecyclerView gridView, @NonNull RecyclerView listView, @NonNull Button manualRefreshButton, @NonNull NestedScrollView mdlzView, @NonNull LinearLayout multiTrackboardBar, @NonNull ImageView refreshIcon, @NonNull TextView trackboardText, @NonNull LinearLayout trackboardTopOnBoardingContainer, @NonNull TextView yourTrackboardText, @NonNull TextView refreshStatusText, @NonNull View refreshControl) {
    this.rootView = rootView;
    this.adminListView = adminListView;
    this.askAQuestionTbEmptyState = askAQuestionTbEmptyState;
    this.emptyStateScroll = emptyStateScroll;
    this.gridView = gridView;
    this.listView = listView;
    this.manualRefreshButton = manualRefreshButton;
    this.mdlzView = mdlzView;
    this.multiTrackboardBar = multiTrackboardBar;
    this.refreshIcon = refreshIcon;
    this.trackboardText = trackboardText;
    this.trackboardTopOnBoardingContainer = trackboardTopOnBoardingContainer;
    this.yourTrackboardText = yourTrackboardText;
    this.refreshStatusText = refreshStatusText;
    this.refreshControl = refreshControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiTrackboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiTrackboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view below, because attaching here
    // would make inflate return the parent rather than the layout's own root, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_multi_trackboard, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiTrackboardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each lookup either yields a view or breaks out of this labeled block; only a full pass
    // reaches the return, and any break falls through to the throw after the block.
    missingId: {
      id = R.id.adminListView;
      // findChildViewById is generic, so if a view with this ID exists but is not a RecyclerView,
      // the implicit cast throws ClassCastException instead of the missing-view error.
      RecyclerView adminListView = ViewBindings.findChildViewById(rootView, id);
      if (adminListView == null) {
        break missingId;
      }

      id = R.id.askAQuestionTbEmptyState;
      View askAQuestionTbEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (askAQuestionTbEmptyState == null) {
        break missingId;
      }

      id = R.id.emptyStateScroll;
      View emptyStateScroll = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateScroll == null) {
        break missingId;
      }

      id = R.id.gridView;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.manualRefreshButton;
      Button manualRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (manualRefreshButton == null) {
        break missingId;
      }

      id = R.id.mdlzView;
      NestedScrollView mdlzView = ViewBindings.findChildViewById(rootView, id);
      if (mdlzView == null) {
        break missingId;
      }

      id = R.id.multiTrackboardBar;
      LinearLayout multiTrackboardBar = ViewBindings.findChildViewById(rootView, id);
      if (multiTrackboardBar == null) {
        break missingId;
      }

      id = R.id.refreshIcon;
      ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.trackboardText;
      TextView trackboardText = ViewBindings.findChildViewById(rootView, id);
      if (trackboardText == null) {
        break missingId;
      }

      id = R.id.trackboardTopOnBoardingContainer;
      LinearLayout trackboardTopOnBoardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackboardTopOnBoardingContainer == null) {
        break missingId;
      }

      id = R.id.yourTrackboardText;
      TextView yourTrackboardText = ViewBindings.findChildViewById(rootView, id);
      if (yourTrackboardText == null) {
        break missingId;
      }

      id = R.id.refreshStatusText;
      TextView refreshStatusText = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatusText == null) {
        break missingId;
      }

      id = R.id.refreshControl;
      View refreshControl = ViewBindings.findChildViewById(rootView, id);
      if (refreshControl == null) {
        break missingId;
      }

      return new FragmentMultiTrackboardBinding((LinearLayout) rootView, adminListView, askAQuestionTbEmptyState, emptyStateScroll, gridView, listView, manualRefreshButton, mdlzView, multiTrackboardBar, refreshIcon, trackboardText, trackboardTopOnBoardingContainer, yourTrackboardText, refreshStatusText, refreshControl);
    }
    // Lookups run in field order, so only the first absent view is reported. For example, if
    // refreshIcon and trackboardText are both missing, id still holds R.id.refreshIcon, and the
    // message names that entry in the package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
