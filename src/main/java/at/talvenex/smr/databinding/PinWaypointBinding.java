/*
 * Wraps the pin_waypoint layout, giving typed access to a marker image and a number text. Both
 * inflate overloads feed bind, which looks up both children by id and either builds the binding or
 * throws for the first one missing.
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

public final class PinWaypointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiPinMarker;

  @NonNull
  public final TextView uiPinNumber;

  private PinWaypointBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView uiPinMarker,
      @NonNull TextView uiPinNumber) {
    this.rootView = rootView;
    this.uiPinMarker = uiPinMarker;
    this.uiPinNumber = uiPinNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and addView below does the attaching, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.pin_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinWaypointBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message
    int id;
    // Setting id before each search lets the code after this block report whichever view stopped
    // the lookup.
    missingId: {
      id = R.id.uiPinMarker;
      ImageView uiPinMarker = ViewBindings.findChildViewById(rootView, id);
      if (uiPinMarker == null) {
        break missingId;
      }

      id = R.id.uiPinNumber;
      // The lookup result is typed as TextView, so a view with this id of another class fails at
      // this assignment rather than returning null.
      TextView uiPinNumber = ViewBindings.findChildViewById(rootView, id);
      if (uiPinNumber == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout for this cast to succeed.
      return new PinWaypointBinding((ConstraintLayout) rootView, uiPinMarker, uiPinNumber);
    }
    // Converts the last searched id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
