/*
 * Wraps the element_bottomsheet_fragment layout, whose exposed view uiFragmentHolder is the
 * FrameLayout root itself. bind does no child lookup. It rejects a null root, casts it, and stores
 * that one object in both fields.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

public final class ElementBottomsheetFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout uiFragmentHolder;

  private ElementBottomsheetFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout uiFragmentHolder) {
    this.rootView = rootView;
    this.uiFragmentHolder = uiFragmentHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementBottomsheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementBottomsheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only, and attachToParent decides below whether the root
    // is added. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.element_bottomsheet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementBottomsheetFragmentBinding bind(@NonNull View rootView) {
    // A null rootView is turned into a NullPointerException with the message "rootView",
    // regardless of the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // uiFragmentHolder and getRoot() return the same FrameLayout. A root of another class makes
    // this cast throw ClassCastException.
    FrameLayout uiFragmentHolder = (FrameLayout) rootView;

    return new ElementBottomsheetFragmentBinding((FrameLayout) rootView, uiFragmentHolder);
  }
}
