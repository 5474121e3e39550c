/*
 * Wraps an options row layout with a ConstraintLayout root that holds a MaterialCheckBox, an icon
 * and a label text, and exposes each as a public final field. Inflation goes through an inflate
 * overload into bind, or callers pass an existing root to bind directly. bind resolves the three
 * children in a fixed order and builds the instance only when all of them are present. A missing
 * child aborts construction with a NullPointerException naming the first absent ID.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ElementOptionsCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox uiCheckbox;

  @NonNull
  public final ImageView uiItemIcon;

  @NonNull
  public final AppCompatTextView uiSwitchText;

  private ElementOptionsCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox uiCheckbox, @NonNull ImageView uiItemIcon,
      @NonNull AppCompatTextView uiSwitchText) {
    this.rootView = rootView;
    this.uiCheckbox = uiCheckbox;
    this.uiItemIcon = uiItemIcon;
    this.uiSwitchText = uiSwitchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes have no parent to be resolved against, and
   * the caller must attach the returned root and set its layout params.
   */
  @NonNull
  public static ElementOptionsCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementOptionsCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so a null parent works only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.element_options_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementOptionsCheckboxBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The checks run in the order uiCheckbox, uiItemIcon, uiSwitchText, and each break leaves the
    // block at the first failure. If both uiItemIcon and uiSwitchText are absent, only uiItemIcon
    // is reported.
    missingId: {
      MaterialCheckBox uiCheckbox = ViewBindings.findChildViewById(rootView, R.id.uiCheckbox);
      if (uiCheckbox == null) {
        id = R.id.uiCheckbox;
        break missingId;
      }

      ImageView uiItemIcon = ViewBindings.findChildViewById(rootView, R.id.uiItemIcon);
      if (uiItemIcon == null) {
        id = R.id.uiItemIcon;
        break missingId;
      }

      AppCompatTextView uiSwitchText = ViewBindings.findChildViewById(rootView, R.id.uiSwitchText);
      if (uiSwitchText == null) {
        id = R.id.uiSwitchText;
        break missingId;
      }

      return new ElementOptionsCheckboxBinding((ConstraintLayout) rootView, uiCheckbox, uiItemIcon,
          uiSwitchText);
    }
    // This local String shares its name with the block label above. Java keeps labels and
    // variables in separate namespaces, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
