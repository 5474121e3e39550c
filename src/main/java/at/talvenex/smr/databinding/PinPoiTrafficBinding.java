/*
 * Wraps the pin_poi_traffic layout, exposing its badge and icon images as typed fields. Both
 * inflate overloads end in bind, which finds both children by id and returns a complete binding or
 * throws naming the first missing one.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class PinPoiTrafficBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiPinBadge;

  @NonNull
  public final ImageView uiPinIcon;

  private PinPoiTrafficBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView uiPinBadge,
      @NonNull ImageView uiPinIcon) {
    this.rootView = rootView;
    this.uiPinBadge = uiPinBadge;
    this.uiPinIcon = uiPinIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPoiTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPoiTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attachment is done separately, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.pin_poi_traffic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPoiTrafficBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message
    int id;
    // id is updated before every lookup; if the badge is missing, the break leaves id set to the
    // badge's id and the icon is never searched.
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

      // Reached only when both lookups succeeded; the root must be a ConstraintLayout or the cast
      // throws.
      return new PinPoiTrafficBinding((ConstraintLayout) rootView, uiPinBadge, uiPinIcon);
    }
    // The numeric id becomes its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
