/*
 * Binds the element_poi_opening_hours layout: a LinearLayout root holding one required
 * PoiDetailExpandableView found by id. Both inflate overloads inflate the layout without attaching
 * and pass its root to bind. bind returns a binding with that view or throws, naming the missing
 * id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiDetailExpandableView;

public final class ElementPoiOpeningHoursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PoiDetailExpandableView uiOpeningHoursExpandable;

  private ElementPoiOpeningHoursBinding(@NonNull LinearLayout rootView,
      @NonNull PoiDetailExpandableView uiOpeningHoursExpandable) {
    this.rootView = rootView;
    this.uiOpeningHoursExpandable = uiOpeningHoursExpandable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiOpeningHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiOpeningHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the returned view the layout root; attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.element_poi_opening_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiOpeningHoursBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.uiOpeningHoursExpandable;
      PoiDetailExpandableView uiOpeningHoursExpandable = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHoursExpandable == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only once the expandable view has been
      // found.
      return new ElementPoiOpeningHoursBinding((LinearLayout) rootView, uiOpeningHoursExpandable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
