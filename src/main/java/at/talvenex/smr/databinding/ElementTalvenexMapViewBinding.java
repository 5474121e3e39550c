/*
 * Wraps a layout whose ConstraintLayout root contains a single MapView and exposes it as
 * uiMapView. The inflate overloads and direct calls to bind all go through the same lookup. When
 * the MapView is present, the instance is built with the cast root. When it is absent, a
 * NullPointerException names its ID.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import de.renmeno.mobile.mapcomponent.MapView;

public final class ElementTalvenexMapViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView uiMapView;

  private ElementTalvenexMapViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView uiMapView) {
    this.rootView = rootView;
    this.uiMapView = uiMapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTalvenexMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved against one and
    // attaching is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTalvenexMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and addView attaches when requested. A true flag
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.element_talvenex_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTalvenexMapViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // A view with this ID of another class throws ClassCastException at this assignment instead
      // of the missing-view error.
      MapView uiMapView = ViewBindings.findChildViewById(rootView, R.id.uiMapView);
      if (uiMapView == null) {
        id = R.id.uiMapView;
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a missing map view is reported before a wrong
      // root type.
      return new ElementTalvenexMapViewBinding((ConstraintLayout) rootView, uiMapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
