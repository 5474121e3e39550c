/*
 * Gives typed access to the views of the route history item layout, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, which searches the root for each required
 * child by ID in a fixed order. The object is built only when every child is found; the first
 * absent one ends the search and is reported in a NullPointerException. The swipe background child
 * is wrapped in its own binding, and every reference is final once the constructor runs.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a nested binding rather than a raw View, so the background's own views are reached
   * through this object.
   */
  @NonNull
  public final ElementSharedSwipeDeleteBackgroundBinding uiBackground;

  @NonNull
  public final ConstraintLayout uiForeground;

  @NonNull
  public final AppCompatImageView uiIconBackground;

  @NonNull
  public final ImageView uiRouteChevron;

  @NonNull
  public final AppCompatTextView uiRouteDestinationTv;

  @NonNull
  public final View uiRouteItemSeparator;

  @NonNull
  public final LinearLayoutCompat uiRouteNameRoot;

  @NonNull
  public final AppCompatTextView uiRouteStartTv;

  private ElementRouteHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ElementSharedSwipeDeleteBackgroundBinding uiBackground,
      @NonNull ConstraintLayout uiForeground, @NonNull AppCompatImageView uiIconBackground,
      @NonNull ImageView uiRouteChevron, @NonNull AppCompatTextView uiRouteDestinationTv,
      @NonNull View uiRouteItemSeparator, @NonNull LinearLayoutCompat uiRouteNameRoot,
      @NonNull AppCompatTextView uiRouteStartTv) {
    this.rootView = rootView;
    this.uiBackground = uiBackground;
    this.uiForeground = uiForeground;
    this.uiIconBackground = uiIconBackground;
    this.uiRouteChevron = uiRouteChevron;
    this.uiRouteDestinationTv = uiRouteDestinationTv;
    this.uiRouteItemSeparator = uiRouteItemSeparator;
    this.uiRouteNameRoot = uiRouteNameRoot;
    this.uiRouteStartTv = uiRouteStartTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here: parent only supplies layout parameters, and addView below
    // attaches on request, so root is the item itself and never the parent.
    View root = inflater.inflate(R.layout.element_route_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteHistoryItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.uiBackground;
      // findChildViewById searches the children of rootView; the result is cast to the declared
      // type on assignment, so a view with this ID but another class throws ClassCastException
      // instead of reaching the null check.
      View uiBackground = ViewBindings.findChildViewById(rootView, id);
      if (uiBackground == null) {
        break missingId;
      }
      // The found view goes to the nested binding's bind, and only that result is passed to the
      // constructor.
      ElementSharedSwipeDeleteBackgroundBinding binduiBackground = ElementSharedSwipeDeleteBackgroundBinding.bind(uiBackground);

      id = R.id.uiForeground;
      ConstraintLayout uiForeground = ViewBindings.findChildViewById(rootView, id);
      if (uiForeground == null) {
        break missingId;
      }

      id = R.id.uiIconBackground;
      AppCompatImageView uiIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (uiIconBackground == null) {
        break missingId;
      }

      id = R.id.uiRouteChevron;
      ImageView uiRouteChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteChevron == null) {
        break missingId;
      }

      id = R.id.uiRouteDestinationTv;
      AppCompatTextView uiRouteDestinationTv = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteDestinationTv == null) {
        break missingId;
      }

      id = R.id.uiRouteItemSeparator;
      View uiRouteItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteItemSeparator == null) {
        break missingId;
      }

      id = R.id.uiRouteNameRoot;
      LinearLayoutCompat uiRouteNameRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteNameRoot == null) {
        break missingId;
      }

      id = R.id.uiRouteStartTv;
      AppCompatTextView uiRouteStartTv = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteStartTv == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here,
      // after every child was found.
      return new ElementRouteHistoryItemBinding((ConstraintLayout) rootView, binduiBackground,
          uiForeground, uiIconBackground, uiRouteChevron, uiRouteDestinationTv, uiRouteItemSeparator,
          uiRouteNameRoot, uiRouteStartTv);
    }
    // Reached only through a break, so id holds the first ID not found; if uiRouteStartTv is
    // absent, the message ends in its full resource name, of the form package:id/uiRouteStartTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
