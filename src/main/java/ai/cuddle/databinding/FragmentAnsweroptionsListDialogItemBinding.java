/*
 * Inflates one row of the answer-options list, a RelativeLayout containing an image, a
 * loaded-state ConstraintLayout, a loading-state LinearLayout and two text views, and hands them
 * back as typed fields. inflate first inflates and optionally attaches the row, then looks up the
 * five children in a fixed order. It stops at the first child that is missing and reports its
 * resource name in a NullPointerException, so a returned binding always has every field set.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAnsweroptionsListDialogItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Both loadedView and loadingViewOptions are held at once; the binding sets no visibility on
   * either, so which one shows is left to the caller.
   */
  @NonNull
  public final ConstraintLayout loadedView;

  @NonNull
  public final LinearLayout loadingViewOptions;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView text;

  public FragmentAnsweroptionsListDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView image, @NonNull ConstraintLayout loadedView,
      @NonNull LinearLayout loadingViewOptions, @NonNull TextView subtitle,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.loadedView = loadedView;
    this.loadingViewOptions = loadingViewOptions;
    this.subtitle = subtitle;
    this.text = text;
  }

  @NonNull
  public static FragmentAnsweroptionsListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the row itself; attaching, if asked for, happens
    // separately and needs a non-null parent.
    View rootView = inflater.inflate(R.layout.fragment_answeroptions_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // Checks run image, loaded_view, loading_view_options, subtitle, text; if both subtitle and
      // text are missing, the exception names subtitle because it is checked first.
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loaded_view;
      ConstraintLayout loadedView = ViewBindings.findChildViewById(rootView, id);
      if (loadedView == null) {
        break missingId;
      }

      id = R.id.loading_view_options;
      LinearLayout loadingViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewOptions == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast, and every child has been found, so the
      // constructor receives no nulls.
      return new FragmentAnsweroptionsListDialogItemBinding((RelativeLayout) rootView, image,
          loadedView, loadingViewOptions, subtitle, text);
    }
    // id still holds the failed lookup, and its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
