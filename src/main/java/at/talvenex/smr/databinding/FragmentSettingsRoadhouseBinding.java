/*
 * Gives typed access to the fragment_settings_roadhouse layout: a nested reset-button binding, two
 * lists, a checkbox option view and the scroll container. Callers inflate through either overload
 * or pass an existing tree to bind. bind resolves the child ids in constructor order. It either
 * returns a fully populated instance or throws on the first id it cannot find, so a caller never
 * sees a half-filled binding.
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

public final class FragmentSettingsRoadhouseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final RecyclerView uiAdditionalOptions;

  @NonNull
  public final RecyclerView uiFacilityOptions;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final NestedScrollView uiScrollView;

  /**
   * Only bind reaches this constructor, and only with all references resolved.
   */
  private FragmentSettingsRoadhouseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull RecyclerView uiAdditionalOptions, @NonNull RecyclerView uiFacilityOptions,
      @NonNull OptionsCheckboxView uiFavoritesOnly, @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiAdditionalOptions = uiAdditionalOptions;
    this.uiFacilityOptions = uiFacilityOptions;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsRoadhouseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsRoadhouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, which bind needs;
    // attaching is done explicitly below when asked for.
    View root = inflater.inflate(R.layout.fragment_settings_roadhouse, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsRoadhouseBinding bind(@NonNull View rootView) {
    int id;
    // On a null result each lookup breaks out of this block before the return; id is left at the
    // failing id so the throw after the block can name it.
    missingId: {
      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      // Built before the list lookups, so any exception from the button's own bind is raised
      // before those ids are checked.
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiAdditionalOptions;
      RecyclerView uiAdditionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptions == null) {
        break missingId;
      }

      id = R.id.uiFacilityOptions;
      RecyclerView uiFacilityOptions = ViewBindings.findChildViewById(rootView, id);
      if (uiFacilityOptions == null) {
        break missingId;
      }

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

      return new FragmentSettingsRoadhouseBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, uiAdditionalOptions, uiFacilityOptions, uiFavoritesOnly,
          uiScrollView);
    }
    // Example: if both lists resolve but uiFavoritesOnly does not, id equals R.id.uiFavoritesOnly
    // and the message ends in package:id/uiFavoritesOnly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
