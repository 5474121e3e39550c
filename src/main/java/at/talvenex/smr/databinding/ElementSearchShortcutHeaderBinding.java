/*
 * Wraps a view tree built from the element_search_shortcut_header layout and keeps its two text
 * views in public final fields, so callers can reach them without looking them up again. Both
 * inflate overloads lead into bind, which finds the children once and then builds the immutable
 * binding. getRoot returns the ConstraintLayout that was inflated or passed in.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementSearchShortcutHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiClearButton;

  @NonNull
  public final AppCompatTextView uiHeaderTitle;

  private ElementSearchShortcutHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiClearButton, @NonNull AppCompatTextView uiHeaderTitle) {
    this.rootView = rootView;
    this.uiClearButton = uiClearButton;
    this.uiHeaderTitle = uiHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSearchShortcutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSearchShortcutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it. Attaching
    // is always false here and is done by hand below, so passing attachToParent as true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.element_search_shortcut_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSearchShortcutHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching. When a child is missing, the break leaves id holding the
    // first absent ID: if uiClearButton is found but uiHeaderTitle is not, the message names
    // uiHeaderTitle.
    missingId: {
      id = R.id.uiClearButton;
      AppCompatTextView uiClearButton = ViewBindings.findChildViewById(rootView, id);
      if (uiClearButton == null) {
        break missingId;
      }

      id = R.id.uiHeaderTitle;
      AppCompatTextView uiHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiHeaderTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // ClassCastException instead of the message below.
      return new ElementSearchShortcutHeaderBinding((ConstraintLayout) rootView, uiClearButton,
          uiHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
