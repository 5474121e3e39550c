/*
 * Wraps a single-choice row whose ConstraintLayout root holds a MaterialRadioButton and a label
 * text, exposing the root again as uiRootView. The inflate overloads end in bind. bind finds the
 * button by ID, casts the root, finds the text, and then calls the private constructor. The first
 * absent child causes a NullPointerException that names its ID.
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

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class ElementOptionsRadioButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialRadioButton despite its name, so code that reads this field gets radio-button
   * behaviour.
   */
  @NonNull
  public final MaterialRadioButton uiCheckbox;

  /**
   * Same object as rootView, obtained by cast and not by lookup.
   */
  @NonNull
  public final ConstraintLayout uiRootView;

  @NonNull
  public final AppCompatTextView uiSwitchText;

  private ElementOptionsRadioButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton uiCheckbox, @NonNull ConstraintLayout uiRootView,
      @NonNull AppCompatTextView uiSwitchText) {
    this.rootView = rootView;
    this.uiCheckbox = uiCheckbox;
    this.uiRootView = uiRootView;
    this.uiSwitchText = uiSwitchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementOptionsRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementOptionsRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and addView below does any attaching. A null parent
    // is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.element_options_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementOptionsRadioButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The generic lookup result is cast to the declared type. A view with this ID that is not a
      // MaterialRadioButton throws ClassCastException here.
      MaterialRadioButton uiCheckbox = ViewBindings.findChildViewById(rootView, R.id.uiCheckbox);
      if (uiCheckbox == null) {
        id = R.id.uiCheckbox;
        break missingId;
      }

      // The cast falls between the two lookups. A non-ConstraintLayout root fails here with
      // ClassCastException before uiSwitchText is ever checked.
      ConstraintLayout uiRootView = (ConstraintLayout) rootView;

      AppCompatTextView uiSwitchText = ViewBindings.findChildViewById(rootView, R.id.uiSwitchText);
      if (uiSwitchText == null) {
        id = R.id.uiSwitchText;
        break missingId;
      }

      return new ElementOptionsRadioButtonBinding((ConstraintLayout) rootView, uiCheckbox,
          uiRootView, uiSwitchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
