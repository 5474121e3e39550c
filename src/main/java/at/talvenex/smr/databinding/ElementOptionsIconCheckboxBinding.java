/*
 * Wraps an options row whose ConstraintLayout root holds a MaterialCheckBox, an AppCompatImageView
 * icon and a label text. It also exposes the root a second time as uiRootView. The inflate
 * overloads feed into bind, which looks up the three children by ID and casts the root for
 * uiRootView. It then passes everything to the private constructor. The first absent child stops
 * construction with a NullPointerException naming its ID.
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

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ElementOptionsIconCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox uiCheckbox;

  @NonNull
  public final AppCompatImageView uiIcon;

  /**
   * Holds the same object as rootView and getRoot(). It is obtained by casting the root rather
   * than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout uiRootView;

  @NonNull
  public final AppCompatTextView uiSwitchText;

  private ElementOptionsIconCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox uiCheckbox, @NonNull AppCompatImageView uiIcon,
      @NonNull ConstraintLayout uiRootView, @NonNull AppCompatTextView uiSwitchText) {
    this.rootView = rootView;
    this.uiCheckbox = uiCheckbox;
    this.uiIcon = uiIcon;
    this.uiRootView = uiRootView;
    this.uiSwitchText = uiSwitchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementOptionsIconCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementOptionsIconCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attaching happens separately below.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.element_options_icon_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementOptionsIconCheckboxBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      MaterialCheckBox uiCheckbox = ViewBindings.findChildViewById(rootView, R.id.uiCheckbox);
      if (uiCheckbox == null) {
        id = R.id.uiCheckbox;
        break missingId;
      }

      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, R.id.uiIcon);
      if (uiIcon == null) {
        id = R.id.uiIcon;
        break missingId;
      }

      // This cast sits between the lookups. If the root is not a ConstraintLayout,
      // ClassCastException is thrown before uiSwitchText is checked, so that error hides a missing
      // uiSwitchText.
      ConstraintLayout uiRootView = (ConstraintLayout) rootView;

      AppCompatTextView uiSwitchText = ViewBindings.findChildViewById(rootView, R.id.uiSwitchText);
      if (uiSwitchText == null) {
        id = R.id.uiSwitchText;
        break missingId;
      }

      // The root is passed twice, once as rootView and once as uiRootView, so both fields refer to
      // one view.
      return new ElementOptionsIconCheckboxBinding((ConstraintLayout) rootView, uiCheckbox, uiIcon,
          uiRootView, uiSwitchText);
    }
    // The id that reaches this point is always the one set just before the break that exited the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
