/*
 * Binds the element_shared_chip_button layout, which exposes the same three views as the chip
 * binding: an inner background ConstraintLayout, an icon and a text. Both inflate overloads route
 * through bind. bind resolves each child once and throws on the first missing ID, so the fields
 * stay fixed and non-null for the life of the binding.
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

public final class ElementSharedChipButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Located by ID among the root's children; rootView is kept separately.
   */
  @NonNull
  public final ConstraintLayout uiChipBackground;

  @NonNull
  public final AppCompatImageView uiChipIcon;

  @NonNull
  public final AppCompatTextView uiChipText;

  private ElementSharedChipButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiChipBackground, @NonNull AppCompatImageView uiChipIcon,
      @NonNull AppCompatTextView uiChipText) {
    this.rootView = rootView;
    this.uiChipBackground = uiChipBackground;
    this.uiChipIcon = uiChipIcon;
    this.uiChipText = uiChipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSharedChipButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSharedChipButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in the call to the inflater and done by hand afterwards, so
    // attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.element_shared_chip_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSharedChipButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and the first absent view ends the block. id then holds that
    // view's ID, for example uiChipText if the background and icon were both found.
    missingId: {
      id = R.id.uiChipBackground;
      ConstraintLayout uiChipBackground = ViewBindings.findChildViewById(rootView, id);
      if (uiChipBackground == null) {
        break missingId;
      }

      id = R.id.uiChipIcon;
      AppCompatImageView uiChipIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiChipIcon == null) {
        break missingId;
      }

      id = R.id.uiChipText;
      AppCompatTextView uiChipText = ViewBindings.findChildViewById(rootView, id);
      if (uiChipText == null) {
        break missingId;
      }

      return new ElementSharedChipButtonBinding((ConstraintLayout) rootView, uiChipBackground,
          uiChipIcon, uiChipText);
    }
    // Converts the failing numeric id into its resource name, so the exception message shows a
    // readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
