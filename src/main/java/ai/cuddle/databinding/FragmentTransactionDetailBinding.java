/*
 * Binds the transaction detail layout to eleven typed children, among them a search text field, a
 * result list, a pager and a tab layout. inflate builds the view tree and hands it to bind. bind
 * confirms each id in turn and either constructs the binding or throws, naming the first absent
 * view.
 */
package ai.cuddle.databinding;

import ai.cuddle.salespulse.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentTransactionDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout attrMeasureView;

  /**
   * Typed as plain View, so any view class under this id is accepted, and only View methods are
   * available without a cast.
   */
  @NonNull
  public final View cancelSearch;

  @NonNull
  public final EditText dataOnCuddleSearch;

  @NonNull
  public final RecyclerView dataSearchView;

  @NonNull
  public final TextView exploreMsg;

  /**
   * A ViewPager from the androidx viewpager library, bound like the other children; this binding
   * does not connect it to tabLayout.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView searchCountMsg;

  @NonNull
  public final LinearLayout searchSummary;

  @NonNull
  public final LinearLayout searchView;

  /**
   * The Material TabLayout; like every field here, it is only looked up by bind and not
   * configured.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView transactionName;

  /**
   * Private; instances come only from bind, after all eleven children are found.
   */
  private FragmentTransactionDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout attrMeasureView, @NonNull View cancelSearch, @NonNull EditText dataOnCuddleSearch, @NonNull RecyclerView dataSearchView, @NonNull TextView exploreMsg, @NonNull ViewPager pager, @NonNull TextView searchCountMsg, @NonNull LinearLayout searchSummary, @NonNull LinearLayout searchView, @NonNull TabLayout tabLayout, @NonNull TextView transactionName) {
    this.rootView = rootView;
    this.attrMeasureView = attrMeasureView;
    this.cancelSearch = cancelSearch;
    this.dataOnCuddleSearch = dataOnCuddleSearch;
    this.dataSearchView = dataSearchView;
    this.exploreMsg = exploreMsg;
    this.pager = pager;
    this.searchCountMsg = searchCountMsg;
    this.searchSummary = searchSummary;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.transactionName = transactionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind was given.
    return rootView;
  }

  @NonNull
  public static FragmentTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attaching: the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_transaction_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionDetailBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the error path report exactly which step failed.
    missingId: {
      id = R.id.attrMeasureView;
      LinearLayout attrMeasureView = ViewBindings.findChildViewById(rootView, id);
      if (attrMeasureView == null) {
        break missingId;
      }

      id = R.id.cancelSearch;
      // Accepted as any View subclass, so this lookup can fail only when the id is absent, never
      // on its type.
      View cancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = R.id.dataOnCuddleSearch;
      // Must be an EditText in the layout, or the assignment throws ClassCastException.
      EditText dataOnCuddleSearch = ViewBindings.findChildViewById(rootView, id);
      if (dataOnCuddleSearch == null) {
        break missingId;
      }

      id = R.id.dataSearchView;
      RecyclerView dataSearchView = ViewBindings.findChildViewById(rootView, id);
      if (dataSearchView == null) {
        break missingId;
      }

      id = R.id.exploreMsg;
      TextView exploreMsg = ViewBindings.findChildViewById(rootView, id);
      if (exploreMsg == null) {
        break missingId;
      }

      id = R.id.pager;
      // Cast to ViewPager at assignment; a different pager class under this id fails the same way.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.searchCountMsg;
      TextView searchCountMsg = ViewBindings.findChildViewById(rootView, id);
      if (searchCountMsg == null) {
        break missingId;
      }

      id = R.id.searchSummary;
      LinearLayout searchSummary = ViewBindings.findChildViewById(rootView, id);
      if (searchSummary == null) {
        break missingId;
      }

      id = R.id.searchView;
      LinearLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.transactionName;
      TextView transactionName = ViewBindings.findChildViewById(rootView, id);
      if (transactionName == null) {
        break missingId;
      }

      // Requires a LinearLayout root; arguments follow the constructor's order.
      return new FragmentTransactionDetailBinding((LinearLayout) rootView, attrMeasureView, cancelSearch, dataOnCuddleSearch, dataSearchView, exploreMsg, pager, searchCountMsg, searchSummary, searchView, tabLayout, transactionName);
    }
    // For example, if tabLayout is the first absent view, the message ends with id/tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
