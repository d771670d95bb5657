/*
 * Binds the voice dialog layout, exposing thirteen child views of a LinearLayout root. These are
 * five images (record, record error, pause, send, close), two RippleViews, a progress bar, three
 * texts, a plain background view and a CustomEditText. inflate creates the tree and bind looks up
 * each child by id in a fixed order. Either every field is filled, or a NullPointerException names
 * the first missing id. The fields are final and assigned once, so if a child view is replaced
 * later, a new bind is needed to reference it.
 */
package ai.cuddle.databinding;

import ai.cuddle.custom.CustomEditText;
import ai.cuddle.custom.ripple.RippleView;
import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogVoiceLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View backgroundColorView;

  @NonNull
  public final ImageView closeDialogImg;

  @NonNull
  public final RippleView content;

  @NonNull
  public final ImageView pauseBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView recordBtn;

  @NonNull
  public final ImageView recordBtnError;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final RippleView shapeRipple;

  @NonNull
  public final TextView sttStatusText;

  @NonNull
  public final TextView tapToEditTextView;

  @NonNull
  public final TextView voiceMessageText;

  @NonNull
  public final CustomEditText voiceTextEdit;

  /**
   * Private, so every instance is built by bind after all thirteen lookups succeed.
   */
  private DialogVoiceLayoutBinding(@NonNull LinearLayout rootView, @NonNull View backgroundColorView, @NonNull ImageView closeDialogImg, @NonNull RippleView content, @NonNull ImageView pauseBtn, @NonNull ProgressBar progressBar, @NonNull ImageView recordBtn, @NonNull ImageView recordBtnError, @NonNull ImageView sendButton, @NonNull RippleView shapeRipple, @NonNull TextView sttStatusText, @NonNull TextView tapToEditTextView, @NonNull TextView voiceMessageText, @NonNull CustomEditText voiceTextEdit) {
    this.rootView = rootView;
    this.backgroundColorView = backgroundColorView;
    this.closeDialogImg = closeDialogImg;
    this.content = content;
    this.pauseBtn = pauseBtn;
    this.progressBar = progressBar;
    this.recordBtn = recordBtn;
    this.recordBtnError = recordBtnError;
    this.sendButton = sendButton;
    this.shapeRipple = shapeRipple;
    this.sttStatusText = sttStatusText;
    this.tapToEditTextView = tapToEditTextView;
    this.voiceMessageText = voiceMessageText;
    this.voiceTextEdit = voiceTextEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the root get the parent's layout parameters without being attached. The
   * explicit addView attaches it only when asked, which needs a non-null parent.
   */
  @NonNull
  public static DialogVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_voice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A single int is reused for every lookup, so after a break it holds exactly the id whose
    // lookup returned null. Later ids are never checked.
    missingId: {
      id = R.id.backgroundColorView;
      View backgroundColorView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorView == null) {
        break missingId;
      }

      id = R.id.closeDialogImg;
      ImageView closeDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImg == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to RippleView happens at this assignment. A view
      // with this id but of another class throws a ClassCastException instead of reaching the
      // missing-id path.
      id = R.id.content;
      RippleView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.pauseBtn;
      ImageView pauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (pauseBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordBtn;
      ImageView recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.recordBtnError;
      ImageView recordBtnError = ViewBindings.findChildViewById(rootView, id);
      if (recordBtnError == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.shapeRipple;
      RippleView shapeRipple = ViewBindings.findChildViewById(rootView, id);
      if (shapeRipple == null) {
        break missingId;
      }

      id = R.id.sttStatusText;
      TextView sttStatusText = ViewBindings.findChildViewById(rootView, id);
      if (sttStatusText == null) {
        break missingId;
      }

      id = R.id.tapToEditTextView;
      TextView tapToEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (tapToEditTextView == null) {
        break missingId;
      }

      id = R.id.voiceMessageText;
      TextView voiceMessageText = ViewBindings.findChildViewById(rootView, id);
      if (voiceMessageText == null) {
        break missingId;
      }

      id = R.id.voiceTextEdit;
      CustomEditText voiceTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (voiceTextEdit == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last check. A different root type throws a
      // ClassCastException here after all thirteen lookups succeed.
      return new DialogVoiceLayoutBinding((LinearLayout) rootView, backgroundColorView, closeDialogImg, content, pauseBtn, progressBar, recordBtn, recordBtnError, sendButton, shapeRipple, sttStatusText, tapToEditTextView, voiceMessageText, voiceTextEdit);
    }
    // Builds the message from the resource name of the id left by the break, so the exception
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
