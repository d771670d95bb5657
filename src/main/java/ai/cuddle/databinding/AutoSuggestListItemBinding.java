/*
 * Binds the auto_suggest_list_item layout: its LinearLayout root plus three required TextViews
 * reached through final fields. inflate builds the layout and then hands the root to bind. bind
 * looks up the ids in a fixed order and throws NullPointerException naming the first one it cannot
 * find. Otherwise it casts the root and passes every view to the private constructor.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AutoSuggestListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView suggestion;

  @NonNull
  public final TextView suggestionMoreinfo;

  @NonNull
  public final TextView tag;

  /**
   * All three child arguments are TextViews, so only their position ties each one to its field.
   */
  private AutoSuggestListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView suggestion, @NonNull TextView suggestionMoreinfo, @NonNull TextView tag) {
    this.rootView = rootView;
    this.suggestion = suggestion;
    this.suggestionMoreinfo = suggestionMoreinfo;
    this.tag = tag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoSuggestListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies the root's layout params; a true attachToParent with a null parent
   * throws at addView.
   */
  @NonNull
  public static AutoSuggestListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_suggest_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoSuggestListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view; if tag alone
    // is absent, the message names tag.
    missingId: {
      id = R.id.suggestion;
      TextView suggestion = ViewBindings.findChildViewById(rootView, id);
      if (suggestion == null) {
        break missingId;
      }

      id = R.id.suggestionMoreinfo;
      TextView suggestionMoreinfo = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMoreinfo == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new AutoSuggestListItemBinding((LinearLayout) rootView, suggestion, suggestionMoreinfo, tag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
