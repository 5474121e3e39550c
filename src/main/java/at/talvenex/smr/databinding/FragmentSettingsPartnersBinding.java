/*
 * Wraps the fragment_settings_partners layout in typed references: the reset button binding, two
 * checkbox option views, a list and the scroll container. Both inflate overloads delegate to bind,
 * which resolves the five child ids in a fixed order. bind either returns a complete instance or
 * throws NullPointerException naming the first id that was not found.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsCheckboxView;

public final class FragmentSettingsPartnersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final OptionsCheckboxView uiOpenNextHour;

  @NonNull
  public final RecyclerView uiPartners;

  @NonNull
  public final NestedScrollView uiScrollView;

  /**
   * Called only from bind after every lookup succeeded, so every field is non-null from
   * construction on.
   */
  private FragmentSettingsPartnersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull OptionsCheckboxView uiFavoritesOnly, @NonNull OptionsCheckboxView uiOpenNextHour,
      @NonNull RecyclerView uiPartners, @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiOpenNextHour = uiOpenNextHour;
    this.uiPartners = uiPartners;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPartnersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPartnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root rather than the parent; parent
    // is passed only to give the root matching layout params.
    View root = inflater.inflate(R.layout.fragment_settings_partners, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPartnersBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any of the five checks abandon construction with a single break,
    // leaving id set to the failing lookup for the message below.
    missingId: {
      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiFavoritesOnly;
      OptionsCheckboxView uiFavoritesOnly = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritesOnly == null) {
        break missingId;
      }

      id = R.id.uiOpenNextHour;
      OptionsCheckboxView uiOpenNextHour = ViewBindings.findChildViewById(rootView, id);
      if (uiOpenNextHour == null) {
        break missingId;
      }

      id = R.id.uiPartners;
      RecyclerView uiPartners = ViewBindings.findChildViewById(rootView, id);
      if (uiPartners == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      return new FragmentSettingsPartnersBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, uiFavoritesOnly, uiOpenNextHour, uiPartners, uiScrollView);
    }
    // Example: if uiOpenNextHour is missing, the first two checks pass, id remains
    // R.id.uiOpenNextHour, and the message ends with package:id/uiOpenNextHour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
