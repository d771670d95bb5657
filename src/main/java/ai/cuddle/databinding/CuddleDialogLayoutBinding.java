/*
 * Binds the views of a dialog layout under a RelativeLayout root: title, message, input field and
 * its container, loader, deleting text, and positive and negative buttons. inflate creates the
 * tree from R.layout.cuddle_dialog_layout and optionally adds it to parent. It then looks up all
 * nine child views inline rather than through a bind method. The first id that returns null ends
 * the lookups, and inflate throws NullPointerException naming it, after any attaching has already
 * happened.
 */
package ai.cuddle.databinding;

import ai.cuddle.redesigncomponents.CuddleButtonLayout;
import ai.cuddle.redesigncomponents.CuddleTextInputLayout;
import ai.cuddle.redesigncomponents.UIInteractiveLoader;
import ai.cuddle.salespulse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CuddleDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final CuddleTextInputLayout inputField;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RelativeLayout inputContainer;

  @NonNull
  public final UIInteractiveLoader loadingIndicator;

  @NonNull
  public final CuddleButtonLayout negativeButton;

  @NonNull
  public final CuddleButtonLayout positiveButton;

  @NonNull
  public final TextView deletingText;

  @NonNull
  public final TextView titleText;

  /**
   * Public constructor that stores the views as given, with no null or id checks of its own.
   */
  public CuddleDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonContainer, @NonNull CuddleTextInputLayout inputField,
      @NonNull TextView messageText, @NonNull RelativeLayout inputContainer,
      @NonNull UIInteractiveLoader loadingIndicator, @NonNull CuddleButtonLayout negativeButton,
      @NonNull CuddleButtonLayout positiveButton, @NonNull TextView deletingText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.inputField = inputField;
    this.messageText = messageText;
    this.inputContainer = inputContainer;
    this.loadingIndicator = loadingIndicator;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.deletingText = deletingText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The only factory here, so binding an already inflated view means calling the constructor
   * directly.
   */
  @NonNull
  public static CuddleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from parent without
    // attaching it.
    View root = inflater.inflate(R.layout.cuddle_dialog_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      // The field names do not follow the ids. buttonLayout fills buttonContainer,
      // cuddle_edittext_dialog fills inputField, cuddle_message_dialog fills messageText and
      // inputLayout fills inputContainer. loaderAnim fills loadingIndicator,
      // negative_button_cuddle_dialog and positive_button_cuddle_dialog fill the two buttons,
      // textDeleting fills deletingText and title_dialog fills titleText.
      id = R.id.buttonLayout;
      RelativeLayout buttonContainer = ViewBindings.findChildViewById(root, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cuddle_edittext_dialog;
      // The view under this id must be a CuddleTextInputLayout, or the assignment throws
      // ClassCastException. The same holds for the loader and both buttons.
      CuddleTextInputLayout inputField = ViewBindings.findChildViewById(root, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.cuddle_message_dialog;
      TextView messageText = ViewBindings.findChildViewById(root, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      RelativeLayout inputContainer = ViewBindings.findChildViewById(root, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.loaderAnim;
      UIInteractiveLoader loadingIndicator = ViewBindings.findChildViewById(root, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.negative_button_cuddle_dialog;
      CuddleButtonLayout negativeButton = ViewBindings.findChildViewById(root, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button_cuddle_dialog;
      CuddleButtonLayout positiveButton = ViewBindings.findChildViewById(root, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.textDeleting;
      TextView deletingText = ViewBindings.findChildViewById(root, id);
      if (deletingText == null) {
        break missingId;
      }

      id = R.id.title_dialog;
      TextView titleText = ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      // root is cast to RelativeLayout only after all nine lookups succeed; a root of another
      // class throws ClassCastException.
      return new CuddleDialogLayoutBinding((RelativeLayout) root, buttonContainer, inputField,
          messageText, inputContainer, loadingIndicator, negativeButton, positiveButton,
          deletingText, titleText);
    }
    // Reached only through a break. root may already be inside parent here, since attaching came
    // first.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
