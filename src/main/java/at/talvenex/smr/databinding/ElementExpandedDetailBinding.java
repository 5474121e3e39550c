/*
 * Wraps the element_expanded_detail layout, exposing its name, value and description text views
 * under a ConstraintLayout root. Both inflate overloads funnel into bind, which resolves the three
 * IDs in order. It returns a binding only when all three are found; otherwise it throws, naming
 * the first absent one.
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

public final class ElementExpandedDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView uiDescription;

  @NonNull
  public final TextView uiName;

  @NonNull
  public final TextView uiValue;

  /**
   * Private, so every instance comes from bind with all three views present.
   */
  private ElementExpandedDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView uiDescription, @NonNull TextView uiName, @NonNull TextView uiValue) {
    this.rootView = rootView;
    this.uiDescription = uiDescription;
    this.uiName = uiName;
    this.uiValue = uiValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementExpandedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params stay unset until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementExpandedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's root; the parent, when given, only
    // shapes layout params. attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.element_expanded_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementExpandedDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.uiDescription;
      TextView uiDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDescription == null) {
        break missingId;
      }

      id = R.id.uiName;
      TextView uiName = ViewBindings.findChildViewById(rootView, id);
      if (uiName == null) {
        break missingId;
      }

      id = R.id.uiValue;
      TextView uiValue = ViewBindings.findChildViewById(rootView, id);
      if (uiValue == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, the cast throws ClassCastException.
      return new ElementExpandedDetailBinding((ConstraintLayout) rootView, uiDescription, uiName,
          uiValue);
    }
    // For example, if uiName and uiValue are both missing, id holds R.id.uiName, since the break
    // happens at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
