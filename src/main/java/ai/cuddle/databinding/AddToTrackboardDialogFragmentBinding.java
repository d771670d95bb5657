/*
 * Gives the trackboard dialog's layout a holder of typed references to its ten named children,
 * among them a list, several images, texts and two panels. The inflate overloads create the tree
 * from add_to_trackboard_dialog_fragment and route it through bind. bind checks every required
 * child in a fixed order and builds no holder if any is absent. Fields are final and set once by
 * the private constructor, so a holder stays tied to the tree it was bound to.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddToTrackboardDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView addToTrackPlus;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final ImageView closeDialogImg;

  @NonNull
  public final TextView createNewTrackText;

  @NonNull
  public final ImageView doneTick;

  /**
   * Declared as plain View, so the lookup accepts whatever widget the layout puts under this id.
   */
  @NonNull
  public final View fakeShadow;

  @NonNull
  public final TextView periodCrossOverMessage;

  @NonNull
  public final TextView periodCrossOverMessageTwo;

  @NonNull
  public final LinearLayout periodCrossOverPanel;

  @NonNull
  public final RecyclerView trackboardNameRecyclerView;

  private AddToTrackboardDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView addToTrackPlus, @NonNull LinearLayout bottomPanel, @NonNull ImageView closeDialogImg, @NonNull TextView createNewTrackText, @NonNull ImageView doneTick, @NonNull View fakeShadow, @NonNull TextView periodCrossOverMessage, @NonNull TextView periodCrossOverMessageTwo, @NonNull LinearLayout periodCrossOverPanel, @NonNull RecyclerView trackboardNameRecyclerView) {
    this.rootView = rootView;
    this.addToTrackPlus = addToTrackPlus;
    this.bottomPanel = bottomPanel;
    this.closeDialogImg = closeDialogImg;
    this.createNewTrackText = createNewTrackText;
    this.doneTick = doneTick;
    this.fakeShadow = fakeShadow;
    this.periodCrossOverMessage = periodCrossOverMessage;
    this.periodCrossOverMessageTwo = periodCrossOverMessageTwo;
    this.periodCrossOverPanel = periodCrossOverPanel;
    this.trackboardNameRecyclerView = trackboardNameRecyclerView;
  }

  /**
   * Returns the same LinearLayout that bind cast from its argument. When the holder is built
   * through inflate, that is the inflated tree's top view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToTrackboardDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToTrackboardDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_to_trackboard_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToTrackboardDialogFragmentBinding bind(@NonNull View rootView) {
    // id is updated before each lookup. When a lookup fails and breaks out of the block, id still
    // holds the id that was missing.
    int id;
    missingId: {
      id = R.id.addToTrackPlus;
      // The result is cast to the declared type on assignment. A view of another class under this
      // id throws ClassCastException instead of returning null.
      ImageView addToTrackPlus = ViewBindings.findChildViewById(rootView, id);
      if (addToTrackPlus == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.closeDialogImg;
      ImageView closeDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImg == null) {
        break missingId;
      }

      id = R.id.createNewTrackText;
      TextView createNewTrackText = ViewBindings.findChildViewById(rootView, id);
      if (createNewTrackText == null) {
        break missingId;
      }

      id = R.id.doneTick;
      ImageView doneTick = ViewBindings.findChildViewById(rootView, id);
      if (doneTick == null) {
        break missingId;
      }

      id = R.id.fakeShadow;
      View fakeShadow = ViewBindings.findChildViewById(rootView, id);
      if (fakeShadow == null) {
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
      LinearLayout periodCrossOverPanel = ViewBindings.findChildViewById(rootView, id);
      if (periodCrossOverPanel == null) {
        break missingId;
      }

      id = R.id.trackboardNameRecyclerView;
      RecyclerView trackboardNameRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trackboardNameRecyclerView == null) {
        break missingId;
      }

      // The root cast runs only after every child is found. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new AddToTrackboardDialogFragmentBinding((LinearLayout) rootView, addToTrackPlus, bottomPanel, closeDialogImg, createNewTrackText, doneTick, fakeShadow, periodCrossOverMessage, periodCrossOverMessageTwo, periodCrossOverPanel, trackboardNameRecyclerView);
    }
    // Example: if doneTick is absent, the four earlier lookups succeed and id stays R.id.doneTick.
    // The message ends with the resource name for doneTick, and later children are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
