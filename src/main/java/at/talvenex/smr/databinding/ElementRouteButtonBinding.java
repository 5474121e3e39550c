/*
 * Gives typed access to R.layout.element_route_button, whose root is a ConstraintLayout. The
 * layout holds a nested ConstraintLayout button, an icon image and a text. bind finds the three
 * children in order and takes the root itself as uiRoot. It builds the instance through the
 * private constructor, or throws NullPointerException naming the first id that finds no view.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiButton;

  /**
   * Refers to the same object as rootView, so uiRoot and getRoot() return one view under two
   * names.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final AppCompatImageView uiRouteButtonIconIv;

  @NonNull
  public final AppCompatTextView uiRouteButtonText;

  private ElementRouteButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiButton, @NonNull ConstraintLayout uiRoot,
      @NonNull AppCompatImageView uiRouteButtonIconIv,
      @NonNull AppCompatTextView uiRouteButtonText) {
    this.rootView = rootView;
    this.uiButton = uiButton;
    this.uiRoot = uiRoot;
    this.uiRouteButtonIconIv = uiRouteButtonIconIv;
    this.uiRouteButtonText = uiRouteButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value, while a non-null parent
    // still supplies its layout params. attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.element_route_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteButtonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.uiButton;
      ConstraintLayout uiButton = ViewBindings.findChildViewById(rootView, id);
      if (uiButton == null) {
        break missingId;
      }

      // This view is the root itself, so it is taken by casting rootView rather than by a child
      // lookup, since findChildViewById only searches below the root. A root that is not a
      // ConstraintLayout throws ClassCastException here, after uiButton was found but before the
      // icon and text lookups.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      id = R.id.uiRouteButtonIconIv;
      AppCompatImageView uiRouteButtonIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButtonIconIv == null) {
        break missingId;
      }

      id = R.id.uiRouteButtonText;
      AppCompatTextView uiRouteButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButtonText == null) {
        break missingId;
      }

      return new ElementRouteButtonBinding((ConstraintLayout) rootView, uiButton, uiRoot,
          uiRouteButtonIconIv, uiRouteButtonText);
    }
    // The message carries the package:type/entry name of the first id that failed, for example
    // ending in id/uiRouteButtonText when only that lookup found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
