/*
 * Wraps the separator layout, whose root is itself the only exposed view. Both inflate overloads
 * end in bind, which rejects a null root and returns the root twice: privately for getRoot and
 * publicly as uiSeparator.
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

public final class ElementExpandedSeparatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiSeparator;

  private ElementExpandedSeparatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiSeparator) {
    this.rootView = rootView;
    this.uiSeparator = uiSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementExpandedSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementExpandedSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be made for that container, while false
    // stops inflation from attaching it.
    View root = inflater.inflate(R.layout.element_expanded_separator, parent, false);
    if (attachToParent) {
      // Attaching happens only here, so parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementExpandedSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails this cast with ClassCastException.
    ConstraintLayout uiSeparator = (ConstraintLayout) rootView;

    return new ElementExpandedSeparatorBinding((ConstraintLayout) rootView, uiSeparator);
  }
}
