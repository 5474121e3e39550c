/*
 * Gives typed access to the single RecyclerView of the fragment_route_detail_country layout, whose
 * top element is a LinearLayoutCompat. inflate builds the tree and passes its root to bind, which
 * either wraps it or throws naming the missing id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class FragmentRouteDetailCountryBinding implements ViewBinding {
  /**
   * Typed LinearLayoutCompat, not ConstraintLayout as in the other layouts; bind's cast fails with
   * ClassCastException if the layout's top element changes type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView uiCountryInfoRecycler;

  private FragmentRouteDetailCountryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView uiCountryInfoRecycler) {
    this.rootView = rootView;
    this.uiCountryInfoRecycler = uiCountryInfoRecycler;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteDetailCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteDetailCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's own root, which bind then
    // casts.
    View root = inflater.inflate(R.layout.fragment_route_detail_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteDetailCountryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.uiCountryInfoRecycler;
      // Searches rootView's descendants only, so the recycler must sit below the top element, not
      // be it.
      RecyclerView uiCountryInfoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiCountryInfoRecycler == null) {
        break missingId;
      }

      return new FragmentRouteDetailCountryBinding((LinearLayoutCompat) rootView,
          uiCountryInfoRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
