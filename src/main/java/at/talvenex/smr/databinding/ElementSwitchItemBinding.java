/*
 * Binds the element_switch_item layout, a FrameLayout root wrapping a single OptionsSwitchView.
 * inflate creates the view tree, optionally adds it to a parent, and then calls bind. bind finds
 * the switch by id and builds the binding, or throws with the id's resource name when the switch
 * is missing.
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
import at.talvenex.smr.ui.options.OptionsSwitchView;

/**
 * Interface to a binding object that holds references to the views in a layout file.
 */
public final class ElementSwitchItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding cannot be built without this switch, because bind throws before the constructor
   * runs whenever the lookup returns null.
   */
  @NonNull
  public final OptionsSwitchView uiSelectableSwitch;

  private ElementSwitchItemBinding(@NonNull FrameLayout rootView,
      @NonNull OptionsSwitchView uiSelectableSwitch) {
    this.rootView = rootView;
    this.uiSelectableSwitch = uiSelectableSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added by addView when attachToParent is
    // true, so a non-null parent is required in that case.
    View root = inflater.inflate(R.layout.element_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSwitchItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block sends a failed lookup past the return to the shared error path, with id
    // still holding the switch's id.
    missingId: {
      id = R.id.uiSelectableSwitch;
      OptionsSwitchView uiSelectableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectableSwitch == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, which is the type getRoot returns.
      return new ElementSwitchItemBinding((FrameLayout) rootView, uiSelectableSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
