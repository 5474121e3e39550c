/*
 * Binds a mode setting row layout, giving typed access to a checkbox, a drag handle, a text view
 * and the root. The two inflate methods inflate the layout and then call bind, which does the
 * lookups; bind can also be used alone on a view inflated elsewhere. Unlike the other fields,
 * uiTransporationSettingRoot is not searched for: it is the root itself.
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

public final class ElementTransportationModeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox uiCheckbox;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ConstraintLayout uiTransporationSettingRoot;

  @NonNull
  public final AppCompatTextView uiTransportationModeTv;

  /**
   * When called from bind, rootView and uiTransporationSettingRoot receive the same object.
   */
  private ElementTransportationModeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox uiCheckbox, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ConstraintLayout uiTransporationSettingRoot,
      @NonNull AppCompatTextView uiTransportationModeTv) {
    this.rootView = rootView;
    this.uiCheckbox = uiCheckbox;
    this.uiDragHandle = uiDragHandle;
    this.uiTransporationSettingRoot = uiTransporationSettingRoot;
    this.uiTransportationModeTv = uiTransportationModeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTransportationModeSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTransportationModeSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. addView
    // then runs only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.element_transportation_mode_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTransportationModeSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its id first, so when a check fails and breaks out, id still names the
      // missing view.
      id = R.id.uiCheckbox;
      MaterialCheckBox uiCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (uiCheckbox == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because the root view itself is used. id keeps
      // the previous value, and this entry can never be reported missing. A root that is not a
      // ConstraintLayout fails here with ClassCastException, before uiTransportationModeTv is
      // looked up.
      ConstraintLayout uiTransporationSettingRoot = (ConstraintLayout) rootView;

      id = R.id.uiTransportationModeTv;
      AppCompatTextView uiTransportationModeTv = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportationModeTv == null) {
        break missingId;
      }

      return new ElementTransportationModeSettingBinding((ConstraintLayout) rootView, uiCheckbox,
          uiDragHandle, uiTransporationSettingRoot, uiTransportationModeTv);
    }
    // Reached only through a break. It turns the id of the first missing view into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
