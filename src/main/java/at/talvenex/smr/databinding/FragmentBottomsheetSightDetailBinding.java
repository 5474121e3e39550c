/*
 * Gives typed access to the views of the sight-detail bottom-sheet layout, so callers do not look
 * each one up again. Control enters through either inflate overload, which builds the view tree
 * and passes its root to bind, or through bind directly for a tree that is already inflated. bind
 * resolves each required child by id, wraps the gallery separator in its own binding and hands the
 * results to the private constructor. If any child is absent, it throws instead of returning a
 * partly filled object. All fields are final, so a binding refers to one tree for its whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiDetailExpandableView;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads end in
 * bind.
 */
public final class FragmentBottomsheetSightDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as NestedScrollView
   * rather than as a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayoutCompat uiAdditionalServices;

  @NonNull
  public final AppCompatTextView uiComment;

  @NonNull
  public final LinearLayoutCompat uiContactItems;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ContactView uiEmail;

  @NonNull
  public final GalleryView uiGallery;

  /**
   * Holds a nested binding, not a View. bind finds the separator view first and hands it to
   * ElementSharedSeparatorBinding.bind, and this field stores what that call returns.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiGallerySeparator;

  @NonNull
  public final PoiDetailExpandableView uiNearbyStops;

  @NonNull
  public final PoiOpeningHoursView uiOpeningHours;

  @NonNull
  public final PoiDetailExpandableView uiPriceExpandable;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final RouteButton uiRouteButton;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final ContactView uiTelephone;

  @NonNull
  public final ContactView uiWebsite;

  /**
   * Only stores its arguments. Every lookup and null check happens in bind before this runs.
   */
  private FragmentBottomsheetSightDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat uiAdditionalServices, @NonNull AppCompatTextView uiComment,
      @NonNull LinearLayoutCompat uiContactItems, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ContactView uiEmail, @NonNull GalleryView uiGallery,
      @NonNull ElementSharedSeparatorBinding uiGallerySeparator,
      @NonNull PoiDetailExpandableView uiNearbyStops, @NonNull PoiOpeningHoursView uiOpeningHours,
      @NonNull PoiDetailExpandableView uiPriceExpandable,
      @NonNull ResultHeaderView uiResultHeader, @NonNull RouteButton uiRouteButton,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull ContactView uiTelephone,
      @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.uiAdditionalServices = uiAdditionalServices;
    this.uiComment = uiComment;
    this.uiContactItems = uiContactItems;
    this.uiDragHandle = uiDragHandle;
    this.uiEmail = uiEmail;
    this.uiGallery = uiGallery;
    this.uiGallerySeparator = uiGallerySeparator;
    this.uiNearbyStops = uiNearbyStops;
    this.uiOpeningHours = uiOpeningHours;
    this.uiPriceExpandable = uiPriceExpandable;
    this.uiResultHeader = uiResultHeader;
    this.uiRouteButton = uiRouteButton;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiTelephone = uiTelephone;
    this.uiWebsite = uiWebsite;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetSightDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params are generated for the root and it stays
    // detached, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetSightDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the inflated root itself. With
    // true it would return parent, and bind would then be handed the wrong view. Passing parent
    // still lets the root's layout params be created for that parent's type.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_sight_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetSightDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // Lookups follow ids in name order. If several views are absent, only the first in this
      // sequence is reported. For example, a layout lacking both uiComment and uiWebsite fails
      // naming uiComment.
      id = R.id.uiAdditionalServices;
      // findChildViewById is generic, so the result is cast to LinearLayoutCompat on assignment. A
      // view with this id but an unrelated type throws ClassCastException here, not the
      // missing-view exception.
      LinearLayoutCompat uiAdditionalServices = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalServices == null) {
        break missingId;
      }

      id = R.id.uiComment;
      AppCompatTextView uiComment = ViewBindings.findChildViewById(rootView, id);
      if (uiComment == null) {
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

      id = R.id.uiGallerySeparator;
      // Fetched as a plain View because the nested binding below decides its type. The null check
      // has to come first, since that view is passed straight to bind.
      View uiGallerySeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiGallerySeparator == null) {
        break missingId;
      }
      ElementSharedSeparatorBinding binduiGallerySeparator = ElementSharedSeparatorBinding.bind(uiGallerySeparator);

      id = R.id.uiNearbyStops;
      PoiDetailExpandableView uiNearbyStops = ViewBindings.findChildViewById(rootView, id);
      if (uiNearbyStops == null) {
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

      id = R.id.uiRouteButton;
      RouteButton uiRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButton == null) {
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

      // The cast to NestedScrollView runs only after every child has been found. A root of another
      // type fails with ClassCastException at this point.
      return new FragmentBottomsheetSightDetailBinding((NestedScrollView) rootView,
          uiAdditionalServices, uiComment, uiContactItems, uiDragHandle, uiEmail, uiGallery,
          binduiGallerySeparator, uiNearbyStops, uiOpeningHours, uiPriceExpandable, uiResultHeader,
          uiRouteButton, uiSearchResultDetails, uiTelephone, uiWebsite);
    }
    // getResourceName gives the full "package:type/entry" form, e.g. "at.talvenex.smr:id/uiWebsite",
    // so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the type is NullPointerException, code that wants to handle this missing-view case
    // has to catch that exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
