/*
 * Wraps the element_arrow_close_button layout, whose only exposed view is its own ConstraintLayout
 * root. bind performs no child lookups. It checks rootView for null, casts it, and stores the same
 * object as both rootView and uiRoot.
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

public final class ElementArrowCloseButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiRoot;

  private ElementArrowCloseButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiRoot) {
    this.rootView = rootView;
    this.uiRoot = uiRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementArrowCloseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementArrowCloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_arrow_close_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementArrowCloseButtonBinding bind(@NonNull View rootView) {
    // Despite the NonNull annotation, a null rootView is rejected here with a NullPointerException
    // whose message is "rootView", before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // uiRoot is the root itself, so getRoot() and uiRoot return the same object. A
    // non-ConstraintLayout root fails here with ClassCastException.
    ConstraintLayout uiRoot = (ConstraintLayout) rootView;

    return new ElementArrowCloseButtonBinding((ConstraintLayout) rootView, uiRoot);
  }
}
