/*
 * Gives typed, non-null access to the views of the fragment_route_options_car layout. Both inflate
 * overloads build the view tree and end in bind, which looks up sixteen ids in the sorted order of
 * the field names and only then calls the private constructor, so an instance never exists with a
 * field unset. The first id that cannot be found stops bind with a NullPointerException naming
 * that resource. The root is cast to ConstraintLayout only after every lookup has passed.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsMultiSelectView;
import at.talvenex.smr.ui.options.OptionsRadioButtonView;
import at.talvenex.smr.ui.options.OptionsSwitchView;
import at.talvenex.smr.ui.shared.SingleSelectionChipsGroup;

public final class FragmentRouteOptionsCarBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to ConstraintLayout; it is private and reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding that ViewGradientButtonBinding.bind builds from the view under
   * R.id.gradientButton, not that view itself, so views inside that subtree are reached through
   * this object.
   */
  @NonNull
  public final ViewGradientButtonBinding gradientButton;

  @NonNull
  public final OptionsMultiSelectView uiAvoidCountriesSelection;

  @NonNull
  public final OptionsSwitchView uiAvoidCountriesSwitch;

  @NonNull
  public final OptionsSwitchView uiFerriesSwitch;

  @NonNull
  public final AppCompatImageView uiFuelCostsChevron;

  @NonNull
  public final ConstraintLayout uiFuelCostsSetting;

  @NonNull
  public final TextView uiFuelCostsSubtitle;

  @NonNull
  public final TextView uiFuelCostsText;

  @NonNull
  public final OptionsSwitchView uiHighwaySwitch;

  @NonNull
  public final OptionsRadioButtonView uiRouteModeFastestSwitch;

  @NonNull
  public final OptionsRadioButtonView uiRouteModeShortestSwitch;

  @NonNull
  public final NestedScrollView uiScrollView;

  @NonNull
  public final OptionsSwitchView uiTollSwitch;

  @NonNull
  public final SingleSelectionChipsGroup uiTunnelLengthSelection;

  @NonNull
  public final OptionsSwitchView uiTunnelsSwitch;

  @NonNull
  public final OptionsSwitchView uiVignetteSwitch;

  /**
   * Private, so bind is the only way to create an instance. The parameter order must match the
   * argument order in bind's return statement: several parameters share a class, such as the
   * OptionsSwitchView ones, so a swap would still compile.
   */
  private FragmentRouteOptionsCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientButton,
      @NonNull OptionsMultiSelectView uiAvoidCountriesSelection,
      @NonNull OptionsSwitchView uiAvoidCountriesSwitch,
      @NonNull OptionsSwitchView uiFerriesSwitch,
      @NonNull AppCompatImageView uiFuelCostsChevron,
      @NonNull ConstraintLayout uiFuelCostsSetting,
      @NonNull TextView uiFuelCostsSubtitle,
      @NonNull TextView uiFuelCostsText,
      @NonNull OptionsSwitchView uiHighwaySwitch,
      @NonNull OptionsRadioButtonView uiRouteModeFastestSwitch,
      @NonNull OptionsRadioButtonView uiRouteModeShortestSwitch,
      @NonNull NestedScrollView uiScrollView,
      @NonNull OptionsSwitchView uiTollSwitch,
      @NonNull SingleSelectionChipsGroup uiTunnelLengthSelection,
      @NonNull OptionsSwitchView uiTunnelsSwitch,
      @NonNull OptionsSwitchView uiVignetteSwitch) {
    this.rootView = rootView;
    this.gradientButton = gradientButton;
    this.uiAvoidCountriesSelection = uiAvoidCountriesSelection;
    this.uiAvoidCountriesSwitch = uiAvoidCountriesSwitch;
    this.uiFerriesSwitch = uiFerriesSwitch;
    this.uiFuelCostsChevron = uiFuelCostsChevron;
    this.uiFuelCostsSetting = uiFuelCostsSetting;
    this.uiFuelCostsSubtitle = uiFuelCostsSubtitle;
    this.uiFuelCostsText = uiFuelCostsText;
    this.uiHighwaySwitch = uiHighwaySwitch;
    this.uiRouteModeFastestSwitch = uiRouteModeFastestSwitch;
    this.uiRouteModeShortestSwitch = uiRouteModeShortestSwitch;
    this.uiScrollView = uiScrollView;
    this.uiTollSwitch = uiTollSwitch;
    this.uiTunnelLengthSelection = uiTunnelLengthSelection;
    this.uiTunnelsSwitch = uiTunnelsSwitch;
    this.uiVignetteSwitch = uiVignetteSwitch;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to ConstraintLayout, the class bind
   * cast the root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's own
   * layout_ attributes from the XML are ignored.
   */
  @NonNull
  public static FragmentRouteOptionsCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentRouteOptionsCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from parent without adding it. With true, inflate would return parent instead of the layout
    // root, and bind would then work on the wrong view.
    View root = inflater.inflate(R.layout.fragment_route_options_car, parent, false);
    // The view is added before bind runs, so if an id is missing the exception is thrown with the
    // view already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field-name order, so when several ids are absent only the first is reported:
   * with uiFerriesSwitch and uiTollSwitch both missing, the message names uiFerriesSwitch. Each
   * result is assigned to a variable of the expected class, so a view of another class under a
   * required id ends in ClassCastException instead.
   */
  @NonNull
  public static FragmentRouteOptionsCarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.gradientButton;
      View gradientButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientButton == null) {
        break missingId;
      }
      // Built as soon as its view is found, before the other fifteen lookups, so this runs even
      // when a later id turns out to be missing.
      ViewGradientButtonBinding binding_gradientButton = ViewGradientButtonBinding.bind(gradientButton);

      id = R.id.uiAvoidCountriesSelection;
      OptionsMultiSelectView uiAvoidCountriesSelection = ViewBindings.findChildViewById(rootView, id);
      if (uiAvoidCountriesSelection == null) {
        break missingId;
      }

      id = R.id.uiAvoidCountriesSwitch;
      OptionsSwitchView uiAvoidCountriesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiAvoidCountriesSwitch == null) {
        break missingId;
      }

      id = R.id.uiFerriesSwitch;
      OptionsSwitchView uiFerriesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiFerriesSwitch == null) {
        break missingId;
      }

      id = R.id.uiFuelCostsChevron;
      AppCompatImageView uiFuelCostsChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelCostsChevron == null) {
        break missingId;
      }

      id = R.id.uiFuelCostsSetting;
      ConstraintLayout uiFuelCostsSetting = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelCostsSetting == null) {
        break missingId;
      }

      id = R.id.uiFuelCostsSubtitle;
      TextView uiFuelCostsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelCostsSubtitle == null) {
        break missingId;
      }

      id = R.id.uiFuelCostsText;
      TextView uiFuelCostsText = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelCostsText == null) {
        break missingId;
      }

      id = R.id.uiHighwaySwitch;
      OptionsSwitchView uiHighwaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiHighwaySwitch == null) {
        break missingId;
      }

      id = R.id.uiRouteModeFastestSwitch;
      OptionsRadioButtonView uiRouteModeFastestSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteModeFastestSwitch == null) {
        break missingId;
      }

      id = R.id.uiRouteModeShortestSwitch;
      OptionsRadioButtonView uiRouteModeShortestSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteModeShortestSwitch == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      id = R.id.uiTollSwitch;
      OptionsSwitchView uiTollSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiTollSwitch == null) {
        break missingId;
      }

      id = R.id.uiTunnelLengthSelection;
      SingleSelectionChipsGroup uiTunnelLengthSelection = ViewBindings.findChildViewById(rootView, id);
      if (uiTunnelLengthSelection == null) {
        break missingId;
      }

      id = R.id.uiTunnelsSwitch;
      OptionsSwitchView uiTunnelsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiTunnelsSwitch == null) {
        break missingId;
      }

      id = R.id.uiVignetteSwitch;
      OptionsSwitchView uiVignetteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiVignetteSwitch == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; a root of any class other than
      // ConstraintLayout fails here with ClassCastException, not with the missing-view message.
      return new FragmentRouteOptionsCarBinding((ConstraintLayout) rootView, binding_gradientButton,
          uiAvoidCountriesSelection, uiAvoidCountriesSwitch, uiFerriesSwitch, uiFuelCostsChevron,
          uiFuelCostsSetting, uiFuelCostsSubtitle, uiFuelCostsText, uiHighwaySwitch,
          uiRouteModeFastestSwitch, uiRouteModeShortestSwitch, uiScrollView, uiTollSwitch,
          uiTunnelLengthSelection, uiTunnelsSwitch, uiVignetteSwitch);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form, so the
    // message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
