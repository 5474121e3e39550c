/*
 * Gives typed access to the two views of the route loading item layout: an icon and a plain View.
 * The inflate overloads inflate the layout and hand its root to bind. bind finds both children by
 * ID and throws a NullPointerException naming the first one absent.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteLoadingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiIconLoading;

  /**
   * Typed only as View, so any view class with this ID is accepted and only its presence is
   * checked.
   */
  @NonNull
  public final View uiLoading;

  private ElementRouteLoadingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiIconLoading, @NonNull View uiLoading) {
    this.rootView = rootView;
    this.uiIconLoading = uiIconLoading;
    this.uiLoading = uiLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout parameters but attaches only through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.element_route_loading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteLoadingItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.uiIconLoading;
      // The icon is looked up first, so when both children are missing the exception names
      // uiIconLoading.
      AppCompatImageView uiIconLoading = ViewBindings.findChildViewById(rootView, id);
      if (uiIconLoading == null) {
        break missingId;
      }

      id = R.id.uiLoading;
      View uiLoading = ViewBindings.findChildViewById(rootView, id);
      if (uiLoading == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is unchecked; a root of another class throws
      // ClassCastException here.
      return new ElementRouteLoadingItemBinding((ConstraintLayout) rootView, uiIconLoading,
          uiLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
