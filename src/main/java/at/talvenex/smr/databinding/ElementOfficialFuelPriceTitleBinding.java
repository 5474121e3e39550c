/*
 * Wraps a title-row layout whose root is a ConstraintLayout containing a provider icon and a title
 * text, and exposes typed final references to both. Both inflate overloads end in bind, and
 * callers can also pass an already inflated root straight to bind. bind finds each child by ID
 * among the root's descendants and only then calls the private constructor, so every instance
 * holds non-null views. A missing child instead ends in a NullPointerException that names its ID.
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

public final class ElementOfficialFuelPriceTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiProviderIcon;

  @NonNull
  public final TextView uiProviderTitle;

  private ElementOfficialFuelPriceTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView uiProviderIcon, @NonNull TextView uiProviderTitle) {
    this.rootView = rootView;
    this.uiProviderIcon = uiProviderIcon;
    this.uiProviderTitle = uiProviderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementOfficialFuelPriceTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater with attach always false, so the parent shapes the root's
   * layout params but this method decides whether to attach. Passing attachToParent true with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ElementOfficialFuelPriceTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_official_fuel_price_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementOfficialFuelPriceTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      ImageView uiProviderIcon = ViewBindings.findChildViewById(rootView, R.id.uiProviderIcon);
      if (uiProviderIcon == null) {
        id = R.id.uiProviderIcon;
        break missingId;
      }

      TextView uiProviderTitle = ViewBindings.findChildViewById(rootView, R.id.uiProviderTitle);
      if (uiProviderTitle == null) {
        id = R.id.uiProviderTitle;
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException rather than with the missing-view message.
      return new ElementOfficialFuelPriceTitleBinding((ConstraintLayout) rootView, uiProviderIcon,
          uiProviderTitle);
    }
    // getResourceName returns the full "package:type/entry" form, for example ending in
    // "id/uiProviderIcon", so the message identifies the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
