/*
 * Holds typed references to the children of the fragment_efuel_settings layout so callers reach
 * them without repeated lookups. To get an instance, call inflate, which inflates the layout and
 * hands its root to bind, or call bind directly on a root that is already inflated. bind looks up
 * each child by resource ID in a fixed order and wraps the separator and reset-button children in
 * their own binding classes. It builds the instance only when every lookup succeeds, and otherwise
 * throws naming the first missing ID. The instance exposes the root through getRoot and the
 * children as public final fields, all set once in the constructor.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsCheckboxView;
import at.talvenex.smr.ui.shared.TalvenexStepRangeSlider;

/**
 * Implements ViewBinding, so getRoot must return the layout root; every reference is fixed after
 * construction and never reassigned.
 */
public final class FragmentEfuelSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ElementSharedLargeSeparatorBinding filterSeparatorAdditionalOptions;

  @NonNull
  public final ElementSharedLargeSeparatorBinding filterSeparatorOpeningHours;

  @NonNull
  public final ElementSharedLargeSeparatorBinding filterSeparatorPlugs;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final LinearLayoutCompat operatorLayout;

  @NonNull
  public final RecyclerView operatorList;

  @NonNull
  public final AppCompatTextView operatorTitle;

  @NonNull
  public final ElementSharedLargeSeparatorBinding separatorOperator;

  @NonNull
  public final LinearLayoutCompat uiAdditionalOptionsLayout;

  @NonNull
  public final RecyclerView uiAdditionalOptionsRecycler;

  @NonNull
  public final AppCompatTextView uiAdditionalOptionsTitle;

  @NonNull
  public final TalvenexStepRangeSlider uiCapacityRangeSlider;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final LinearLayoutCompat uiOpeningHoursLayout;

  @NonNull
  public final RecyclerView uiOpeningHoursRecycler;

  @NonNull
  public final AppCompatTextView uiOpeningHoursTitle;

  @NonNull
  public final AppCompatTextView uiPlugTitle;

  @NonNull
  public final LinearLayoutCompat uiPlugsLayout;

  @NonNull
  public final RecyclerView uiPlugsRecycler;

  @NonNull
  public final NestedScrollView uiScrollView;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every parameter
   * after all lookups succeed.
   */
  private FragmentEfuelSettingsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ElementSharedLargeSeparatorBinding filterSeparatorAdditionalOptions,
      @NonNull final ElementSharedLargeSeparatorBinding filterSeparatorOpeningHours,
      @NonNull final ElementSharedLargeSeparatorBinding filterSeparatorPlugs,
      @NonNull final ViewGradientButtonBinding gradientResetButton,
      @NonNull final LinearLayoutCompat operatorLayout, @NonNull final RecyclerView operatorList,
      @NonNull final AppCompatTextView operatorTitle,
      @NonNull final ElementSharedLargeSeparatorBinding separatorOperator,
      @NonNull final LinearLayoutCompat uiAdditionalOptionsLayout,
      @NonNull final RecyclerView uiAdditionalOptionsRecycler,
      @NonNull final AppCompatTextView uiAdditionalOptionsTitle,
      @NonNull final TalvenexStepRangeSlider uiCapacityRangeSlider,
      @NonNull final OptionsCheckboxView uiFavoritesOnly,
      @NonNull final LinearLayoutCompat uiOpeningHoursLayout,
      @NonNull final RecyclerView uiOpeningHoursRecycler,
      @NonNull final AppCompatTextView uiOpeningHoursTitle,
      @NonNull final AppCompatTextView uiPlugTitle,
      @NonNull final LinearLayoutCompat uiPlugsLayout, @NonNull final RecyclerView uiPlugsRecycler,
      @NonNull final NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.filterSeparatorAdditionalOptions = filterSeparatorAdditionalOptions;
    this.filterSeparatorOpeningHours = filterSeparatorOpeningHours;
    this.filterSeparatorPlugs = filterSeparatorPlugs;
    this.gradientResetButton = gradientResetButton;
    this.operatorLayout = operatorLayout;
    this.operatorList = operatorList;
    this.operatorTitle = operatorTitle;
    this.separatorOperator = separatorOperator;
    this.uiAdditionalOptionsLayout = uiAdditionalOptionsLayout;
    this.uiAdditionalOptionsRecycler = uiAdditionalOptionsRecycler;
    this.uiAdditionalOptionsTitle = uiAdditionalOptionsTitle;
    this.uiCapacityRangeSlider = uiCapacityRangeSlider;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiOpeningHoursLayout = uiOpeningHoursLayout;
    this.uiOpeningHoursRecycler = uiOpeningHoursRecycler;
    this.uiOpeningHoursTitle = uiOpeningHoursTitle;
    this.uiPlugTitle = uiPlugTitle;
    this.uiPlugsLayout = uiPlugsLayout;
    this.uiPlugsRecycler = uiPlugsRecycler;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEfuelSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEfuelSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and then adds the root by hand, so the View passed
    // to bind is the layout root rather than the parent; with attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_efuel_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object wraps the same root that now sits
    // in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEfuelSettingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its resource ID can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed;
    // lookup order decides which ID is reported, e.g. with operatorList and uiScrollView both
    // absent, operatorList is named.
    missingId: {
      id = R.id.filterSeparatorAdditionalOptions;
      View filterSeparatorAdditionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparatorAdditionalOptions == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, so any failure inside the separator's
      // own binding surfaces before the later lookups here.
      ElementSharedLargeSeparatorBinding binding_filterSeparatorAdditionalOptions = ElementSharedLargeSeparatorBinding.bind(filterSeparatorAdditionalOptions);

      id = R.id.filterSeparatorOpeningHours;
      View filterSeparatorOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparatorOpeningHours == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_filterSeparatorOpeningHours = ElementSharedLargeSeparatorBinding.bind(filterSeparatorOpeningHours);

      id = R.id.filterSeparatorPlugs;
      View filterSeparatorPlugs = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparatorPlugs == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_filterSeparatorPlugs = ElementSharedLargeSeparatorBinding.bind(filterSeparatorPlugs);

      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.operatorLayout;
      // findChildViewById is generic and the result is cast by assignment, so a view of another
      // class under this ID throws ClassCastException instead of taking the missing-ID path.
      LinearLayoutCompat operatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (operatorLayout == null) {
        break missingId;
      }

      id = R.id.operatorList;
      RecyclerView operatorList = ViewBindings.findChildViewById(rootView, id);
      if (operatorList == null) {
        break missingId;
      }

      id = R.id.operatorTitle;
      AppCompatTextView operatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (operatorTitle == null) {
        break missingId;
      }

      id = R.id.separatorOperator;
      View separatorOperator = ViewBindings.findChildViewById(rootView, id);
      if (separatorOperator == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_separatorOperator = ElementSharedLargeSeparatorBinding.bind(separatorOperator);

      id = R.id.uiAdditionalOptionsLayout;
      LinearLayoutCompat uiAdditionalOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsLayout == null) {
        break missingId;
      }

      id = R.id.uiAdditionalOptionsRecycler;
      RecyclerView uiAdditionalOptionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsRecycler == null) {
        break missingId;
      }

      id = R.id.uiAdditionalOptionsTitle;
      AppCompatTextView uiAdditionalOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsTitle == null) {
        break missingId;
      }

      id = R.id.uiCapacityRangeSlider;
      // Same cast-by-assignment rule: the view under uiCapacityRangeSlider must be a
      // TalvenexStepRangeSlider or an instance of a subclass.
      TalvenexStepRangeSlider uiCapacityRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (uiCapacityRangeSlider == null) {
        break missingId;
      }

      id = R.id.uiFavoritesOnly;
      OptionsCheckboxView uiFavoritesOnly = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritesOnly == null) {
        break missingId;
      }

      id = R.id.uiOpeningHoursLayout;
      LinearLayoutCompat uiOpeningHoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHoursLayout == null) {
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

      id = R.id.uiPlugTitle;
      AppCompatTextView uiPlugTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiPlugTitle == null) {
        break missingId;
      }

      id = R.id.uiPlugsLayout;
      LinearLayoutCompat uiPlugsLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiPlugsLayout == null) {
        break missingId;
      }

      id = R.id.uiPlugsRecycler;
      RecyclerView uiPlugsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiPlugsRecycler == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      // Last lookup; if it succeeds, all 20 children are known to be non-null.
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast of rootView is the last point that can
      // fail, so a root that is not a ConstraintLayout is reported only after all children were
      // found.
      return new FragmentEfuelSettingsBinding((ConstraintLayout) rootView, binding_filterSeparatorAdditionalOptions, binding_filterSeparatorOpeningHours, binding_filterSeparatorPlugs, binding_gradientResetButton, operatorLayout, operatorList, operatorTitle, binding_separatorOperator, uiAdditionalOptionsLayout, uiAdditionalOptionsRecycler, uiAdditionalOptionsTitle, uiCapacityRangeSlider, uiFavoritesOnly, uiOpeningHoursLayout, uiOpeningHoursRecycler, uiOpeningHoursTitle, uiPlugTitle, uiPlugsLayout, uiPlugsRecycler, uiScrollView);
    }
    // Only reached via a break; getResourceName turns the numeric ID into the package:type/entry
    // form, e.g. a missing uiScrollView gives a name ending in id/uiScrollView. The local variable
    // shares its name with the label, which Java allows because labels live in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding, so
    // the non-null contract on every public field holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
