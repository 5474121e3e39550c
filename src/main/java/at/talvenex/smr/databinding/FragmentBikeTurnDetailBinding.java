/*
 * Wraps the fragment_bike_turn_detail layout, whose root view is itself a RouteSectionDetailView,
 * so the binding holds one view under two names. Both inflate overloads pass the tree to bind,
 * which only casts the root and looks up no children.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail.RouteSectionDetailView;

public final class FragmentBikeTurnDetailBinding implements ViewBinding {
  @NonNull
  private final RouteSectionDetailView rootView;

  @NonNull
  public final RouteSectionDetailView routeSectionOverview;

  private FragmentBikeTurnDetailBinding(@NonNull RouteSectionDetailView rootView,
      @NonNull RouteSectionDetailView routeSectionOverview) {
    this.rootView = rootView;
    // bind passes the root as both arguments, so this field and rootView are one object.
    this.routeSectionOverview = routeSectionOverview;
  }

  @Override
  @NonNull
  public RouteSectionDetailView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBikeTurnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBikeTurnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params for it, and false defers attaching
    // to the addView below; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_bike_turn_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBikeTurnDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException instead of a missing-view error.
    RouteSectionDetailView routeSectionOverview = (RouteSectionDetailView) rootView;

    return new FragmentBikeTurnDetailBinding((RouteSectionDetailView) rootView, routeSectionOverview);
  }
}
