/*
 * Wraps the element_close_button layout, whose root is itself an AppCompatImageView with no child
 * views bound, so the binding holds only that root. inflate builds the view and passes it to bind,
 * which checks it for null and then casts it.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

public final class ElementCloseButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private ElementCloseButtonBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCloseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementCloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_close_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementCloseButtonBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException that names rootView, so null never
    // reaches the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatImageView fails here with a ClassCastException.
    return new ElementCloseButtonBinding((AppCompatImageView) rootView);
  }
}
