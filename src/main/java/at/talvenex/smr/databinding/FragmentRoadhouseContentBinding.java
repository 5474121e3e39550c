/*
 * Gives typed access to the child views of the fragment_roadhouse_content layout, including one
 * included separator layout carried as its own binding. inflate builds the tree from that layout
 * and hands the root to bind. bind finds each child by id in field order, wraps the separator with
 * its binding's bind, and either constructs this binding or throws naming the first missing id.
 * Several fields share a view class and differ only by id, so swapping two of those ids in the
 * layout would swap which view each field holds without any error.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiDetailExpandableView;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.PoiDetailPartnerInfoView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

public final class FragmentRoadhouseContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of three PoiDetailInfoView fields, with uiOperator and uiServices; only the resource id
   * used in bind tells them apart.
   */
  @NonNull
  public final PoiDetailInfoView uiAccessibilityInfo;

  @NonNull
  public final PoiDetailExpandableView uiElectricCarService;

  /**
   * One of three ContactView fields, with uiTelephone and uiWebsite, told apart only by their ids.
   */
  @NonNull
  public final ContactView uiEmail;

  @NonNull
  public final GalleryView uiGallery;

  /**
   * A nested binding over the included separator layout; its getRoot is the view found under
   * uiGallerySeparator.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiGallerySeparator;

  @NonNull
  public final PoiOpeningHoursView uiOpeningHours;

  @NonNull
  public final PoiDetailInfoView uiOperator;

  @NonNull
  public final PoiDetailExpandableView uiParkingCapacityExpandable;

  @NonNull
  public final PoiDetailPartnerInfoView uiPartnerParent;

  @NonNull
  public final PoiDetailInfoView uiServices;

  @NonNull
  public final ContactView uiTelephone;

  @NonNull
  public final ContactView uiWebsite;

  /**
   * Private so every instance passes through bind's checks and holds no null reference.
   */
  private FragmentRoadhouseContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PoiDetailInfoView uiAccessibilityInfo,
      @NonNull PoiDetailExpandableView uiElectricCarService, @NonNull ContactView uiEmail,
      @NonNull GalleryView uiGallery, @NonNull ElementSharedSeparatorBinding uiGallerySeparator,
      @NonNull PoiOpeningHoursView uiOpeningHours, @NonNull PoiDetailInfoView uiOperator,
      @NonNull PoiDetailExpandableView uiParkingCapacityExpandable,
      @NonNull PoiDetailPartnerInfoView uiPartnerParent, @NonNull PoiDetailInfoView uiServices,
      @NonNull ContactView uiTelephone, @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.uiAccessibilityInfo = uiAccessibilityInfo;
    this.uiElectricCarService = uiElectricCarService;
    this.uiEmail = uiEmail;
    this.uiGallery = uiGallery;
    this.uiGallerySeparator = uiGallerySeparator;
    this.uiOpeningHours = uiOpeningHours;
    this.uiOperator = uiOperator;
    this.uiParkingCapacityExpandable = uiParkingCapacityExpandable;
    this.uiPartnerParent = uiPartnerParent;
    this.uiServices = uiServices;
    this.uiTelephone = uiTelephone;
    this.uiWebsite = uiWebsite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoadhouseContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoadhouseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root rather than parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_roadhouse_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoadhouseContentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.uiAccessibilityInfo;
      PoiDetailInfoView uiAccessibilityInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAccessibilityInfo == null) {
        break missingId;
      }

      // The layout id is ui_electric_car_service, not the field's name, so renaming it or
      // searching for it in the layout must use that form.
      id = R.id.ui_electric_car_service;
      PoiDetailExpandableView uiElectricCarService = ViewBindings.findChildViewById(rootView, id);
      if (uiElectricCarService == null) {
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

      id = R.id.uiGallerySeparator;
      // Looked up as plain View because ElementSharedSeparatorBinding decides the required type of
      // its own root.
      View uiGallerySeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiGallerySeparator == null) {
        break missingId;
      }
      // This nested bind may throw its own missing-view error from inside the separator layout,
      // before the lookups that follow run.
      ElementSharedSeparatorBinding binding_uiGallerySeparator = ElementSharedSeparatorBinding.bind(uiGallerySeparator);

      // Order matters only for the message: with uiGallery and uiWebsite both absent, the error
      // names uiGallery.
      id = R.id.uiOpeningHours;
      PoiOpeningHoursView uiOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHours == null) {
        break missingId;
      }

      id = R.id.uiOperator;
      PoiDetailInfoView uiOperator = ViewBindings.findChildViewById(rootView, id);
      if (uiOperator == null) {
        break missingId;
      }

      id = R.id.uiParkingCapacityExpandable;
      PoiDetailExpandableView uiParkingCapacityExpandable = ViewBindings.findChildViewById(rootView, id);
      if (uiParkingCapacityExpandable == null) {
        break missingId;
      }

      id = R.id.uiPartnerParent;
      PoiDetailPartnerInfoView uiPartnerParent = ViewBindings.findChildViewById(rootView, id);
      if (uiPartnerParent == null) {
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

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new FragmentRoadhouseContentBinding((ConstraintLayout) rootView, uiAccessibilityInfo,
          uiElectricCarService, uiEmail, uiGallery, binding_uiGallerySeparator, uiOpeningHours,
          uiOperator, uiParkingCapacityExpandable, uiPartnerParent, uiServices, uiTelephone,
          uiWebsite);
    }
    // Converts the numeric id to its resource name so the message names the absent entry, for
    // example one ending in id/ui_electric_car_service for that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
