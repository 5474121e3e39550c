/*
 * Gives typed access to the views of a pin layout: a ConstraintLayout root holding three image
 * views and one text view. Both inflate overloads create the layout and pass its root to bind.
 * bind checks the four views in a fixed order and returns the holder, or throws an exception
 * naming the first missing id. Callers then use the public fields and getRoot.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class PinPoiPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiPinBadge;

  @NonNull
  public final ImageView uiPinIcon;

  @NonNull
  public final ImageView uiPinMarker;

  @NonNull
  public final TextView uiPinPrice;

  private PinPoiPriceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView uiPinBadge,
      @NonNull ImageView uiPinIcon, @NonNull ImageView uiPinMarker, @NonNull TextView uiPinPrice) {
    this.rootView = rootView;
    this.uiPinBadge = uiPinBadge;
    this.uiPinIcon = uiPinIcon;
    this.uiPinMarker = uiPinMarker;
    this.uiPinPrice = uiPinPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPoiPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPoiPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false and done by addView below when requested. The parent
    // still supplies layout params, and a null parent with attachToParent true throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.pin_poi_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPoiPriceBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every search, so after a break it identifies the missing view.
    // uiPinBadge is checked first, so it is reported when several views are absent.
    missingId: {
      id = R.id.uiPinBadge;
      ImageView uiPinBadge = ViewBindings.findChildViewById(rootView, id);
      if (uiPinBadge == null) {
        break missingId;
      }

      id = R.id.uiPinIcon;
      ImageView uiPinIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiPinIcon == null) {
        break missingId;
      }

      id = R.id.uiPinMarker;
      ImageView uiPinMarker = ViewBindings.findChildViewById(rootView, id);
      if (uiPinMarker == null) {
        break missingId;
      }

      id = R.id.uiPinPrice;
      TextView uiPinPrice = ViewBindings.findChildViewById(rootView, id);
      if (uiPinPrice == null) {
        break missingId;
      }

      // The three ImageView arguments share one type. Swapping uiPinBadge, uiPinIcon or
      // uiPinMarker would still compile but assign the wrong views, so their order must match the
      // constructor's. The root cast requires a ConstraintLayout.
      return new PinPoiPriceBinding((ConstraintLayout) rootView, uiPinBadge, uiPinIcon, uiPinMarker,
          uiPinPrice);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
