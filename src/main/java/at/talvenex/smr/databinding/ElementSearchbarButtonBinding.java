/*
 * Binds the element_searchbar_button layout. Its ConstraintLayout root is exposed twice, as the
 * private root and as the public uiRoot, next to an image view and a text view. Both inflate
 * variants end in bind, which casts the root, finds the two children, and throws with the ID name
 * of the first one not found.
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

public final class ElementSearchbarButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot returns; bind assigns it from the root itself, not from an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final AppCompatImageView uiSearchIcon;

  @NonNull
  public final AppCompatTextView uiSearchText;

  private ElementSearchbarButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiRoot, @NonNull AppCompatImageView uiSearchIcon,
      @NonNull AppCompatTextView uiSearchText) {
    this.rootView = rootView;
    this.uiRoot = uiRoot;
    this.uiSearchIcon = uiSearchIcon;
    this.uiSearchText = uiSearchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSearchbarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSearchbarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params to the root, while adding the root to it happens
    // separately below. attachToParent as true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.element_searchbar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSearchbarButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when both children exist. No ID is checked for uiRoot.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      id = R.id.uiSearchIcon;
      AppCompatImageView uiSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchIcon == null) {
        break missingId;
      }

      id = R.id.uiSearchText;
      AppCompatTextView uiSearchText = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchText == null) {
        break missingId;
      }

      return new ElementSearchbarButtonBinding((ConstraintLayout) rootView, uiRoot, uiSearchIcon,
          uiSearchText);
    }
    // Reached only through a break, so id is always one of the two looked-up IDs here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
