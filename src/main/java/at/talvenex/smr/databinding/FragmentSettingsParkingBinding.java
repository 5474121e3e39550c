/*
 * Binds the fragment_settings_parking layout to typed fields: the reset button as a nested
 * binding, two lists, and several custom option views. inflate always finishes in bind, which
 * resolves the ids in constructor order and stops at the first one missing. On success the nine
 * final references describe exactly one view tree. On failure no instance exists, and the
 * exception message carries the resource name of the id that broke the chain.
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
import at.talvenex.smr.ui.options.OptionsMultiSelectView;
import at.talvenex.smr.ui.options.OptionsRadioButtonView;

public final class FragmentSettingsParkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final RecyclerView uiAdditionalOptions;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final OptionsRadioButtonView uiHourlyPrice;

  @NonNull
  public final OptionsRadioButtonView uiMonthlyPrice;

  @NonNull
  public final RecyclerView uiParkingOptions;

  @NonNull
  public final OptionsMultiSelectView uiProviderButton;

  @NonNull
  public final NestedScrollView uiScrollView;

  /**
   * Reached only from bind once all eight child lookups have succeeded, so no argument here is
   * ever null.
   */
  private FragmentSettingsParkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull RecyclerView uiAdditionalOptions, @NonNull OptionsCheckboxView uiFavoritesOnly,
      @NonNull OptionsRadioButtonView uiHourlyPrice, @NonNull OptionsRadioButtonView uiMonthlyPrice,
      @NonNull RecyclerView uiParkingOptions, @NonNull OptionsMultiSelectView uiProviderButton,
      @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiAdditionalOptions = uiAdditionalOptions;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiHourlyPrice = uiHourlyPrice;
    this.uiMonthlyPrice = uiMonthlyPrice;
    this.uiParkingOptions = uiParkingOptions;
    this.uiProviderButton = uiProviderButton;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsParkingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the returned root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because attachToRoot true would make it return
    // the parent rather than the layout root. The parent is still passed so the root's layout
    // params fit that container.
    View root = inflater.inflate(R.layout.fragment_settings_parking, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsParkingBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below writes its id first and breaks out on null, so the code after this block
    // always reports the specific view that was missing.
    missingId: {
      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      // The button's inner views are resolved here, before the rest of the ids, so a problem
      // inside that included layout surfaces ahead of any later lookup.
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiAdditionalOptions;
      RecyclerView uiAdditionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptions == null) {
        break missingId;
      }

      id = R.id.uiFavoritesOnly;
      OptionsCheckboxView uiFavoritesOnly = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritesOnly == null) {
        break missingId;
      }

      id = R.id.uiHourlyPrice;
      OptionsRadioButtonView uiHourlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (uiHourlyPrice == null) {
        break missingId;
      }

      id = R.id.uiMonthlyPrice;
      OptionsRadioButtonView uiMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (uiMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.uiParkingOptions;
      RecyclerView uiParkingOptions = ViewBindings.findChildViewById(rootView, id);
      if (uiParkingOptions == null) {
        break missingId;
      }

      id = R.id.uiProviderButton;
      OptionsMultiSelectView uiProviderButton = ViewBindings.findChildViewById(rootView, id);
      if (uiProviderButton == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      return new FragmentSettingsParkingBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, uiAdditionalOptions, uiFavoritesOnly, uiHourlyPrice,
          uiMonthlyPrice, uiParkingOptions, uiProviderButton, uiScrollView);
    }
    // Example: a layout lacking uiHourlyPrice passes the first three checks, then breaks with id
    // equal to R.id.uiHourlyPrice, giving a message ending in package:id/uiHourlyPrice. No
    // partially built binding escapes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
