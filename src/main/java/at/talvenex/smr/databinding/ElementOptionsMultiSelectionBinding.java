/*
 * Wraps a multi-selection row whose ConstraintLayout root holds an arrow icon and a text for the
 * chosen elements. The root is also exposed as uiRoot. The inflate overloads pass their result to
 * bind, which looks up both children by ID before casting the root. The private constructor then
 * receives non-null views only. An absent child produces a NullPointerException naming its ID.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementOptionsMultiSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiArrowIcon;

  @NonNull
  public final AppCompatTextView uiElementsText;

  /**
   * Refers to the same view as rootView and getRoot(), taken by casting the root, so changes made
   * through either reference affect one object.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  private ElementOptionsMultiSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiArrowIcon, @NonNull AppCompatTextView uiElementsText,
      @NonNull ConstraintLayout uiRoot) {
    this.rootView = rootView;
    this.uiArrowIcon = uiArrowIcon;
    this.uiElementsText = uiElementsText;
    this.uiRoot = uiRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementOptionsMultiSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementOptionsMultiSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, and the parent only supplies layout params. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.element_options_multi_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementOptionsMultiSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      AppCompatImageView uiArrowIcon = ViewBindings.findChildViewById(rootView, R.id.uiArrowIcon);
      if (uiArrowIcon == null) {
        id = R.id.uiArrowIcon;
        break missingId;
      }

      // A view found under this ID that is not an AppCompatTextView fails with ClassCastException
      // at this assignment, not with the missing-view message.
      AppCompatTextView uiElementsText = ViewBindings.findChildViewById(rootView,
          R.id.uiElementsText);
      if (uiElementsText == null) {
        id = R.id.uiElementsText;
        break missingId;
      }

      // Unlike some sibling layouts, the cast comes after both lookups here. Missing children are
      // therefore reported before a wrong root type would be.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      return new ElementOptionsMultiSelectionBinding((ConstraintLayout) rootView, uiArrowIcon,
          uiElementsText, uiRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
