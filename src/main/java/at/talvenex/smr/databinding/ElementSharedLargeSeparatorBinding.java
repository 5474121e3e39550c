/*
 * Binds the element_shared_large_separator layout, which has no child views to expose, so the
 * binding holds only the inflated root as a plain View.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

public final class ElementSharedLargeSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ElementSharedLargeSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSharedLargeSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSharedLargeSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout attributes; attachToParent as true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.element_shared_large_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSharedLargeSeparatorBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation. It throws
    // NullPointerException with the message rootView instead of the missing-ID message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ElementSharedLargeSeparatorBinding(rootView);
  }
}
