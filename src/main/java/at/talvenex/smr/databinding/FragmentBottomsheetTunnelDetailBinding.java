/*
 * Wraps the tunnel detail bottom sheet layout, whose root is a NestedScrollView, and exposes
 * sixteen public final fields for its parts. inflate creates the view tree and delegates to bind,
 * which resolves the children one id at a time. The first id that is absent stops the search and
 * produces an exception naming that id. The gallery separator is an included layout, so bind wraps
 * the found view in an ElementSharedSeparatorBinding instead of storing the raw view. Callers get
 * either a complete binding or an exception, never a partly filled one.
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
import at.talvenex.smr.ui.poi.PoiDetailExpandableView;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

public final class FragmentBottomsheetTunnelDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvTraffic;

  @NonNull
  public final LinearLayoutCompat uiContactItems;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final GalleryView uiGallery;

  /**
   * This is a binding object rather than a View, built from the child view found under the
   * uiGallerySeparator id.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiGallerySeparator;

  @NonNull
  public final PoiDetailExpandableView uiGeneralInfo;

  @NonNull
  public final PoiDetailExpandableView uiPriceExpandable;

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
  public final ConstraintLayout uiTrafficLayout;

  @NonNull
  public final View uiTrafficSeparator;

  @NonNull
  public final AppCompatTextView uiTrafficTitle;

  @NonNull
  public final ContactView uiWebsite;

  private FragmentBottomsheetTunnelDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvTraffic, @NonNull LinearLayoutCompat uiContactItems,
      @NonNull AppCompatImageView uiDragHandle, @NonNull GalleryView uiGallery,
      @NonNull ElementSharedSeparatorBinding uiGallerySeparator,
      @NonNull PoiDetailExpandableView uiGeneralInfo,
      @NonNull PoiDetailExpandableView uiPriceExpandable, @NonNull ResultHeaderView uiResultHeader,
      @NonNull RouteButton uiRouteButton, @NonNull View uiRouteSeparator,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull ContactView uiTelephone,
      @NonNull ConstraintLayout uiTrafficLayout, @NonNull View uiTrafficSeparator,
      @NonNull AppCompatTextView uiTrafficTitle, @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.rvTraffic = rvTraffic;
    this.uiContactItems = uiContactItems;
    this.uiDragHandle = uiDragHandle;
    this.uiGallery = uiGallery;
    this.uiGallerySeparator = uiGallerySeparator;
    this.uiGeneralInfo = uiGeneralInfo;
    this.uiPriceExpandable = uiPriceExpandable;
    this.uiResultHeader = uiResultHeader;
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
    // Returns the same NestedScrollView that was passed to bind, typed narrower than the
    // ViewBinding interface so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetTunnelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetTunnelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the inflated root itself, because
    // LayoutInflater returns the parent instead when it attaches; the manual addView below gives
    // the attaching without that.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_tunnel_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetTunnelDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a break leaves this block, id still holds
    // the id that was not found; the lookups run in declaration order and only the first missing
    // one is reported.
    missingId: {
      id = R.id.rvTraffic;
      // findChildViewById is generic and the result is cast to the declared type at this
      // assignment, so a view with the right id but the wrong class fails with ClassCastException
      // here rather than reaching the null check.
      RecyclerView rvTraffic = ViewBindings.findChildViewById(rootView, id);
      if (rvTraffic == null) {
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

      id = R.id.uiGallery;
      GalleryView uiGallery = ViewBindings.findChildViewById(rootView, id);
      if (uiGallery == null) {
        break missingId;
      }

      id = R.id.uiGallerySeparator;
      View uiGallerySeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (uiGallerySeparatorView == null) {
        break missingId;
      }
      // The found view becomes the root handed to the included layout's own binding, and that
      // binding is what the uiGallerySeparator field stores.
      ElementSharedSeparatorBinding uiGallerySeparator = ElementSharedSeparatorBinding.bind(uiGallerySeparatorView);

      id = R.id.uiGeneralInfo;
      PoiDetailExpandableView uiGeneralInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiGeneralInfo == null) {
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

      // The root's type is never checked by id lookup, so this cast assumes a NestedScrollView and
      // throws ClassCastException for any other root type.
      return new FragmentBottomsheetTunnelDetailBinding((NestedScrollView) rootView, rvTraffic,
          uiContactItems, uiDragHandle, uiGallery, uiGallerySeparator, uiGeneralInfo,
          uiPriceExpandable, uiResultHeader, uiRouteButton, uiRouteSeparator, uiSearchResultDetails,
          uiTelephone, uiTrafficLayout, uiTrafficSeparator, uiTrafficTitle, uiWebsite);
    }
    // getResourceName gives the full name, for example "at.talvenex.smr:id/uiWebsite".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so the message names the first missing id even when later ids
    // are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
