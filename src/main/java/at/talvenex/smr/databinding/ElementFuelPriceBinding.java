/*
 * Binds a layout of three text views, uiFuelName, uiPrice and uiUpdateTime, under a
 * ConstraintLayout root. inflate creates the view tree and always passes it to bind, which
 * resolves the three texts in that order and throws a NullPointerException naming the first one
 * missing; fields are set once and never reassigned.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementFuelPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView uiFuelName;

  @NonNull
  public final TextView uiPrice;

  @NonNull
  public final TextView uiUpdateTime;

  private ElementFuelPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView uiFuelName, @NonNull TextView uiPrice, @NonNull TextView uiUpdateTime) {
    this.rootView = rootView;
    this.uiFuelName = uiFuelName;
    this.uiPrice = uiPrice;
    this.uiUpdateTime = uiUpdateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFuelPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and no attaching, so the returned root has no
    // container layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFuelPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_fuel_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFuelPriceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.uiFuelName;
      TextView uiFuelName = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelName == null) {
        break missingId;
      }

      id = R.id.uiPrice;
      TextView uiPrice = ViewBindings.findChildViewById(rootView, id);
      if (uiPrice == null) {
        break missingId;
      }

      id = R.id.uiUpdateTime;
      TextView uiUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (uiUpdateTime == null) {
        break missingId;
      }

      // The root is cast only here, after all three texts are found, so a wrong root type surfaces
      // as ClassCastException rather than a missing-view error.
      return new ElementFuelPriceBinding((ConstraintLayout) rootView, uiFuelName, uiPrice,
          uiUpdateTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
