/*
 * Gives typed access to R.layout.element_route_destination_item, whose root is a ConstraintLayout.
 * Its three required children are an ImageView button, a click area kept as a plain View, and a
 * RouteSearchButton. inflate builds the tree and hands the root to bind. bind finds the children
 * in that order and returns a binding holding them, or throws NullPointerException naming the
 * first id it could not find.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.RouteSearchButton;

public final class ElementRouteDestinationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiModifyDestinationButton;

  /**
   * Kept as a plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View uiModifyDestinationClickArea;

  @NonNull
  public final RouteSearchButton uiRouteSearchButton;

  private ElementRouteDestinationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView uiModifyDestinationButton, @NonNull View uiModifyDestinationClickArea,
      @NonNull RouteSearchButton uiRouteSearchButton) {
    this.rootView = rootView;
    this.uiModifyDestinationButton = uiModifyDestinationButton;
    this.uiModifyDestinationClickArea = uiModifyDestinationClickArea;
    this.uiRouteSearchButton = uiRouteSearchButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteDestinationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteDestinationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the value bind receives. A non-null parent
    // still supplies its layout params, and the view is attached below only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.element_route_destination_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteDestinationItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.uiModifyDestinationButton;
      ImageView uiModifyDestinationButton = ViewBindings.findChildViewById(rootView, id);
      if (uiModifyDestinationButton == null) {
        break missingId;
      }

      id = R.id.uiModifyDestinationClickArea;
      View uiModifyDestinationClickArea = ViewBindings.findChildViewById(rootView, id);
      if (uiModifyDestinationClickArea == null) {
        break missingId;
      }

      id = R.id.uiRouteSearchButton;
      // The view found under this id must be a RouteSearchButton; any other class makes this
      // assignment throw ClassCastException rather than the missing-view NullPointerException.
      RouteSearchButton uiRouteSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteSearchButton == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ElementRouteDestinationItemBinding((ConstraintLayout) rootView,
          uiModifyDestinationButton, uiModifyDestinationClickArea, uiRouteSearchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
