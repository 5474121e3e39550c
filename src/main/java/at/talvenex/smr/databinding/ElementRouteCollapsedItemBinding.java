/*
 * Gives typed access to R.layout.element_route_collapsed_item, which has a ConstraintLayout root.
 * Both inflate overloads end in bind. bind looks up three children under the root, a
 * ConstraintLayout placeholder, an ImageView and a text, and returns a binding that holds them. If
 * any child is absent, it throws a NullPointerException naming the first missing id in lookup
 * order.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteCollapsedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike getRoot(), this is a child ConstraintLayout found by id below the root, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout placeHolder;

  @NonNull
  public final ImageView uiCollapsedItemsButton;

  @NonNull
  public final AppCompatTextView uiCollapsedItemsTv;

  private ElementRouteCollapsedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout placeHolder, @NonNull ImageView uiCollapsedItemsButton,
      @NonNull AppCompatTextView uiCollapsedItemsTv) {
    this.rootView = rootView;
    this.placeHolder = placeHolder;
    this.uiCollapsedItemsButton = uiCollapsedItemsButton;
    this.uiCollapsedItemsTv = uiCollapsedItemsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteCollapsedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteCollapsedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the inflated root. A non-null parent still
    // supplies its layout params, and attaching happens below only when asked.
    View root = inflater.inflate(R.layout.element_route_collapsed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteCollapsedItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.placeHolder;
      ConstraintLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.uiCollapsedItemsButton;
      // Typed as ImageView, so any ImageView subclass with this id is accepted. A view of another
      // class throws ClassCastException on assignment instead of reaching the null check.
      ImageView uiCollapsedItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCollapsedItemsButton == null) {
        break missingId;
      }

      id = R.id.uiCollapsedItemsTv;
      AppCompatTextView uiCollapsedItemsTv = ViewBindings.findChildViewById(rootView, id);
      if (uiCollapsedItemsTv == null) {
        break missingId;
      }

      // The root is cast only once all three children are found, so a non-ConstraintLayout root
      // surfaces as ClassCastException here.
      return new ElementRouteCollapsedItemBinding((ConstraintLayout) rootView, placeHolder,
          uiCollapsedItemsButton, uiCollapsedItemsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
