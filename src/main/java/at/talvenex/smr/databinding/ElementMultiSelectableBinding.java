/*
 * Wraps the multi-selectable layout, whose FrameLayout root holds one OptionsCheckboxView from the
 * app's options package. bind finds that single child, and the constructor keeps it in
 * uiSelectableItem.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsCheckboxView;

public final class ElementMultiSelectableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OptionsCheckboxView uiSelectableItem;

  private ElementMultiSelectableBinding(@NonNull FrameLayout rootView,
      @NonNull OptionsCheckboxView uiSelectableItem) {
    this.rootView = rootView;
    this.uiSelectableItem = uiSelectableItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementMultiSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementMultiSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_multi_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementMultiSelectableBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any failure reaches the exception with id = R.id.uiSelectableItem. The
    // FrameLayout cast in the return runs only after that lookup succeeded.
    missingId: {
      id = R.id.uiSelectableItem;
      OptionsCheckboxView uiSelectableItem = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectableItem == null) {
        break missingId;
      }

      return new ElementMultiSelectableBinding((FrameLayout) rootView, uiSelectableItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
