/*
 * Wraps the view tree of the fragment_bottomsheet_partner_detail layout, a NestedScrollView root
 * with fourteen named child views held in final fields. Callers either inflate the layout through
 * one of the two inflate methods or pass an already inflated tree to bind. Both routes end in
 * bind, which looks up each child by id and hands them all to the private constructor. If any
 * child is absent, bind throws instead of returning a partly filled object, so every field of an
 * existing instance is non-null.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.PoiDetailPartnerInfoView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

public final class FragmentBottomsheetPartnerDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This field and uiOperator share the PoiDetailInfoView type, so bind tells them apart by id
   * alone; a swap of their ids in the layout would pass bind unnoticed.
   */
  @NonNull
  public final PoiDetailInfoView uiAccessibilityInfo;

  @NonNull
  public final LinearLayoutCompat uiContactItems;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  /**
   * uiEmail, uiTelephone and uiWebsite are all ContactView, so, as with the info views, only their
   * ids keep them apart.
   */
  @NonNull
  public final ContactView uiEmail;

  @NonNull
  public final GalleryView uiGallery;

  @NonNull
  public final PoiOpeningHoursView uiOpeningHours;

  @NonNull
  public final PoiDetailInfoView uiOperator;

  @NonNull
  public final PoiDetailPartnerInfoView uiPartnerParent;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final RouteButton uiRouteButton;

  @NonNull
  public final View uiRouteSeparator;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final ContactView uiTelephone;

  @NonNull
  public final ContactView uiWebsite;

  /**
   * Private: instances come only from bind, which has already rejected any missing view, so the
   * arguments are stored without further checks.
   */
  private FragmentBottomsheetPartnerDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull PoiDetailInfoView uiAccessibilityInfo, @NonNull LinearLayoutCompat uiContactItems,
      @NonNull AppCompatImageView uiDragHandle, @NonNull ContactView uiEmail,
      @NonNull GalleryView uiGallery, @NonNull PoiOpeningHoursView uiOpeningHours,
      @NonNull PoiDetailInfoView uiOperator, @NonNull PoiDetailPartnerInfoView uiPartnerParent,
      @NonNull ResultHeaderView uiResultHeader, @NonNull RouteButton uiRouteButton,
      @NonNull View uiRouteSeparator, @NonNull ConstraintLayout uiSearchResultDetails,
      @NonNull ContactView uiTelephone, @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.uiAccessibilityInfo = uiAccessibilityInfo;
    this.uiContactItems = uiContactItems;
    this.uiDragHandle = uiDragHandle;
    this.uiEmail = uiEmail;
    this.uiGallery = uiGallery;
    this.uiOpeningHours = uiOpeningHours;
    this.uiOperator = uiOperator;
    this.uiPartnerParent = uiPartnerParent;
    this.uiResultHeader = uiResultHeader;
    this.uiRouteButton = uiRouteButton;
    this.uiRouteSeparator = uiRouteSeparator;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiTelephone = uiTelephone;
    this.uiWebsite = uiWebsite;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, and nothing is
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentBottomsheetPartnerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetPartnerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the inflater create layout params
    // suited to that parent. Attaching is left to the next step because an inflate call with
    // attachToRoot true returns the parent instead of the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_partner_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetPartnerDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any break leaves the labeled block early, skipping the return and reaching the throw below
    // with id still set to the failed lookup. Lookups run in the order written, so when several
    // views are absent, the first one in this list is reported.
    missingId: {
      id = R.id.uiAccessibilityInfo;
      // findChildViewById searches the views below rootView. Assigning its generic result to a
      // typed local checks the class, so a view with this id but another type fails with
      // ClassCastException rather than the NullPointerException below.
      PoiDetailInfoView uiAccessibilityInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAccessibilityInfo == null) {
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

      id = R.id.uiPartnerParent;
      PoiDetailPartnerInfoView uiPartnerParent = ViewBindings.findChildViewById(rootView, id);
      if (uiPartnerParent == null) {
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

      id = R.id.uiRouteSeparator;
      View uiRouteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteSeparator == null) {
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

      id = R.id.uiWebsite;
      ContactView uiWebsite = ViewBindings.findChildViewById(rootView, id);
      if (uiWebsite == null) {
        break missingId;
      }

      // The root is cast only after every child has been found; if the root of the layout is not a
      // NestedScrollView, this step throws ClassCastException.
      return new FragmentBottomsheetPartnerDetailBinding((NestedScrollView) rootView,
          uiAccessibilityInfo, uiContactItems, uiDragHandle, uiEmail, uiGallery, uiOpeningHours,
          uiOperator, uiPartnerParent, uiResultHeader, uiRouteButton, uiRouteSeparator,
          uiSearchResultDetails, uiTelephone, uiWebsite);
    }
    // Example: if uiEmail is absent, the first three lookups succeed, the block breaks with id
    // equal to R.id.uiEmail, and getResourceName turns it into a full name of the form
    // package:id/uiEmail for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise of bind; a caller never receives null or a binding
    // with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
