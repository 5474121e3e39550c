/*
 * Wraps the pin_poi_regular layout so callers reach its badge, icon and marker images through
 * typed fields. Both inflate overloads end in bind, which resolves all three children by id and
 * either returns a complete binding or throws, so no field is ever null.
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

public final class PinPoiRegularBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiPinBadge;

  @NonNull
  public final ImageView uiPinIcon;

  @NonNull
  public final ImageView uiPinMarker;

  private PinPoiRegularBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView uiPinBadge,
      @NonNull ImageView uiPinIcon, @NonNull ImageView uiPinMarker) {
    this.rootView = rootView;
    this.uiPinBadge = uiPinBadge;
    this.uiPinIcon = uiPinIcon;
    this.uiPinMarker = uiPinMarker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPoiRegularBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPoiRegularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here; attaching happens below, so passing
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.pin_poi_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPoiRegularBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // view that was not found.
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

      // The cast requires the layout's root element to be a ConstraintLayout; any other root
      // throws ClassCastException.
      return new PinPoiRegularBinding((ConstraintLayout) rootView, uiPinBadge, uiPinIcon,
          uiPinMarker);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
