/*
 * Binds a layout whose ConstraintLayout root holds one TextView: inflate creates the tree from
 * R.layout.element_price_info, and bind fetches uiProviderTitle by id, throwing a
 * NullPointerException that names the id if the view is absent.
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

public final class ElementPriceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView uiProviderTitle;

  private ElementPriceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView uiProviderTitle) {
    this.rootView = rootView;
    this.uiProviderTitle = uiProviderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPriceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPriceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.element_price_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPriceInfoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.uiProviderTitle;
      TextView uiProviderTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiProviderTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the rootView passed straight to bind is not a
      // ConstraintLayout.
      return new ElementPriceInfoBinding((ConstraintLayout) rootView, uiProviderTitle);
    }
    // There is a single lookup, so a break leaves id at R.id.uiProviderTitle and that is the name
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
