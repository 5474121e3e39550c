/*
 * Wraps the root view of the element_shared_separator layout, which exposes no children by id.
 * Both inflate overloads end in bind, which only rejects null and then keeps the view as a plain
 * View.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

/**
 * Interface to a binding object that holds references to the views in a layout file.
 */
public final class ElementSharedSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ElementSharedSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSharedSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSharedSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it. Attaching happens only through addView afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.element_shared_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSharedSeparatorBinding bind(@NonNull View rootView) {
    // No cast or child lookup follows, so any non-null view is accepted here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ElementSharedSeparatorBinding(rootView);
  }
}
