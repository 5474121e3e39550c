/*
 * Exposes the views of fragment_route_options_public as twenty-two non-null final fields plus the
 * root, ten of the fields being TalvenexChip views. The inflate overloads produce the view tree
 * and always end in bind. bind resolves the ids in the sorted order of the field names, stops at
 * the first missing one and reports its resource name in a NullPointerException. Only when every
 * lookup succeeds is the root cast to ConstraintLayout and the private constructor called, so no
 * instance is ever half-filled.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsSwitchView;
import at.talvenex.smr.ui.shared.TalvenexChip;

public final class FragmentRouteOptionsPublicBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ViewGradientButtonBinding built from the view under R.id.gradientResetButton, not that view
   * itself, so views inside that subtree are reached through this object.
   */
  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  /**
   * Declared as AppCompatTextView while the other text fields are plain TextView. The view under
   * this id must be of this class or a subclass, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView uiAccessibilitySettingText;

  @NonNull
  public final ConstraintLayout uiAccessibilitySettings;

  @NonNull
  public final TextView uiAccessibilityText;

  @NonNull
  public final OptionsSwitchView uiBikeAllowedSwitch;

  @NonNull
  public final ConstraintLayout uiBikeSetting;

  @NonNull
  public final AppCompatImageView uiChevron;

  /**
   * First of ten TalvenexChip fields; each is found by its own id, and nothing in this class
   * groups them or ties their states together.
   */
  @NonNull
  public final TalvenexChip uiCityBusChip;

  @NonNull
  public final TalvenexChip uiFunicularChip;

  @NonNull
  public final TalvenexChip uiOthersChip;

  @NonNull
  public final TalvenexChip uiRegionalBusChip;

  @NonNull
  public final NestedScrollView uiScrollView;

  @NonNull
  public final TalvenexChip uiShipChip;

  @NonNull
  public final AppCompatImageView uiStopsChevron;

  @NonNull
  public final ConstraintLayout uiStopsSetting;

  @NonNull
  public final TextView uiStopsSubtitle;

  @NonNull
  public final TextView uiStopsText;

  @NonNull
  public final TalvenexChip uiSubwayChip;

  @NonNull
  public final TalvenexChip uiTaxiChip;

  @NonNull
  public final TalvenexChip uiTrainChip;

  @NonNull
  public final TalvenexChip uiTramChip;

  @NonNull
  public final TalvenexChip uiTravelBusChip;

  /**
   * Private, so bind is the only caller. It takes twenty-three arguments, the root first, and
   * their order must match bind's return statement: the ten chip parameters share one class, so a
   * swap among them would compile and silently bind the wrong chip.
   */
  private FragmentRouteOptionsPublicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull AppCompatTextView uiAccessibilitySettingText,
      @NonNull ConstraintLayout uiAccessibilitySettings,
      @NonNull TextView uiAccessibilityText,
      @NonNull OptionsSwitchView uiBikeAllowedSwitch,
      @NonNull ConstraintLayout uiBikeSetting,
      @NonNull AppCompatImageView uiChevron,
      @NonNull TalvenexChip uiCityBusChip,
      @NonNull TalvenexChip uiFunicularChip,
      @NonNull TalvenexChip uiOthersChip,
      @NonNull TalvenexChip uiRegionalBusChip,
      @NonNull NestedScrollView uiScrollView,
      @NonNull TalvenexChip uiShipChip,
      @NonNull AppCompatImageView uiStopsChevron,
      @NonNull ConstraintLayout uiStopsSetting,
      @NonNull TextView uiStopsSubtitle,
      @NonNull TextView uiStopsText,
      @NonNull TalvenexChip uiSubwayChip,
      @NonNull TalvenexChip uiTaxiChip,
      @NonNull TalvenexChip uiTrainChip,
      @NonNull TalvenexChip uiTramChip,
      @NonNull TalvenexChip uiTravelBusChip) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiAccessibilitySettingText = uiAccessibilitySettingText;
    this.uiAccessibilitySettings = uiAccessibilitySettings;
    this.uiAccessibilityText = uiAccessibilityText;
    this.uiBikeAllowedSwitch = uiBikeAllowedSwitch;
    this.uiBikeSetting = uiBikeSetting;
    this.uiChevron = uiChevron;
    this.uiCityBusChip = uiCityBusChip;
    this.uiFunicularChip = uiFunicularChip;
    this.uiOthersChip = uiOthersChip;
    this.uiRegionalBusChip = uiRegionalBusChip;
    this.uiScrollView = uiScrollView;
    this.uiShipChip = uiShipChip;
    this.uiStopsChevron = uiStopsChevron;
    this.uiStopsSetting = uiStopsSetting;
    this.uiStopsSubtitle = uiStopsSubtitle;
    this.uiStopsText = uiStopsText;
    this.uiSubwayChip = uiSubwayChip;
    this.uiTaxiChip = uiTaxiChip;
    this.uiTrainChip = uiTrainChip;
    this.uiTramChip = uiTramChip;
    this.uiTravelBusChip = uiTravelBusChip;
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
   * Without a parent the inflater cannot build layout params for the root, so the root element's
   * own layout_ attributes are ignored until it is added somewhere.
   */
  @NonNull
  public static FragmentRouteOptionsPublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentRouteOptionsPublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted: with true, inflate would return
    // parent, and bind would search and cast the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.fragment_route_options_public, parent, false);
    // The view is added before bind runs, so a missing id throws with the view already inside
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field-name order, so only the first absent id is reported: with uiFunicularChip
   * and uiTramChip both missing, the message names uiFunicularChip. Each result is assigned to a
   * variable of the expected class, so a view of another class under a required id throws
   * ClassCastException at that assignment.
   */
  @NonNull
  public static FragmentRouteOptionsPublicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      // Built right after its view is found, before the remaining twenty-one lookups, so this runs
      // even when a later id turns out to be missing.
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiAccessibilitySettingText;
      AppCompatTextView uiAccessibilitySettingText = ViewBindings.findChildViewById(rootView, id);
      if (uiAccessibilitySettingText == null) {
        break missingId;
      }

      id = R.id.uiAccessibilitySettings;
      ConstraintLayout uiAccessibilitySettings = ViewBindings.findChildViewById(rootView, id);
      if (uiAccessibilitySettings == null) {
        break missingId;
      }

      id = R.id.uiAccessibilityText;
      TextView uiAccessibilityText = ViewBindings.findChildViewById(rootView, id);
      if (uiAccessibilityText == null) {
        break missingId;
      }

      id = R.id.uiBikeAllowedSwitch;
      OptionsSwitchView uiBikeAllowedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiBikeAllowedSwitch == null) {
        break missingId;
      }

      id = R.id.uiBikeSetting;
      ConstraintLayout uiBikeSetting = ViewBindings.findChildViewById(rootView, id);
      if (uiBikeSetting == null) {
        break missingId;
      }

      id = R.id.uiChevron;
      AppCompatImageView uiChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiChevron == null) {
        break missingId;
      }

      id = R.id.uiCityBusChip;
      TalvenexChip uiCityBusChip = ViewBindings.findChildViewById(rootView, id);
      if (uiCityBusChip == null) {
        break missingId;
      }

      id = R.id.uiFunicularChip;
      TalvenexChip uiFunicularChip = ViewBindings.findChildViewById(rootView, id);
      if (uiFunicularChip == null) {
        break missingId;
      }

      id = R.id.uiOthersChip;
      TalvenexChip uiOthersChip = ViewBindings.findChildViewById(rootView, id);
      if (uiOthersChip == null) {
        break missingId;
      }

      id = R.id.uiRegionalBusChip;
      TalvenexChip uiRegionalBusChip = ViewBindings.findChildViewById(rootView, id);
      if (uiRegionalBusChip == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      id = R.id.uiShipChip;
      TalvenexChip uiShipChip = ViewBindings.findChildViewById(rootView, id);
      if (uiShipChip == null) {
        break missingId;
      }

      id = R.id.uiStopsChevron;
      AppCompatImageView uiStopsChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiStopsChevron == null) {
        break missingId;
      }

      id = R.id.uiStopsSetting;
      ConstraintLayout uiStopsSetting = ViewBindings.findChildViewById(rootView, id);
      if (uiStopsSetting == null) {
        break missingId;
      }

      id = R.id.uiStopsSubtitle;
      TextView uiStopsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (uiStopsSubtitle == null) {
        break missingId;
      }

      id = R.id.uiStopsText;
      TextView uiStopsText = ViewBindings.findChildViewById(rootView, id);
      if (uiStopsText == null) {
        break missingId;
      }

      id = R.id.uiSubwayChip;
      TalvenexChip uiSubwayChip = ViewBindings.findChildViewById(rootView, id);
      if (uiSubwayChip == null) {
        break missingId;
      }

      id = R.id.uiTaxiChip;
      TalvenexChip uiTaxiChip = ViewBindings.findChildViewById(rootView, id);
      if (uiTaxiChip == null) {
        break missingId;
      }

      id = R.id.uiTrainChip;
      TalvenexChip uiTrainChip = ViewBindings.findChildViewById(rootView, id);
      if (uiTrainChip == null) {
        break missingId;
      }

      id = R.id.uiTramChip;
      TalvenexChip uiTramChip = ViewBindings.findChildViewById(rootView, id);
      if (uiTramChip == null) {
        break missingId;
      }

      id = R.id.uiTravelBusChip;
      TalvenexChip uiTravelBusChip = ViewBindings.findChildViewById(rootView, id);
      if (uiTravelBusChip == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-view message.
      return new FragmentRouteOptionsPublicBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, uiAccessibilitySettingText, uiAccessibilitySettings,
          uiAccessibilityText, uiBikeAllowedSwitch, uiBikeSetting, uiChevron, uiCityBusChip,
          uiFunicularChip, uiOthersChip, uiRegionalBusChip, uiScrollView, uiShipChip, uiStopsChevron,
          uiStopsSetting, uiStopsSubtitle, uiStopsText, uiSubwayChip, uiTaxiChip, uiTrainChip,
          uiTramChip, uiTravelBusChip);
    }
    // Turns the numeric id left over from the failed lookup into its full resource name, in the
    // package:type/entry form, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull promise of every field: no caller receives a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
