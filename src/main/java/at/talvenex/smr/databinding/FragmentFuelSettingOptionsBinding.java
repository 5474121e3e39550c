/*
 * Connects the fuel settings options layout to typed references. bind looks up each required view
 * under a given root and wraps the included separator and reset-button layouts in their own
 * binding objects. It then hands everything to the private constructor, which only stores the
 * references. Both inflate overloads inflate R.layout.fragment_fuel_setting_options and then call
 * bind, so every entry path ends in the same lookup. If a required id is absent, no instance is
 * created and bind throws a NullPointerException that names the id. The fields are final and set
 * once, so each newly inflated view tree needs its own binding.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsCheckboxView;
import at.talvenex.smr.ui.options.OptionsMultiSelectView;

/**
 * Instances come only from bind, because the constructor is private; inflate also ends in bind.
 */
public final class FragmentFuelSettingOptionsBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out through getRoot. It is typed as
   * ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat filterRoot;

  /**
   * This holds a nested binding, not a View: bind found the included root under this id and passed
   * it to ElementSharedLargeSeparatorBinding.bind. The same type backs filterSeparatorFavorites,
   * fuelSeparator, openingHoursSeparator, servicesSeparator and uiSeparator.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding filterSeparator;

  @NonNull
  public final ElementSharedLargeSeparatorBinding filterSeparatorFavorites;

  @NonNull
  public final ConstraintLayout fuelRoot;

  @NonNull
  public final ElementSharedLargeSeparatorBinding fuelSeparator;

  /**
   * Also a nested binding, built by ViewGradientButtonBinding.bind from the view found under
   * R.id.gradientResetButton. Inner views of the button are reached through this object.
   */
  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final LinearLayoutCompat openingHoursRoot;

  @NonNull
  public final ElementSharedLargeSeparatorBinding openingHoursSeparator;

  @NonNull
  public final ConstraintLayout operatorRoot;

  @NonNull
  public final LinearLayoutCompat servicesRoot;

  @NonNull
  public final ElementSharedLargeSeparatorBinding servicesSeparator;

  /**
   * Typed as OptionsCheckboxView, so the element with this id in the layout must be that class or
   * a subclass. The generic result of findChildViewById is cast at assignment, so any other class
   * fails there with ClassCastException.
   */
  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final AppCompatTextView uiFavoritesTitle;

  @NonNull
  public final AppCompatTextView uiFilterOperatorTitle;

  @NonNull
  public final RecyclerView uiFilterRecycler;

  @NonNull
  public final AppCompatTextView uiFilterTitle;

  @NonNull
  public final AppCompatTextView uiFuelDescription;

  @NonNull
  public final AppCompatImageView uiMoreFuelsIcon;

  @NonNull
  public final RecyclerView uiOpeningHoursRecycler;

  @NonNull
  public final AppCompatTextView uiOpeningHoursTitle;

  /**
   * The same rule holds as for uiFavoritesOnly: the element with this id must be an
   * OptionsMultiSelectView or a subclass of it.
   */
  @NonNull
  public final OptionsMultiSelectView uiProviderButton;

  @NonNull
  public final ConstraintLayout uiReportGasStation;

  @NonNull
  public final AppCompatImageView uiReportGasStationIcon;

  /**
   * This one is declared as a plain TextView, unlike the AppCompatTextView titles, so any TextView
   * subclass in the layout passes the lookup.
   */
  @NonNull
  public final TextView uiReportGasStationTitle;

  @NonNull
  public final NestedScrollView uiScrollView;

  @NonNull
  public final AppCompatTextView uiSelectedFuelText;

  @NonNull
  public final ElementSharedLargeSeparatorBinding uiSeparator;

  @NonNull
  public final RecyclerView uiServicesRecycler;

  @NonNull
  public final AppCompatTextView uiServicesTitle;

  /**
   * Only stores references. All lookups and null checks happen in bind before this runs, so every
   * argument arrives non-null.
   */
  private FragmentFuelSettingOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat filterRoot,
      @NonNull ElementSharedLargeSeparatorBinding filterSeparator,
      @NonNull ElementSharedLargeSeparatorBinding filterSeparatorFavorites,
      @NonNull ConstraintLayout fuelRoot, @NonNull ElementSharedLargeSeparatorBinding fuelSeparator,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull LinearLayoutCompat openingHoursRoot,
      @NonNull ElementSharedLargeSeparatorBinding openingHoursSeparator,
      @NonNull ConstraintLayout operatorRoot, @NonNull LinearLayoutCompat servicesRoot,
      @NonNull ElementSharedLargeSeparatorBinding servicesSeparator,
      @NonNull OptionsCheckboxView uiFavoritesOnly, @NonNull AppCompatTextView uiFavoritesTitle,
      @NonNull AppCompatTextView uiFilterOperatorTitle, @NonNull RecyclerView uiFilterRecycler,
      @NonNull AppCompatTextView uiFilterTitle, @NonNull AppCompatTextView uiFuelDescription,
      @NonNull AppCompatImageView uiMoreFuelsIcon, @NonNull RecyclerView uiOpeningHoursRecycler,
      @NonNull AppCompatTextView uiOpeningHoursTitle,
      @NonNull OptionsMultiSelectView uiProviderButton,
      @NonNull ConstraintLayout uiReportGasStation,
      @NonNull AppCompatImageView uiReportGasStationIcon,
      @NonNull TextView uiReportGasStationTitle, @NonNull NestedScrollView uiScrollView,
      @NonNull AppCompatTextView uiSelectedFuelText,
      @NonNull ElementSharedLargeSeparatorBinding uiSeparator,
      @NonNull RecyclerView uiServicesRecycler, @NonNull AppCompatTextView uiServicesTitle) {
    this.rootView = rootView;
    this.filterRoot = filterRoot;
    this.filterSeparator = filterSeparator;
    this.filterSeparatorFavorites = filterSeparatorFavorites;
    this.fuelRoot = fuelRoot;
    this.fuelSeparator = fuelSeparator;
    this.gradientResetButton = gradientResetButton;
    this.openingHoursRoot = openingHoursRoot;
    this.openingHoursSeparator = openingHoursSeparator;
    this.operatorRoot = operatorRoot;
    this.servicesRoot = servicesRoot;
    this.servicesSeparator = servicesSeparator;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiFavoritesTitle = uiFavoritesTitle;
    this.uiFilterOperatorTitle = uiFilterOperatorTitle;
    this.uiFilterRecycler = uiFilterRecycler;
    this.uiFilterTitle = uiFilterTitle;
    this.uiFuelDescription = uiFuelDescription;
    this.uiMoreFuelsIcon = uiMoreFuelsIcon;
    this.uiOpeningHoursRecycler = uiOpeningHoursRecycler;
    this.uiOpeningHoursTitle = uiOpeningHoursTitle;
    this.uiProviderButton = uiProviderButton;
    this.uiReportGasStation = uiReportGasStation;
    this.uiReportGasStationIcon = uiReportGasStationIcon;
    this.uiReportGasStationTitle = uiReportGasStationTitle;
    this.uiScrollView = uiScrollView;
    this.uiSelectedFuelText = uiSelectedFuelText;
    this.uiSeparator = uiSeparator;
    this.uiServicesRecycler = uiServicesRecycler;
    this.uiServicesTitle = uiServicesTitle;
  }

  /**
   * Covariant override of ViewBinding.getRoot, so callers get the ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static FragmentFuelSettingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFuelSettingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because in that mode the inflater
    // returns the layout's own root, which is what bind needs. A supplied parent still provides
    // the layout params.
    View root = inflater.inflate(R.layout.fragment_fuel_setting_options, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it. The
    // view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so inflate fails exactly as bind does when the layout lacks a
    // required id.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout whose subtree holds every id below;
   * otherwise the final cast throws ClassCastException. Lookups go through
   * ViewBindings.findChildViewById, which searches the children of rootView rather than rootView
   * itself.
   */
  @NonNull
  public static FragmentFuelSettingOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in the order below, and the only normal exit is the return at the end. For
    // example, if both filterRoot and uiServicesTitle were absent, id would still be
    // R.id.filterRoot at the break, and the error would name filterRoot.
    missingId: {
      // id is assigned before each lookup, not after, so it already holds the failing id when a
      // break happens.
      id = R.id.filterRoot;
      LinearLayoutCompat filterRoot = ViewBindings.findChildViewById(rootView, id);
      if (filterRoot == null) {
        break missingId;
      }

      id = R.id.filterSeparator;
      View filterSeparator = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparator == null) {
        break missingId;
      }
      // Only the found include root is passed on. Whatever ElementSharedLargeSeparatorBinding.bind
      // checks inside that subtree runs here, before the remaining top-level lookups.
      ElementSharedLargeSeparatorBinding binding_filterSeparator = ElementSharedLargeSeparatorBinding.bind(filterSeparator);

      id = R.id.filterSeparatorFavorites;
      View filterSeparatorFavorites = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparatorFavorites == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_filterSeparatorFavorites = ElementSharedLargeSeparatorBinding.bind(filterSeparatorFavorites);

      id = R.id.fuelRoot;
      ConstraintLayout fuelRoot = ViewBindings.findChildViewById(rootView, id);
      if (fuelRoot == null) {
        break missingId;
      }

      id = R.id.fuelSeparator;
      View fuelSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fuelSeparator == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_fuelSeparator = ElementSharedLargeSeparatorBinding.bind(fuelSeparator);

      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      // This is the only include wrapped by a different binding type; the lookup and null check
      // follow the same pattern as the separators.
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.openingHoursRoot;
      LinearLayoutCompat openingHoursRoot = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursRoot == null) {
        break missingId;
      }

      id = R.id.openingHoursSeparator;
      View openingHoursSeparator = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursSeparator == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_openingHoursSeparator = ElementSharedLargeSeparatorBinding.bind(openingHoursSeparator);

      id = R.id.operatorRoot;
      ConstraintLayout operatorRoot = ViewBindings.findChildViewById(rootView, id);
      if (operatorRoot == null) {
        break missingId;
      }

      id = R.id.servicesRoot;
      LinearLayoutCompat servicesRoot = ViewBindings.findChildViewById(rootView, id);
      if (servicesRoot == null) {
        break missingId;
      }

      id = R.id.servicesSeparator;
      View servicesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (servicesSeparator == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_servicesSeparator = ElementSharedLargeSeparatorBinding.bind(servicesSeparator);

      id = R.id.uiFavoritesOnly;
      OptionsCheckboxView uiFavoritesOnly = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritesOnly == null) {
        break missingId;
      }

      id = R.id.uiFavoritesTitle;
      AppCompatTextView uiFavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritesTitle == null) {
        break missingId;
      }

      id = R.id.uiFilterOperatorTitle;
      AppCompatTextView uiFilterOperatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiFilterOperatorTitle == null) {
        break missingId;
      }

      id = R.id.uiFilterRecycler;
      RecyclerView uiFilterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiFilterRecycler == null) {
        break missingId;
      }

      id = R.id.uiFilterTitle;
      AppCompatTextView uiFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiFilterTitle == null) {
        break missingId;
      }

      id = R.id.uiFuelDescription;
      AppCompatTextView uiFuelDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelDescription == null) {
        break missingId;
      }

      id = R.id.uiMoreFuelsIcon;
      AppCompatImageView uiMoreFuelsIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreFuelsIcon == null) {
        break missingId;
      }

      id = R.id.uiOpeningHoursRecycler;
      RecyclerView uiOpeningHoursRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHoursRecycler == null) {
        break missingId;
      }

      id = R.id.uiOpeningHoursTitle;
      AppCompatTextView uiOpeningHoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHoursTitle == null) {
        break missingId;
      }

      id = R.id.uiProviderButton;
      OptionsMultiSelectView uiProviderButton = ViewBindings.findChildViewById(rootView, id);
      if (uiProviderButton == null) {
        break missingId;
      }

      id = R.id.uiReportGasStation;
      ConstraintLayout uiReportGasStation = ViewBindings.findChildViewById(rootView, id);
      if (uiReportGasStation == null) {
        break missingId;
      }

      id = R.id.uiReportGasStationIcon;
      AppCompatImageView uiReportGasStationIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiReportGasStationIcon == null) {
        break missingId;
      }

      id = R.id.uiReportGasStationTitle;
      TextView uiReportGasStationTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiReportGasStationTitle == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      id = R.id.uiSelectedFuelText;
      AppCompatTextView uiSelectedFuelText = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedFuelText == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_uiSeparator = ElementSharedLargeSeparatorBinding.bind(uiSeparator);

      id = R.id.uiServicesRecycler;
      RecyclerView uiServicesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiServicesRecycler == null) {
        break missingId;
      }

      id = R.id.uiServicesTitle;
      AppCompatTextView uiServicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiServicesTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. Argument order must match the
      // constructor's parameter order; many neighbours share a type, such as the separator
      // bindings and the AppCompatTextView titles, so a swapped pair would still compile.
      return new FragmentFuelSettingOptionsBinding((ConstraintLayout) rootView, filterRoot,
          binding_filterSeparator, binding_filterSeparatorFavorites, fuelRoot, binding_fuelSeparator,
          binding_gradientResetButton, openingHoursRoot, binding_openingHoursSeparator,
          operatorRoot, servicesRoot, binding_servicesSeparator, uiFavoritesOnly,
          uiFavoritesTitle, uiFilterOperatorTitle, uiFilterRecycler, uiFilterTitle,
          uiFuelDescription, uiMoreFuelsIcon, uiOpeningHoursRecycler, uiOpeningHoursTitle,
          uiProviderButton, uiReportGasStation, uiReportGasStationIcon, uiReportGasStationTitle,
          uiScrollView, uiSelectedFuelText, binding_uiSeparator, uiServicesRecycler, uiServicesTitle);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name,
    // so the message identifies the view by name instead of by integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands out a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
