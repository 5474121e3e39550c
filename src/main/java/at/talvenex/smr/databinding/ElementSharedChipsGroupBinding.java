/*
 * Binds the element_shared_chips_group layout: a ConstraintLayout root holding a Flow helper, with
 * the root also exposed as uiRoot. bind needs only one lookup, for the Flow. The inflate overloads
 * create the tree, optionally add it to a parent, and then delegate to bind.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementSharedChipsGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that lays out the views it references; it is found by ID like any
   * child.
   */
  @NonNull
  public final Flow uiChipsContainer;

  /**
   * The same object as the root returned by getRoot, assigned by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  private ElementSharedChipsGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow uiChipsContainer, @NonNull ConstraintLayout uiRoot) {
    this.rootView = rootView;
    this.uiChipsContainer = uiChipsContainer;
    this.uiRoot = uiRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSharedChipsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSharedChipsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the root; attaching is done separately, so
    // attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.element_shared_chips_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSharedChipsGroupBinding bind(@NonNull View rootView) {
    // Only one lookup can fail here, so the error message can only name uiChipsContainer.
    int id;
    missingId: {
      id = R.id.uiChipsContainer;
      Flow uiChipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiChipsContainer == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a missing Flow is reported before a wrong root type
      // could throw ClassCastException.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      return new ElementSharedChipsGroupBinding((ConstraintLayout) rootView, uiChipsContainer,
          uiRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
