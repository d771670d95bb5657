package ai.cuddle.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogCountrySelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final TextView countryTitle;

  public DialogCountrySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull RecyclerView countryList,
      @NonNull TextView spareText, @NonNull TextView spareText2, @NonNull TextView countryTitle) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.countryList = countryList;
    this.countryTitle = countryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
