/*
 * Binds the element_report_gas_price_item layout: the inflate overloads inflate it and pass the
 * root to bind, which finds five typed child views and one separator view by ID. The separator is
 * wrapped in its own ElementSharedSeparatorBinding before the instance is built, and every
 * reference is kept in a final field next to the ConstraintLayout root.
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
import at.talvenex.smr.ui.shared.PriceEditText;

public final class ElementReportGasPriceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiFuelTypeTv;

  @NonNull
  public final PriceEditText uiNewPriceEdit;

  @NonNull
  public final AppCompatTextView uiNewPriceTv;

  @NonNull
  public final AppCompatTextView uiOriginalPriceTv;

  @NonNull
  public final AppCompatImageView uiRemoveButton;

  /**
   * A nested binding rather than a view; the separator's parts are reached through this object.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator;

  private ElementReportGasPriceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiFuelTypeTv, @NonNull PriceEditText uiNewPriceEdit,
      @NonNull AppCompatTextView uiNewPriceTv, @NonNull AppCompatTextView uiOriginalPriceTv,
      @NonNull AppCompatImageView uiRemoveButton,
      @NonNull ElementSharedSeparatorBinding uiSeparator) {
    this.rootView = rootView;
    this.uiFuelTypeTv = uiFuelTypeTv;
    this.uiNewPriceEdit = uiNewPriceEdit;
    this.uiNewPriceTv = uiNewPriceTv;
    this.uiOriginalPriceTv = uiOriginalPriceTv;
    this.uiRemoveButton = uiRemoveButton;
    this.uiSeparator = uiSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementReportGasPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementReportGasPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; if attachToParent is true, addView follows and needs a
    // non-null parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.element_report_gas_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementReportGasPriceItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its ID.
    int id;
    // Lookups run in the order uiFuelTypeTv, uiNewPriceEdit, uiNewPriceTv, uiOriginalPriceTv,
    // uiRemoveButton, uiSeparator, and a break reports the first of these that is absent.
    missingId: {
      id = R.id.uiFuelTypeTv;
      AppCompatTextView uiFuelTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelTypeTv == null) {
        break missingId;
      }

      id = R.id.uiNewPriceEdit;
      // The found view must be a PriceEditText; a view with this ID of another class throws
      // ClassCastException on assignment.
      PriceEditText uiNewPriceEdit = ViewBindings.findChildViewById(rootView, id);
      if (uiNewPriceEdit == null) {
        break missingId;
      }

      id = R.id.uiNewPriceTv;
      AppCompatTextView uiNewPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (uiNewPriceTv == null) {
        break missingId;
      }

      id = R.id.uiOriginalPriceTv;
      AppCompatTextView uiOriginalPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (uiOriginalPriceTv == null) {
        break missingId;
      }

      id = R.id.uiRemoveButton;
      AppCompatImageView uiRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRemoveButton == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      // Looked up as a plain View because it is handed to the separator binding instead of being
      // stored.
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates from here, before the constructor runs.
      ElementSharedSeparatorBinding binduiSeparator = ElementSharedSeparatorBinding.bind(uiSeparator);

      return new ElementReportGasPriceItemBinding((ConstraintLayout) rootView, uiFuelTypeTv,
          uiNewPriceEdit, uiNewPriceTv, uiOriginalPriceTv, uiRemoveButton, binduiSeparator);
    }
    // Example: if uiRemoveButton is absent, the four earlier lookups pass, id is
    // R.id.uiRemoveButton, and the message ends in that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
