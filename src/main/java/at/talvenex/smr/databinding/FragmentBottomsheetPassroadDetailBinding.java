/*
 * Binds the fragment_bottomsheet_passroad_detail layout, whose NestedScrollView root holds
 * nineteen child views exposed as final fields. The single-argument inflate delegates to the
 * three-argument one, which inflates the layout, optionally attaches it, and then calls bind. bind
 * also serves callers that inflated the layout elsewhere: it resolves every child by id and builds
 * the instance through the private constructor. A missing child stops bind with an exception
 * naming that id, so a returned binding never has an unset field.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiDetailExpandableView;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

public final class FragmentBottomsheetPassroadDetailBinding implements ViewBinding {
  /**
   * Read through getRoot, whose override returns NestedScrollView instead of the plain View
   * declared by ViewBinding.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * bind only finds this RecyclerView; nothing in this class gives it an adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvTraffic;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ContactView uiEmail;

  @NonNull
  public final GalleryView uiGallery;

  /**
   * The separators are typed as plain View, so bind accepts a view of any class under these ids
   * and fails only if the id is absent.
   */
  @NonNull
  public final View uiGallerySeparator;

  /**
   * uiGeneralInfo, uiPriceExpandable and uiRoadInfo are all PoiDetailExpandableView, so bind
   * distinguishes them only by id.
   */
  @NonNull
  public final PoiDetailExpandableView uiGeneralInfo;

  @NonNull
  public final PoiDetailInfoView uiNoteInfo;

  @NonNull
  public final PoiOpeningHoursView uiOpeningHours;

  @NonNull
  public final PoiDetailExpandableView uiPriceExpandable;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final PoiDetailExpandableView uiRoadInfo;

  @NonNull
  public final RouteButton uiRouteButton;

  @NonNull
  public final View uiRouteSeparator;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final ContactView uiTelephone;

  /**
   * uiTrafficLayout, uiTrafficSeparator, uiTrafficTitle and rvTraffic are separate fields; bind
   * requires all of them, and this class groups or hides none of them.
   */
  @NonNull
  public final ConstraintLayout uiTrafficLayout;

  @NonNull
  public final View uiTrafficSeparator;

  @NonNull
  public final AppCompatTextView uiTrafficTitle;

  @NonNull
  public final ContactView uiWebsite;

  /**
   * Private, so bind is the sole caller; every argument has passed a null check there before it is
   * stored.
   */
  private FragmentBottomsheetPassroadDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvTraffic, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ContactView uiEmail, @NonNull GalleryView uiGallery,
      @NonNull View uiGallerySeparator, @NonNull PoiDetailExpandableView uiGeneralInfo,
      @NonNull PoiDetailInfoView uiNoteInfo, @NonNull PoiOpeningHoursView uiOpeningHours,
      @NonNull PoiDetailExpandableView uiPriceExpandable, @NonNull ResultHeaderView uiResultHeader,
      @NonNull PoiDetailExpandableView uiRoadInfo, @NonNull RouteButton uiRouteButton,
      @NonNull View uiRouteSeparator, @NonNull ConstraintLayout uiSearchResultDetails,
      @NonNull ContactView uiTelephone, @NonNull ConstraintLayout uiTrafficLayout,
      @NonNull View uiTrafficSeparator, @NonNull AppCompatTextView uiTrafficTitle,
      @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.rvTraffic = rvTraffic;
    this.uiDragHandle = uiDragHandle;
    this.uiEmail = uiEmail;
    this.uiGallery = uiGallery;
    this.uiGallerySeparator = uiGallerySeparator;
    this.uiGeneralInfo = uiGeneralInfo;
    this.uiNoteInfo = uiNoteInfo;
    this.uiOpeningHours = uiOpeningHours;
    this.uiPriceExpandable = uiPriceExpandable;
    this.uiResultHeader = uiResultHeader;
    this.uiRoadInfo = uiRoadInfo;
    this.uiRouteButton = uiRouteButton;
    this.uiRouteSeparator = uiRouteSeparator;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiTelephone = uiTelephone;
    this.uiTrafficLayout = uiTrafficLayout;
    this.uiTrafficSeparator = uiTrafficSeparator;
    this.uiTrafficTitle = uiTrafficTitle;
    this.uiWebsite = uiWebsite;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetPassroadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetPassroadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build fitting layout params;
    // attachToRoot stays false because a true value would make inflate return the parent, and bind
    // must receive the inflated root.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_passroad_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, since addView is then called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetPassroadDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in the order written, and the first null one breaks out. Control then skips the
    // return and falls through to the throw with id still naming that view, so the earliest
    // missing view in this order is the one reported.
    missingId: {
      id = R.id.rvTraffic;
      // findChildViewById looks through the views below rootView. Storing its generic result in a
      // typed local checks the class, so a view with the right id but the wrong type raises
      // ClassCastException here.
      RecyclerView rvTraffic = ViewBindings.findChildViewById(rootView, id);
      if (rvTraffic == null) {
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

      id = R.id.uiGallerySeparator;
      View uiGallerySeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiGallerySeparator == null) {
        break missingId;
      }

      id = R.id.uiGeneralInfo;
      PoiDetailExpandableView uiGeneralInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiGeneralInfo == null) {
        break missingId;
      }

      id = R.id.uiNoteInfo;
      PoiDetailInfoView uiNoteInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiNoteInfo == null) {
        break missingId;
      }

      id = R.id.uiOpeningHours;
      PoiOpeningHoursView uiOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHours == null) {
        break missingId;
      }

      id = R.id.uiPriceExpandable;
      PoiDetailExpandableView uiPriceExpandable = ViewBindings.findChildViewById(rootView, id);
      if (uiPriceExpandable == null) {
        break missingId;
      }

      id = R.id.uiResultHeader;
      ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiResultHeader == null) {
        break missingId;
      }

      id = R.id.uiRoadInfo;
      PoiDetailExpandableView uiRoadInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiRoadInfo == null) {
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

      id = R.id.uiTrafficLayout;
      ConstraintLayout uiTrafficLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficLayout == null) {
        break missingId;
      }

      id = R.id.uiTrafficSeparator;
      View uiTrafficSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficSeparator == null) {
        break missingId;
      }

      id = R.id.uiTrafficTitle;
      AppCompatTextView uiTrafficTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficTitle == null) {
        break missingId;
      }

      id = R.id.uiWebsite;
      ContactView uiWebsite = ViewBindings.findChildViewById(rootView, id);
      if (uiWebsite == null) {
        break missingId;
      }

      // All nineteen lookups have succeeded here. The root cast comes last, and a layout rooted in
      // anything but a NestedScrollView fails at this point with ClassCastException.
      return new FragmentBottomsheetPassroadDetailBinding((NestedScrollView) rootView, rvTraffic,
          uiDragHandle, uiEmail, uiGallery, uiGallerySeparator, uiGeneralInfo, uiNoteInfo,
          uiOpeningHours, uiPriceExpandable, uiResultHeader, uiRoadInfo, uiRouteButton,
          uiRouteSeparator, uiSearchResultDetails, uiTelephone, uiTrafficLayout, uiTrafficSeparator,
          uiTrafficTitle, uiWebsite);
    }
    // Example: if uiTrafficTitle is absent, the first seventeen lookups pass, id equals
    // R.id.uiTrafficTitle when the block breaks, and the message ends with its full resource name
    // in package:id/uiTrafficTitle form.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that name replaces a null return, which keeps the @NonNull
    // contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
