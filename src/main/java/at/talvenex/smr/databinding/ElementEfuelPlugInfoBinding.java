/*
 * Gives typed access to the element_efuel_plug_info layout: two text views, a MaterialButton and
 * an icon inside a ConstraintLayout root. Inflation always goes through bind, which looks up the
 * four children in declaration order. It returns a binding only when all four are present;
 * otherwise it throws, naming the first missing ID. The binding holds no state beyond these final
 * references into one view tree.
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

import com.google.android.material.button.MaterialButton;

public final class ElementEfuelPlugInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView plugDescription;

  @NonNull
  public final AppCompatTextView plugId;

  @NonNull
  public final MaterialButton uiChargingButton;

  @NonNull
  public final AppCompatImageView uiPlugIcon;

  /**
   * Private, so a binding exists only after bind has found every child.
   */
  private ElementEfuelPlugInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView plugDescription, @NonNull AppCompatTextView plugId,
      @NonNull MaterialButton uiChargingButton, @NonNull AppCompatImageView uiPlugIcon) {
    this.rootView = rootView;
    this.plugDescription = plugDescription;
    this.plugId = plugId;
    this.uiChargingButton = uiChargingButton;
    this.uiPlugIcon = uiPlugIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementEfuelPlugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the caller positions the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementEfuelPlugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false whatever attachToParent is, so the return value is the
    // inflated root, and attaching happens by hand below. Asking for attachment with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.element_efuel_plug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementEfuelPlugInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.plugDescription;
      AppCompatTextView plugDescription = ViewBindings.findChildViewById(rootView, id);
      if (plugDescription == null) {
        break missingId;
      }

      id = R.id.plugId;
      AppCompatTextView plugId = ViewBindings.findChildViewById(rootView, id);
      if (plugId == null) {
        break missingId;
      }

      id = R.id.uiChargingButton;
      // The lookup is typed by the assignment target. If the view with this ID is not a
      // MaterialButton, a ClassCastException is thrown rather than the missing-view error.
      MaterialButton uiChargingButton = ViewBindings.findChildViewById(rootView, id);
      if (uiChargingButton == null) {
        break missingId;
      }

      id = R.id.uiPlugIcon;
      AppCompatImageView uiPlugIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiPlugIcon == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or the cast throws ClassCastException.
      return new ElementEfuelPlugInfoBinding((ConstraintLayout) rootView, plugDescription, plugId,
          uiChargingButton, uiPlugIcon);
    }
    // getResourceName returns the full name, for example at.talvenex.smr:id/plugId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
