/*
 * Wraps an options row whose ConstraintLayout root holds a SwitchMaterial with a label text and a
 * description text, exposing each as a public final field. Both inflate overloads route to bind,
 * which can also be given an existing root. bind checks the children in the order
 * uiDescriptionText, uiSwitch, uiSwitchText and builds the instance only if all are found.
 * Otherwise it throws a NullPointerException naming the first absent ID.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ElementOptionsSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiDescriptionText;

  @NonNull
  public final SwitchMaterial uiSwitch;

  @NonNull
  public final AppCompatTextView uiSwitchText;

  private ElementOptionsSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiDescriptionText, @NonNull SwitchMaterial uiSwitch,
      @NonNull AppCompatTextView uiSwitchText) {
    this.rootView = rootView;
    this.uiDescriptionText = uiDescriptionText;
    this.uiSwitch = uiSwitch;
    this.uiSwitchText = uiSwitchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementOptionsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes cannot be resolved against one, and the caller
    // must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementOptionsSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent generate layout params,
    // while the attach decision stays with attachToParent. A true flag with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.element_options_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementOptionsSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Because each failure breaks out at once, a layout missing both uiSwitch and uiSwitchText
    // reports only uiSwitch.
    missingId: {
      AppCompatTextView uiDescriptionText = ViewBindings.findChildViewById(rootView,
          R.id.uiDescriptionText);
      if (uiDescriptionText == null) {
        id = R.id.uiDescriptionText;
        break missingId;
      }

      SwitchMaterial uiSwitch = ViewBindings.findChildViewById(rootView, R.id.uiSwitch);
      if (uiSwitch == null) {
        id = R.id.uiSwitch;
        break missingId;
      }

      AppCompatTextView uiSwitchText = ViewBindings.findChildViewById(rootView, R.id.uiSwitchText);
      if (uiSwitchText == null) {
        id = R.id.uiSwitchText;
        break missingId;
      }

      // The root is cast only at this point. A root of another type raises ClassCastException once
      // every child has been found.
      return new ElementOptionsSwitchBinding((ConstraintLayout) rootView, uiDescriptionText,
          uiSwitch, uiSwitchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
