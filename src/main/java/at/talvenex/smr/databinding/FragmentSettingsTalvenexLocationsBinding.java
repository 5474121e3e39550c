/*
 * Binds the fragment_settings_talvenex_locations layout to typed fields: a nested reset-button
 * binding, two checkbox option views, a list of locations and the scroll container. Callers use
 * either inflate overload or call bind on an existing view tree. bind resolves the ids in
 * constructor order rather than field-name order. That order decides which missing id is reported
 * when several are absent, because bind stops at the first one it cannot find.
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

public final class FragmentSettingsTalvenexLocationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final RecyclerView uiTalvenexLocations;

  @NonNull
  public final OptionsCheckboxView uiOpenNextHour;

  @NonNull
  public final NestedScrollView uiScrollView;

  /**
   * Parameter order here matches the lookup order in bind; only bind calls this, with no null
   * arguments.
   */
  private FragmentSettingsTalvenexLocationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull OptionsCheckboxView uiFavoritesOnly, @NonNull RecyclerView uiTalvenexLocations,
      @NonNull OptionsCheckboxView uiOpenNextHour, @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiTalvenexLocations = uiTalvenexLocations;
    this.uiOpenNextHour = uiOpenNextHour;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsTalvenexLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTalvenexLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the parent is passed only for
    // layout params.
    View root = inflater.inflate(R.layout.fragment_settings_talvenex_locations, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsTalvenexLocationsBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out before construction, leaving id at the id that failed.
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

      id = R.id.uiTalvenexLocations;
      RecyclerView uiTalvenexLocations = ViewBindings.findChildViewById(rootView, id);
      if (uiTalvenexLocations == null) {
        break missingId;
      }

      // Checked after the list even though declared after it too; if both the list and this view
      // are absent, only the list's id is reported.
      id = R.id.uiOpenNextHour;
      OptionsCheckboxView uiOpenNextHour = ViewBindings.findChildViewById(rootView, id);
      if (uiOpenNextHour == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      return new FragmentSettingsTalvenexLocationsBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, uiFavoritesOnly, uiTalvenexLocations, uiOpenNextHour,
          uiScrollView);
    }
    // Example: when uiScrollView alone is missing, all earlier checks pass, id equals
    // R.id.uiScrollView, and the message ends with package:id/uiScrollView. An id without a
    // resource entry makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
