/*
 * Binds a list-item layout that pairs a ProgressBar with a PublicTransportRouteOverviewView inside
 * a ConstraintLayout root. inflate builds it from
 * R.layout.element_public_transport_route_overview_item. bind checks uiLoadingIndicator first and
 * then uiPublicTransportRouteOverview. It throws a NullPointerException naming the first id that
 * is missing.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.publicTransport.PublicTransportRouteOverviewView;

public final class ElementPublicTransportRouteOverviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar uiLoadingIndicator;

  @NonNull
  public final PublicTransportRouteOverviewView uiPublicTransportRouteOverview;

  private ElementPublicTransportRouteOverviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar uiLoadingIndicator,
      @NonNull PublicTransportRouteOverviewView uiPublicTransportRouteOverview) {
    this.rootView = rootView;
    this.uiLoadingIndicator = uiLoadingIndicator;
    this.uiPublicTransportRouteOverview = uiPublicTransportRouteOverview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPublicTransportRouteOverviewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPublicTransportRouteOverviewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams of parent's type without attaching it,
    // which suits containers that attach items themselves; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.element_public_transport_route_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPublicTransportRouteOverviewItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.uiLoadingIndicator;
      ProgressBar uiLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (uiLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.uiPublicTransportRouteOverview;
      // The custom view was constructed during inflation; here it is only located by id.
      PublicTransportRouteOverviewView uiPublicTransportRouteOverview = ViewBindings.findChildViewById(rootView, id);
      if (uiPublicTransportRouteOverview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is called on a root that is not a
      // ConstraintLayout.
      return new ElementPublicTransportRouteOverviewItemBinding((ConstraintLayout) rootView,
          uiLoadingIndicator, uiPublicTransportRouteOverview);
    }
    // If the ProgressBar is absent, id is R.id.uiLoadingIndicator and the overview view is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
