/*
 * Binds the element_single_selectable layout, a ConstraintLayout root holding one
 * OptionsRadioButtonView that is found by id. inflate creates the view tree and can attach it,
 * then calls bind. bind looks up the child and either builds the binding or throws with the id's
 * resource name, so a binding never holds a null child.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsRadioButtonView;

/**
 * Interface to a binding object that holds references to the views in a layout file.
 */
public final class ElementSingleSelectableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The radio button child is resolved once in bind and kept for the binding's lifetime, because
   * the field is final.
   */
  @NonNull
  public final OptionsRadioButtonView uiSingleSelectableItem;

  private ElementSingleSelectableBinding(@NonNull ConstraintLayout rootView,
      @NonNull OptionsRadioButtonView uiSingleSelectableItem) {
    this.rootView = rootView;
    this.uiSingleSelectableItem = uiSingleSelectableItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSingleSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSingleSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached afterwards by addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.element_single_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSingleSelectableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets a failed lookup skip the return and fall through to the shared error
    // path, with id still set to the view being sought.
    missingId: {
      id = R.id.uiSingleSelectableItem;
      OptionsRadioButtonView uiSingleSelectableItem = ViewBindings.findChildViewById(rootView, id);
      if (uiSingleSelectableItem == null) {
        break missingId;
      }

      return new ElementSingleSelectableBinding((ConstraintLayout) rootView,
          uiSingleSelectableItem);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
