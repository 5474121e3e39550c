/*
 * Binds a banner made of three image views and a LinearLayoutCompat inside a ConstraintLayout
 * root. Both inflate overloads build the layout and pass its root to bind, which resolves the four
 * children in declaration order and returns a binding holding them only if every one is present.
 * The first child not found stops the lookups and is reported by resource name in a
 * NullPointerException.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementFuelDisclaimerBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBM;

  @NonNull
  public final AppCompatImageView ivEControl;

  @NonNull
  public final AppCompatImageView ivTALVENEX;

  @NonNull
  public final LinearLayoutCompat llLiability;

  private ElementFuelDisclaimerBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBM, @NonNull AppCompatImageView ivEControl,
      @NonNull AppCompatImageView ivTALVENEX, @NonNull LinearLayoutCompat llLiability) {
    this.rootView = rootView;
    this.ivBM = ivBM;
    this.ivEControl = ivEControl;
    this.ivTALVENEX = ivTALVENEX;
    this.llLiability = llLiability;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFuelDisclaimerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFuelDisclaimerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_fuel_disclaimer_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFuelDisclaimerBannerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ivBM;
      // Each lookup is checked before the next starts; e.g. if ivBM is found but ivEControl is
      // not, the lookups below never run and the message names ivEControl's id.
      AppCompatImageView ivBM = ViewBindings.findChildViewById(rootView, id);
      if (ivBM == null) {
        break missingId;
      }

      id = R.id.ivEControl;
      AppCompatImageView ivEControl = ViewBindings.findChildViewById(rootView, id);
      if (ivEControl == null) {
        break missingId;
      }

      id = R.id.ivTALVENEX;
      AppCompatImageView ivTALVENEX = ViewBindings.findChildViewById(rootView, id);
      if (ivTALVENEX == null) {
        break missingId;
      }

      id = R.id.llLiability;
      // llLiability must be a LinearLayoutCompat or one of its subclasses; another view type under
      // this id makes the assignment throw ClassCastException instead of the NullPointerException
      // below.
      LinearLayoutCompat llLiability = ViewBindings.findChildViewById(rootView, id);
      if (llLiability == null) {
        break missingId;
      }

      return new ElementFuelDisclaimerBannerBinding((ConstraintLayout) rootView, ivBM, ivEControl,
          ivTALVENEX, llLiability);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
