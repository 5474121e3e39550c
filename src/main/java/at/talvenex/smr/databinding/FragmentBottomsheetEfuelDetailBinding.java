/*
 * Binds the views of the fragment_bottomsheet_efuel_detail layout to typed fields, so callers can
 * reach them without their own ID lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up every required child by ID, wraps the two separator children in
 * their own ElementSharedLargeSeparatorBinding, and passes all results to the private constructor.
 * The finished object holds only final references, so it reflects the tree as it was at bind time.
 * getRoot returns the outer NestedScrollView for the caller to place on screen.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import at.talvenex.smr.ui.echarging.EFuelDisclaimerBanner;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

/**
 * Holds one final reference for each child of the layout that has an ID, plus the root. None can
 * be null once an instance exists, because bind throws before construction if any lookup fails.
 */
public final class FragmentBottomsheetEfuelDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView efuelDetailTitle;

  @NonNull
  public final EFuelDisclaimerBanner efuelDisclaimer;

  @NonNull
  public final EFuelDisclaimerBanner liabilityHolder;

  /**
   * This is a nested binding, not a view: the separator element's inner views are reached through
   * this object.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding separatorDetails;

  /**
   * A second, separate binding instance of the same separator type as separatorDetails.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding separatorGallery;

  @NonNull
  public final PoiDetailInfoView uiAdhocChargingType;

  @NonNull
  public final PoiDetailInfoView uiAuthenticationMethods;

  @NonNull
  public final LinearLayoutCompat uiContactItems;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ContactView uiEmail;

  @NonNull
  public final GalleryView uiGallery;

  @NonNull
  public final PoiDetailInfoView uiMoreInfo;

  @NonNull
  public final PoiDetailInfoView uiNameInfo;

  @NonNull
  public final PoiOpeningHoursView uiOpeningHours;

  @NonNull
  public final PoiDetailInfoView uiPaymentMethods;

  @NonNull
  public final ConstraintLayout uiPlugHeader;

  @NonNull
  public final RecyclerView uiPlugInfoContainer;

  @NonNull
  public final LinearLayoutCompat uiPlugsHolder;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final RouteButton uiRouteButton;

  @NonNull
  public final RouteButton uiScanButton;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final ContactView uiTelephone;

  @NonNull
  public final AppCompatTextView uiTitle;

  @NonNull
  public final ContactView uiWebsite;

  /**
   * Private so that every instance goes through bind, which guarantees each argument was found; it
   * stores the references without further checks.
   */
  private FragmentBottomsheetEfuelDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView efuelDetailTitle, @NonNull EFuelDisclaimerBanner efuelDisclaimer,
      @NonNull EFuelDisclaimerBanner liabilityHolder,
      @NonNull ElementSharedLargeSeparatorBinding separatorDetails,
      @NonNull ElementSharedLargeSeparatorBinding separatorGallery,
      @NonNull PoiDetailInfoView uiAdhocChargingType,
      @NonNull PoiDetailInfoView uiAuthenticationMethods,
      @NonNull LinearLayoutCompat uiContactItems, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ContactView uiEmail, @NonNull GalleryView uiGallery,
      @NonNull PoiDetailInfoView uiMoreInfo, @NonNull PoiDetailInfoView uiNameInfo,
      @NonNull PoiOpeningHoursView uiOpeningHours, @NonNull PoiDetailInfoView uiPaymentMethods,
      @NonNull ConstraintLayout uiPlugHeader, @NonNull RecyclerView uiPlugInfoContainer,
      @NonNull LinearLayoutCompat uiPlugsHolder, @NonNull ResultHeaderView uiResultHeader,
      @NonNull RouteButton uiRouteButton, @NonNull RouteButton uiScanButton,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull ContactView uiTelephone,
      @NonNull AppCompatTextView uiTitle, @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.efuelDetailTitle = efuelDetailTitle;
    this.efuelDisclaimer = efuelDisclaimer;
    this.liabilityHolder = liabilityHolder;
    this.separatorDetails = separatorDetails;
    this.separatorGallery = separatorGallery;
    this.uiAdhocChargingType = uiAdhocChargingType;
    this.uiAuthenticationMethods = uiAuthenticationMethods;
    this.uiContactItems = uiContactItems;
    this.uiDragHandle = uiDragHandle;
    this.uiEmail = uiEmail;
    this.uiGallery = uiGallery;
    this.uiMoreInfo = uiMoreInfo;
    this.uiNameInfo = uiNameInfo;
    this.uiOpeningHours = uiOpeningHours;
    this.uiPaymentMethods = uiPaymentMethods;
    this.uiPlugHeader = uiPlugHeader;
    this.uiPlugInfoContainer = uiPlugInfoContainer;
    this.uiPlugsHolder = uiPlugsHolder;
    this.uiResultHeader = uiResultHeader;
    this.uiRouteButton = uiRouteButton;
    this.uiScanButton = uiScanButton;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiTelephone = uiTelephone;
    this.uiTitle = uiTitle;
    this.uiWebsite = uiWebsite;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // The same view that bind received, already cast to NestedScrollView there.
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root gets no layout params from a parent and the
   * caller must add it to a container itself.
   */
  @NonNull
  public static FragmentBottomsheetEfuelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent, if given, so that the root's layout params come from it. It always
   * passes false to the inflater and attaches by hand afterwards, because with true LayoutInflater
   * returns the parent rather than the layout's own root, which bind needs. parent must be
   * non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentBottomsheetEfuelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottomsheet_efuel_detail, parent, false);
    // addView places the root as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child of rootView by ID in a fixed order and builds the binding from them.
   * rootView itself must be a NestedScrollView, or the cast in the final constructor call throws a
   * ClassCastException.
   */
  @NonNull
  public static FragmentBottomsheetEfuelDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // id is overwritten before each lookup, so when a lookup returns null and the break leaves
    // this block, id still names the view that failed. Only the first missing view in this order
    // is reported, even if several are absent.
    missingId: {
      id = R.id.efuelDetailTitle;
      // findChildViewById is generic, so a view with this ID of another class fails the implicit
      // cast here with a ClassCastException rather than returning null.
      AppCompatTextView efuelDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (efuelDetailTitle == null) {
        break missingId;
      }

      id = R.id.efuelDisclaimer;
      EFuelDisclaimerBanner efuelDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (efuelDisclaimer == null) {
        break missingId;
      }

      id = R.id.liabilityHolder;
      EFuelDisclaimerBanner liabilityHolder = ViewBindings.findChildViewById(rootView, id);
      if (liabilityHolder == null) {
        break missingId;
      }

      // The separator is fetched as a plain View because its inner views are reached through
      // ElementSharedLargeSeparatorBinding, whose bind is applied to it next.
      id = R.id.separatorDetails;
      View separatorDetails = ViewBindings.findChildViewById(rootView, id);
      if (separatorDetails == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_separatorDetails = ElementSharedLargeSeparatorBinding.bind(separatorDetails);

      id = R.id.separatorGallery;
      View separatorGallery = ViewBindings.findChildViewById(rootView, id);
      if (separatorGallery == null) {
        break missingId;
      }
      ElementSharedLargeSeparatorBinding binding_separatorGallery = ElementSharedLargeSeparatorBinding.bind(separatorGallery);

      id = R.id.uiAdhocChargingType;
      PoiDetailInfoView uiAdhocChargingType = ViewBindings.findChildViewById(rootView, id);
      if (uiAdhocChargingType == null) {
        break missingId;
      }

      id = R.id.uiAuthenticationMethods;
      PoiDetailInfoView uiAuthenticationMethods = ViewBindings.findChildViewById(rootView, id);
      if (uiAuthenticationMethods == null) {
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

      id = R.id.uiGallery;
      GalleryView uiGallery = ViewBindings.findChildViewById(rootView, id);
      if (uiGallery == null) {
        break missingId;
      }

      id = R.id.uiMoreInfo;
      PoiDetailInfoView uiMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreInfo == null) {
        break missingId;
      }

      id = R.id.uiNameInfo;
      PoiDetailInfoView uiNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiNameInfo == null) {
        break missingId;
      }

      id = R.id.uiOpeningHours;
      PoiOpeningHoursView uiOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHours == null) {
        break missingId;
      }

      id = R.id.uiPaymentMethods;
      PoiDetailInfoView uiPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (uiPaymentMethods == null) {
        break missingId;
      }

      id = R.id.uiPlugHeader;
      ConstraintLayout uiPlugHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiPlugHeader == null) {
        break missingId;
      }

      id = R.id.uiPlugInfoContainer;
      RecyclerView uiPlugInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiPlugInfoContainer == null) {
        break missingId;
      }

      id = R.id.uiPlugsHolder;
      LinearLayoutCompat uiPlugsHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiPlugsHolder == null) {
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

      id = R.id.uiScanButton;
      RouteButton uiScanButton = ViewBindings.findChildViewById(rootView, id);
      if (uiScanButton == null) {
        break missingId;
      }

      id = R.id.uiSearchResultDetails;
      ConstraintLayout uiSearchResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchResultDetails == null) {
        break missingId;
      }

      id = R.id.uiTelephone;
      ContactView uiTelephone = ViewBindings.findChildViewById(rootView, id);
      if (uiTelephone == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      id = R.id.uiWebsite;
      ContactView uiWebsite = ViewBindings.findChildViewById(rootView, id);
      if (uiWebsite == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the cast of rootView to
      // NestedScrollView happens here.
      return new FragmentBottomsheetEfuelDetailBinding((NestedScrollView) rootView, efuelDetailTitle,
          efuelDisclaimer, liabilityHolder, binding_separatorDetails, binding_separatorGallery,
          uiAdhocChargingType, uiAuthenticationMethods, uiContactItems, uiDragHandle, uiEmail,
          uiGallery, uiMoreInfo, uiNameInfo, uiOpeningHours, uiPaymentMethods, uiPlugHeader,
          uiPlugInfoContainer, uiPlugsHolder, uiResultHeader, uiRouteButton, uiScanButton,
          uiSearchResultDetails, uiTelephone, uiTitle, uiWebsite);
    }
    // getResourceName turns the numeric ID into its full name, of the form package:id/entry, so
    // the message names the missing view. For example, if only uiEmail is absent, the earlier
    // lookups succeed, id holds R.id.uiEmail here, and the message ends with id/uiEmail.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
