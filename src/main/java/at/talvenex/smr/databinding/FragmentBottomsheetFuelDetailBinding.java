/*
 * Binds the views of the fragment_bottomsheet_fuel_detail layout to typed fields. The inflate
 * overloads build the tree and pass its root to bind. bind looks up each required child by ID; if
 * one is missing it stops there and throws with that view's resource name, and otherwise it hands
 * every view to the private constructor. Unlike the efuel detail binding, no child is wrapped in a
 * nested binding, and uiSearchResultDetails is a LinearLayoutCompat here. getRoot returns the
 * outer NestedScrollView.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.fuel.FuelDisclaimerBanner;
import at.talvenex.smr.ui.poi.PoiDetailExpandableView;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.PoiDetailPartnerInfoView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;

/**
 * All fields are final and set once by the private constructor, so each instance keeps the views
 * found at bind time. None is null, because bind throws before a missing view could be stored.
 */
public final class FragmentBottomsheetFuelDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as FuelDisclaimerBanner, so the layout's view with this ID must be of that class, or the
   * generic lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final FuelDisclaimerBanner liabilityHolder;

  @NonNull
  public final LinearLayoutCompat uiContactItems;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ContactView uiEmail;

  @NonNull
  public final PoiDetailPartnerInfoView uiFuelPartnerParent;

  @NonNull
  public final PoiDetailExpandableView uiFuelPriceExpandable;

  @NonNull
  public final PoiDetailInfoView uiMoreInfo;

  @NonNull
  public final PoiOpeningHoursView uiOpeningHours;

  @NonNull
  public final PoiDetailInfoView uiOperationModeInfo;

  @NonNull
  public final PoiDetailInfoView uiOperator;

  @NonNull
  public final PoiDetailInfoView uiPaymentMethodsInfo;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final RouteButton uiRouteButton;

  @NonNull
  public final LinearLayoutCompat uiSearchResultDetails;

  @NonNull
  public final PoiDetailInfoView uiServices;

  @NonNull
  public final ContactView uiTelephone;

  @NonNull
  public final ContactView uiWebsite;

  /**
   * Private so that instances come only from bind; it stores each reference without checks.
   */
  private FragmentBottomsheetFuelDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull FuelDisclaimerBanner liabilityHolder,
      @NonNull LinearLayoutCompat uiContactItems, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ContactView uiEmail, @NonNull PoiDetailPartnerInfoView uiFuelPartnerParent,
      @NonNull PoiDetailExpandableView uiFuelPriceExpandable,
      @NonNull PoiDetailInfoView uiMoreInfo, @NonNull PoiOpeningHoursView uiOpeningHours,
      @NonNull PoiDetailInfoView uiOperationModeInfo, @NonNull PoiDetailInfoView uiOperator,
      @NonNull PoiDetailInfoView uiPaymentMethodsInfo, @NonNull ResultHeaderView uiResultHeader,
      @NonNull RouteButton uiRouteButton, @NonNull LinearLayoutCompat uiSearchResultDetails,
      @NonNull PoiDetailInfoView uiServices, @NonNull ContactView uiTelephone,
      @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.liabilityHolder = liabilityHolder;
    this.uiContactItems = uiContactItems;
    this.uiDragHandle = uiDragHandle;
    this.uiEmail = uiEmail;
    this.uiFuelPartnerParent = uiFuelPartnerParent;
    this.uiFuelPriceExpandable = uiFuelPriceExpandable;
    this.uiMoreInfo = uiMoreInfo;
    this.uiOpeningHours = uiOpeningHours;
    this.uiOperationModeInfo = uiOperationModeInfo;
    this.uiOperator = uiOperator;
    this.uiPaymentMethodsInfo = uiPaymentMethodsInfo;
    this.uiResultHeader = uiResultHeader;
    this.uiRouteButton = uiRouteButton;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiServices = uiServices;
    this.uiTelephone = uiTelephone;
    this.uiWebsite = uiWebsite;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the view bind received, already cast to NestedScrollView.
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetFuelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for layout params during inflation and always passes false to the inflater,
   * then attaches by hand when asked. This keeps root the layout's own root view, which bind and
   * the NestedScrollView cast need. parent must be non-null if attachToParent is true.
   */
  @NonNull
  public static FragmentBottomsheetFuelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottomsheet_fuel_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetFuelDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view in this
    // order that is missing; later views are never checked.
    missingId: {
      id = R.id.liabilityHolder;
      FuelDisclaimerBanner liabilityHolder = ViewBindings.findChildViewById(rootView, id);
      if (liabilityHolder == null) {
        break missingId;
      }

      id = R.id.uiContactItems;
      LinearLayoutCompat uiContactItems = ViewBindings.findChildViewById(rootView, id);
      if (uiContactItems == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiEmail;
      ContactView uiEmail = ViewBindings.findChildViewById(rootView, id);
      if (uiEmail == null) {
        break missingId;
      }

      id = R.id.uiFuelPartnerParent;
      PoiDetailPartnerInfoView uiFuelPartnerParent = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelPartnerParent == null) {
        break missingId;
      }

      id = R.id.uiFuelPriceExpandable;
      PoiDetailExpandableView uiFuelPriceExpandable = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelPriceExpandable == null) {
        break missingId;
      }

      id = R.id.uiMoreInfo;
      PoiDetailInfoView uiMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreInfo == null) {
        break missingId;
      }

      id = R.id.uiOpeningHours;
      PoiOpeningHoursView uiOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHours == null) {
        break missingId;
      }

      id = R.id.uiOperationModeInfo;
      PoiDetailInfoView uiOperationModeInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiOperationModeInfo == null) {
        break missingId;
      }

      id = R.id.uiOperator;
      PoiDetailInfoView uiOperator = ViewBindings.findChildViewById(rootView, id);
      if (uiOperator == null) {
        break missingId;
      }

      id = R.id.uiPaymentMethodsInfo;
      PoiDetailInfoView uiPaymentMethodsInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiPaymentMethodsInfo == null) {
        break missingId;
      }

      id = R.id.uiResultHeader;
      ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiResultHeader == null) {
        break missingId;
      }

      id = R.id.uiRouteButton;
      RouteButton uiRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButton == null) {
        break missingId;
      }

      id = R.id.uiSearchResultDetails;
      LinearLayoutCompat uiSearchResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchResultDetails == null) {
        break missingId;
      }

      id = R.id.uiServices;
      PoiDetailInfoView uiServices = ViewBindings.findChildViewById(rootView, id);
      if (uiServices == null) {
        break missingId;
      }

      id = R.id.uiTelephone;
      ContactView uiTelephone = ViewBindings.findChildViewById(rootView, id);
      if (uiTelephone == null) {
        break missingId;
      }

      id = R.id.uiWebsite;
      ContactView uiWebsite = ViewBindings.findChildViewById(rootView, id);
      if (uiWebsite == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups above succeed.
      return new FragmentBottomsheetFuelDetailBinding((NestedScrollView) rootView, liabilityHolder,
          uiContactItems, uiDragHandle, uiEmail, uiFuelPartnerParent, uiFuelPriceExpandable,
          uiMoreInfo, uiOpeningHours, uiOperationModeInfo, uiOperator, uiPaymentMethodsInfo,
          uiResultHeader, uiRouteButton, uiSearchResultDetails, uiServices, uiTelephone, uiWebsite);
    }
    // Resolves the numeric ID to its full resource name, so the message points to the layout entry
    // to look at. For example, if uiOperator is absent, id holds R.id.uiOperator here and the
    // message ends with id/uiOperator.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partly built binding escapes bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
