/*
 * Wraps the route overview item layout, whose ConstraintLayout root holds a single
 * RouteOverviewView, in a typed holder. inflate creates the views from the layout and passes the
 * root to bind. bind looks up that child by id and throws a NullPointerException naming the id
 * when it is absent.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.RouteOverviewView;

public final class ElementRouteOverviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RouteOverviewView uiRouteOverview;

  private ElementRouteOverviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RouteOverviewView uiRouteOverview) {
    this.rootView = rootView;
    this.uiRouteOverview = uiRouteOverview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_route_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteOverviewItemBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in `id`.
    int id;
    missingId: {
      id = R.id.uiRouteOverview;
      // findChildViewById returns the match typed as the target variable. A view with this id that
      // is not a RouteOverviewView therefore throws ClassCastException instead of reaching the
      // null check.
      RouteOverviewView uiRouteOverview = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteOverview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ElementRouteOverviewItemBinding((ConstraintLayout) rootView, uiRouteOverview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
