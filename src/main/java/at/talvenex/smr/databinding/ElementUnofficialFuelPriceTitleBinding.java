/*
 * Binds the unofficial fuel price title layout, a ConstraintLayout root holding two text views.
 * inflate creates the view tree and passes it to bind. bind finds both text views and builds the
 * binding, or throws if either is absent.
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

public final class ElementUnofficialFuelPriceTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView uiProviderTitle;

  @NonNull
  public final TextView uiReportPrice;

  /**
   * Private; bind is the only caller, and it calls this only after both views have been found.
   */
  private ElementUnofficialFuelPriceTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView uiProviderTitle, @NonNull TextView uiReportPrice) {
    this.rootView = rootView;
    this.uiProviderTitle = uiProviderTitle;
    this.uiReportPrice = uiReportPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementUnofficialFuelPriceTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementUnofficialFuelPriceTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params suited to that
    // parent without adding it. addView follows only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.element_unofficial_fuel_price_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementUnofficialFuelPriceTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.uiProviderTitle;
      TextView uiProviderTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiProviderTitle == null) {
        break missingId;
      }

      // Reached only if uiProviderTitle was found. If uiReportPrice is missing, the error names it
      // instead.
      id = R.id.uiReportPrice;
      TextView uiReportPrice = ViewBindings.findChildViewById(rootView, id);
      if (uiReportPrice == null) {
        break missingId;
      }

      return new ElementUnofficialFuelPriceTitleBinding((ConstraintLayout) rootView,
          uiProviderTitle, uiReportPrice);
    }
    // id holds the first id whose lookup returned null, and it is resolved here to its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
