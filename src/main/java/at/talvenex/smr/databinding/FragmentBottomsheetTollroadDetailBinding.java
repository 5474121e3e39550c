/*
 * Gives typed access to the views of the toll-road detail bottom-sheet layout, including a
 * RecyclerView and a traffic section. Either inflate overload builds the tree and passes its root
 * to bind, and bind can also be called on a tree inflated elsewhere. bind looks up every required
 * child by id and turns the gallery separator into a nested ElementSharedSeparatorBinding. The
 * traffic separator, by contrast, stays a plain View. The first absent child stops the lookup and
 * raises an exception, so a returned binding always has every field filled.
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
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;
import at.talvenex.smr.ui.shared.gallery.GalleryView;

/**
 * The constructor is private, so bind is the only way to obtain an instance, and both inflate
 * overloads route through it.
 */
public final class FragmentBottomsheetTollroadDetailBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns the narrower NestedScrollView type instead of
   * View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvTraffic;

  @NonNull
  public final LinearLayoutCompat uiContactItems;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ContactView uiEmail;

  @NonNull
  public final GalleryView uiGallery;

  /**
   * Stores the binding returned by ElementSharedSeparatorBinding.bind for the separator view, not
   * the view itself.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiGallerySeparator;

  @NonNull
  public final PoiDetailExpandableView uiGeneralInfo;

  @NonNull
  public final PoiDetailInfoView uiNoteInfo;

  @NonNull
  public final PoiDetailExpandableView uiPriceExpandable;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final PoiDetailExpandableView uiRoadInfo;

  @NonNull
  public final RouteButton uiRouteButton;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final ContactView uiTelephone;

  @NonNull
  public final ConstraintLayout uiTrafficLayout;

  /**
   * Unlike uiGallerySeparator, this separator is stored as the raw View, because bind gives it no
   * nested binding.
   */
  @NonNull
  public final View uiTrafficSeparator;

  @NonNull
  public final AppCompatTextView uiTrafficTitle;

  @NonNull
  public final ContactView uiWebsite;

  /**
   * Assigns each argument to its final field. bind has already rejected any null before calling
   * this.
   */
  private FragmentBottomsheetTollroadDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvTraffic, @NonNull LinearLayoutCompat uiContactItems,
      @NonNull AppCompatImageView uiDragHandle, @NonNull ContactView uiEmail,
      @NonNull GalleryView uiGallery, @NonNull ElementSharedSeparatorBinding uiGallerySeparator,
      @NonNull PoiDetailExpandableView uiGeneralInfo, @NonNull PoiDetailInfoView uiNoteInfo,
      @NonNull PoiDetailExpandableView uiPriceExpandable, @NonNull ResultHeaderView uiResultHeader,
      @NonNull PoiDetailExpandableView uiRoadInfo, @NonNull RouteButton uiRouteButton,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull ContactView uiTelephone,
      @NonNull ConstraintLayout uiTrafficLayout, @NonNull View uiTrafficSeparator,
      @NonNull AppCompatTextView uiTrafficTitle, @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.rvTraffic = rvTraffic;
    this.uiContactItems = uiContactItems;
    this.uiDragHandle = uiDragHandle;
    this.uiEmail = uiEmail;
    this.uiGallery = uiGallery;
    this.uiGallerySeparator = uiGallerySeparator;
    this.uiGeneralInfo = uiGeneralInfo;
    this.uiNoteInfo = uiNoteInfo;
    this.uiPriceExpandable = uiPriceExpandable;
    this.uiResultHeader = uiResultHeader;
    this.uiRoadInfo = uiRoadInfo;
    this.uiRouteButton = uiRouteButton;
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
  public static FragmentBottomsheetTollroadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached. The caller
    // must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetTollroadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would otherwise return
    // parent instead of the new root. The parent argument is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_tollroad_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetTollroadDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // Ids are checked in name order, starting with rvTraffic. When several views are absent, the
      // exception names only the earliest in this order. For example, missing both uiNoteInfo and
      // uiWebsite reports uiNoteInfo.
      id = R.id.rvTraffic;
      // The generic return of findChildViewById is cast to RecyclerView on assignment. A view with
      // this id but another type throws ClassCastException here instead of taking the missing-id
      // path.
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
      // Found as a plain View and checked for null before ElementSharedSeparatorBinding.bind
      // receives it. Skipping the check would hand that call a null view.
      View uiGallerySeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiGallerySeparator == null) {
        break missingId;
      }
      ElementSharedSeparatorBinding binduiGallerySeparator = ElementSharedSeparatorBinding.bind(uiGallerySeparator);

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
      // Kept as a plain View, with no nested bind call, so any view type with this id is accepted.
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

      // rootView is cast to NestedScrollView only here, after every child lookup has succeeded. A
      // root of another type throws ClassCastException.
      return new FragmentBottomsheetTollroadDetailBinding((NestedScrollView) rootView, rvTraffic,
          uiContactItems, uiDragHandle, uiEmail, uiGallery, binduiGallerySeparator, uiGeneralInfo,
          uiNoteInfo, uiPriceExpandable, uiResultHeader, uiRoadInfo, uiRouteButton,
          uiSearchResultDetails, uiTelephone, uiTrafficLayout, uiTrafficSeparator, uiTrafficTitle,
          uiWebsite);
    }
    // The full resource name, e.g. "at.talvenex.smr:id/rvTraffic", identifies which required view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so handling this case means catching that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
