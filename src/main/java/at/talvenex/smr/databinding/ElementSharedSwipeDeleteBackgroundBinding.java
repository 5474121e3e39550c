/*
 * Gives typed access to the root ConstraintLayout of the element_shared_swipe_delete_background
 * layout, which has no children referenced by id. Both inflate overloads funnel into bind, which
 * checks for null and casts the view before wrapping it.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

/**
 * Interface to a binding object that holds references to the views in a layout file.
 */
public final class ElementSharedSwipeDeleteBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ElementSharedSwipeDeleteBackgroundBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSharedSwipeDeleteBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSharedSwipeDeleteBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach false lets the inflater create matching layout params. The
    // view is only added through addView when attachToParent is true, and a parent must then be
    // supplied.
    View root = inflater.inflate(R.layout.element_shared_swipe_delete_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSharedSwipeDeleteBackgroundBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the view given to bind is a ConstraintLayout, as
    // the root this layout inflates to is.
    return new ElementSharedSwipeDeleteBackgroundBinding((ConstraintLayout) rootView);
  }
}
