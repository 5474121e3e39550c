/*
 * Maps the fragment_settings_sights layout to typed fields: a nested reset-button binding, a
 * checkbox option view, the scroll container and a category list. inflate always ends in bind,
 * which checks the four child ids in constructor order. bind builds the instance only after all
 * four resolve, and otherwise throws with the first missing id's resource name.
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

public final class FragmentSettingsSightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final NestedScrollView uiScrollView;

  @NonNull
  public final RecyclerView uiSightCategories;

  /**
   * Reached only from bind, once every lookup has returned a view.
   */
  private FragmentSettingsSightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull OptionsCheckboxView uiFavoritesOnly, @NonNull NestedScrollView uiScrollView,
      @NonNull RecyclerView uiSightCategories) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiScrollView = uiScrollView;
    this.uiSightCategories = uiSightCategories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself; the parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_settings_sights, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true causes NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSightsBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block and skips construction, with id holding the id
    // that failed.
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

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      id = R.id.uiSightCategories;
      RecyclerView uiSightCategories = ViewBindings.findChildViewById(rootView, id);
      if (uiSightCategories == null) {
        break missingId;
      }

      return new FragmentSettingsSightsBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, uiFavoritesOnly, uiScrollView, uiSightCategories);
    }
    // Example: a layout without uiSightCategories passes the first three checks, leaves id at
    // R.id.uiSightCategories, and the message ends with package:id/uiSightCategories.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
