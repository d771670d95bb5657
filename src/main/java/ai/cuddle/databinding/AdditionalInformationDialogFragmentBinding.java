/*
 * Holds typed references to the 21 named children of the additional_information_dialog_fragment
 * layout. These cover a list, a Lottie animation, labels for period, date range and last refresh,
 * separators and two interpreted-period sections. Callers either inflate a fresh tree, which
 * passes straight into bind, or bind a tree they already have. bind walks all 21 ids in a fixed
 * sequence and stops at the first absent one, so a holder exists only when every child was found.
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
import com.airbnb.lottie.LottieAnimationView;

public final class AdditionalInformationDialogFragmentBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. Every other field is a descendant that bind found beneath
   * it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView additionalInfoRecyclerView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ImageView closeDialogImg;

  @NonNull
  public final TextView dateRangeDisplayText;

  @NonNull
  public final TextView glossaryText;

  /**
   * This and the next four fields are typed only as View. Any widget under these ids satisfies the
   * lookup, and callers get no type-specific methods without a cast.
   */
  @NonNull
  public final View infoDateRange;

  @NonNull
  public final View infoDateThrough;

  @NonNull
  public final View infoInterpretedPeriod;

  @NonNull
  public final View interpretdPeriodSeparator;

  @NonNull
  public final View interpretdRangeSeparator;

  @NonNull
  public final LinearLayout interpretedDateRangeSection;

  @NonNull
  public final TextView interpretedPeriodDisplayText;

  @NonNull
  public final LinearLayout interpretedPeriodSection;

  @NonNull
  public final TextView lastRefreshLabel;

  @NonNull
  public final TextView lastRefreshText;

  @NonNull
  public final TextView latestPeriodText;

  @NonNull
  public final TextView periodDisplayText;

  @NonNull
  public final TextView periodLabel;

  /**
   * Typed as LottieAnimationView. The assignment in bind casts to that class, so any other widget
   * class under this id fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView progressBar2;

  /**
   * Looked up near the end of bind. A missing icon is reported only once all 19 earlier ids were
   * found.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only path to an instance. It copies references without checking them
   * and relies on bind having rejected nulls.
   */
  private AdditionalInformationDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView additionalInfoRecyclerView, @NonNull TextView cardTitle, @NonNull ImageView closeDialogImg, @NonNull TextView dateRangeDisplayText, @NonNull TextView glossaryText, @NonNull View infoDateRange, @NonNull View infoDateThrough, @NonNull View infoInterpretedPeriod, @NonNull View interpretdPeriodSeparator, @NonNull View interpretdRangeSeparator, @NonNull LinearLayout interpretedDateRangeSection, @NonNull TextView interpretedPeriodDisplayText, @NonNull LinearLayout interpretedPeriodSection, @NonNull TextView lastRefreshLabel, @NonNull TextView lastRefreshText, @NonNull TextView latestPeriodText, @NonNull TextView periodDisplayText, @NonNull TextView periodLabel, @NonNull LottieAnimationView progressBar2, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.additionalInfoRecyclerView = additionalInfoRecyclerView;
    this.cardTitle = cardTitle;
    this.closeDialogImg = closeDialogImg;
    this.dateRangeDisplayText = dateRangeDisplayText;
    this.glossaryText = glossaryText;
    this.infoDateRange = infoDateRange;
    this.infoDateThrough = infoDateThrough;
    this.infoInterpretedPeriod = infoInterpretedPeriod;
    this.interpretdPeriodSeparator = interpretdPeriodSeparator;
    this.interpretdRangeSeparator = interpretdRangeSeparator;
    this.interpretedDateRangeSection = interpretedDateRangeSection;
    this.interpretedPeriodDisplayText = interpretedPeriodDisplayText;
    this.interpretedPeriodSection = interpretedPeriodSection;
    this.lastRefreshLabel = lastRefreshLabel;
    this.lastRefreshText = lastRefreshText;
    this.latestPeriodText = latestPeriodText;
    this.periodDisplayText = periodDisplayText;
    this.periodLabel = periodLabel;
    this.progressBar2 = progressBar2;
    this.icon = icon;
    this.title = title;
  }

  /**
   * The covariant return type lets callers get a LinearLayout without casting, while ViewBinding
   * users still see a plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalInformationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached tree. parent is null, so attachToParent is always false
    // here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalInformationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it. attachToRoot is
    // false because attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.additional_information_dialog_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalInformationDialogFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of whichever lookup ran last. That is the missing one when control leaves the
    // labeled block by break.
    int id;
    // The labeled block gives every failed lookup one shared exit to the error path, instead of
    // repeating the throw 21 times.
    missingId: {
      // Lookups run in the same order as the constructor parameters. That order decides which id
      // is reported when several are missing.
      id = R.id.additionalInfoRecyclerView;
      RecyclerView additionalInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.closeDialogImg;
      ImageView closeDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImg == null) {
        break missingId;
      }

      id = R.id.dateRangeDisplayText;
      TextView dateRangeDisplayText = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeDisplayText == null) {
        break missingId;
      }

      id = R.id.glossaryText;
      TextView glossaryText = ViewBindings.findChildViewById(rootView, id);
      if (glossaryText == null) {
        break missingId;
      }

      id = R.id.infoDateRange;
      View infoDateRange = ViewBindings.findChildViewById(rootView, id);
      if (infoDateRange == null) {
        break missingId;
      }

      id = R.id.infoDateThrough;
      View infoDateThrough = ViewBindings.findChildViewById(rootView, id);
      if (infoDateThrough == null) {
        break missingId;
      }

      id = R.id.infoInterpretedPeriod;
      View infoInterpretedPeriod = ViewBindings.findChildViewById(rootView, id);
      if (infoInterpretedPeriod == null) {
        break missingId;
      }

      id = R.id.interpretdPeriodSeparator;
      View interpretdPeriodSeparator = ViewBindings.findChildViewById(rootView, id);
      if (interpretdPeriodSeparator == null) {
        break missingId;
      }

      id = R.id.interpretdRangeSeparator;
      View interpretdRangeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (interpretdRangeSeparator == null) {
        break missingId;
      }

      id = R.id.interpretedDateRangeSection;
      LinearLayout interpretedDateRangeSection = ViewBindings.findChildViewById(rootView, id);
      if (interpretedDateRangeSection == null) {
        break missingId;
      }

      id = R.id.interpretedPeriodDisplayText;
      TextView interpretedPeriodDisplayText = ViewBindings.findChildViewById(rootView, id);
      if (interpretedPeriodDisplayText == null) {
        break missingId;
      }

      id = R.id.interpretedPeriodSection;
      LinearLayout interpretedPeriodSection = ViewBindings.findChildViewById(rootView, id);
      if (interpretedPeriodSection == null) {
        break missingId;
      }

      id = R.id.lastRefreshLabel;
      TextView lastRefreshLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastRefreshLabel == null) {
        break missingId;
      }

      id = R.id.lastRefreshText;
      TextView lastRefreshText = ViewBindings.findChildViewById(rootView, id);
      if (lastRefreshText == null) {
        break missingId;
      }

      id = R.id.latestPeriodText;
      TextView latestPeriodText = ViewBindings.findChildViewById(rootView, id);
      if (latestPeriodText == null) {
        break missingId;
      }

      id = R.id.periodDisplayText;
      TextView periodDisplayText = ViewBindings.findChildViewById(rootView, id);
      if (periodDisplayText == null) {
        break missingId;
      }

      id = R.id.periodLabel;
      TextView periodLabel = ViewBindings.findChildViewById(rootView, id);
      if (periodLabel == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      LottieAnimationView progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all 21 lookups found a view. The rootView cast happens here, so a root
      // that is not a LinearLayout fails after the children were already found.
      return new AdditionalInformationDialogFragmentBinding((LinearLayout) rootView, additionalInfoRecyclerView, cardTitle, closeDialogImg, dateRangeDisplayText, glossaryText, infoDateRange, infoDateThrough, infoInterpretedPeriod, interpretdPeriodSeparator, interpretdRangeSeparator, interpretedDateRangeSection, interpretedPeriodDisplayText, interpretedPeriodSection, lastRefreshLabel, lastRefreshText, latestPeriodText, periodDisplayText, periodLabel, progressBar2, icon, title);
    }
    // getResourceName turns the numeric id into its package-qualified name, so the message names
    // the view. Example: a layout lacking both glossaryText and title reports glossaryText,
    // because it comes fifth and the search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
