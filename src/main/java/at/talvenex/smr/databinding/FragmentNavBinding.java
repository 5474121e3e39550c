/*
 * Gives typed, non-null access to the child views of the fragment_nav layout, so callers never
 * look them up by id themselves. Either inflate overload builds the view tree from that layout and
 * passes its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * finds each child by resource id in field order, then either constructs the binding or throws
 * naming the first id it could not find. Every field is final, so a binding stays tied to the one
 * inflated tree that getRoot returns.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.bottomsheet.content.FragmentBottomSheetContent;
import at.talvenex.smr.ui.fuel.FuelDisclaimerBanner;
import at.talvenex.smr.ui.shared.TalvenexMapView;

/**
 * Holds one reference per child view; instances come only from bind, so a reference held here is
 * never null.
 */
public final class FragmentNavBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it as a ConstraintLayout for callers
   * that add the tree to a window or container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so callers get no widget-specific methods from it; the declared type
   * of each field is the type the lookup result is cast to.
   */
  @NonNull
  public final View holder;

  @NonNull
  public final FrameLayout uiBottomDrawer;

  @NonNull
  public final FragmentBottomSheetContent uiBottomDrawerContent;

  @NonNull
  public final CoordinatorLayout uiCoordinatorLayout;

  @NonNull
  public final AppCompatTextView uiCopyrightButton;

  @NonNull
  public final ImageView uiCurrentLocation;

  @NonNull
  public final FuelDisclaimerBanner uiLiability;

  @NonNull
  public final ImageView uiMapStyleButton;

  @NonNull
  public final TalvenexMapView uiTalvenexMapView;

  @NonNull
  public final ConstraintLayout uiQrButtonHolder;

  @NonNull
  public final AppCompatImageView uiQrIcon;

  @NonNull
  public final AppCompatImageView uiRouteButtonHolder;

  @NonNull
  public final AppCompatTextView uiSearchHereButtonHolder;

  @NonNull
  public final ConstraintLayout uiTrafficReportButtonHolder;

  @NonNull
  public final ImageView uiTrafficReportDot;

  @NonNull
  public final AppCompatImageView uiTrafficReportIcon;

  private FragmentNavBinding(@NonNull ConstraintLayout rootView, @NonNull View holder,
      @NonNull FrameLayout uiBottomDrawer, @NonNull FragmentBottomSheetContent uiBottomDrawerContent,
      @NonNull CoordinatorLayout uiCoordinatorLayout, @NonNull AppCompatTextView uiCopyrightButton,
      @NonNull ImageView uiCurrentLocation, @NonNull FuelDisclaimerBanner uiLiability,
      @NonNull ImageView uiMapStyleButton, @NonNull TalvenexMapView uiTalvenexMapView,
      @NonNull ConstraintLayout uiQrButtonHolder, @NonNull AppCompatImageView uiQrIcon,
      @NonNull AppCompatImageView uiRouteButtonHolder,
      @NonNull AppCompatTextView uiSearchHereButtonHolder,
      @NonNull ConstraintLayout uiTrafficReportButtonHolder, @NonNull ImageView uiTrafficReportDot,
      @NonNull AppCompatImageView uiTrafficReportIcon) {
    this.rootView = rootView;
    this.holder = holder;
    this.uiBottomDrawer = uiBottomDrawer;
    this.uiBottomDrawerContent = uiBottomDrawerContent;
    this.uiCoordinatorLayout = uiCoordinatorLayout;
    this.uiCopyrightButton = uiCopyrightButton;
    this.uiCurrentLocation = uiCurrentLocation;
    this.uiLiability = uiLiability;
    this.uiMapStyleButton = uiMapStyleButton;
    this.uiTalvenexMapView = uiTalvenexMapView;
    this.uiQrButtonHolder = uiQrButtonHolder;
    this.uiQrIcon = uiQrIcon;
    this.uiRouteButtonHolder = uiRouteButtonHolder;
    this.uiSearchHereButtonHolder = uiSearchHereButtonHolder;
    this.uiTrafficReportButtonHolder = uiTrafficReportButtonHolder;
    this.uiTrafficReportDot = uiTrafficReportDot;
    this.uiTrafficReportIcon = uiTrafficReportIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout params from, so the root's
   * layout_width and layout_height are dropped until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than
    // parent; passing parent still lets it create layout params that match the parent's type.
    View root = inflater.inflate(R.layout.fragment_nav, parent, false);
    // Attaching needs a non-null parent; addView appends the root after the parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing the exception is thrown with the
    // root already inside parent.
    return bind(root);
  }

  /**
   * Searches rootView's descendants by id, not rootView itself, so the view passed in must be the
   * layout's top element.
   */
  @NonNull
  public static FragmentNavBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // id is declared outside the labelled block so the code after the block can still read the id
    // that failed when a break leaves it.
    missingId: {
      // Checks run in field order and stop at the first miss; with both holder and uiQrIcon
      // absent, the error names holder only.
      id = R.id.holder;
      // findChildViewById is generic, so each assignment casts the found view to the declared
      // type; a child of another class throws ClassCastException here instead of the missing-view
      // error.
      View holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.uiBottomDrawer;
      FrameLayout uiBottomDrawer = ViewBindings.findChildViewById(rootView, id);
      if (uiBottomDrawer == null) {
        break missingId;
      }

      id = R.id.uiBottomDrawerContent;
      FragmentBottomSheetContent uiBottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (uiBottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.uiCoordinatorLayout;
      CoordinatorLayout uiCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.uiCopyrightButton;
      AppCompatTextView uiCopyrightButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCopyrightButton == null) {
        break missingId;
      }

      id = R.id.uiCurrentLocation;
      ImageView uiCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (uiCurrentLocation == null) {
        break missingId;
      }

      id = R.id.uiLiability;
      FuelDisclaimerBanner uiLiability = ViewBindings.findChildViewById(rootView, id);
      if (uiLiability == null) {
        break missingId;
      }

      id = R.id.uiMapStyleButton;
      ImageView uiMapStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (uiMapStyleButton == null) {
        break missingId;
      }

      id = R.id.uiTalvenexMapView;
      TalvenexMapView uiTalvenexMapView = ViewBindings.findChildViewById(rootView, id);
      if (uiTalvenexMapView == null) {
        break missingId;
      }

      id = R.id.uiQrButtonHolder;
      ConstraintLayout uiQrButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiQrButtonHolder == null) {
        break missingId;
      }

      id = R.id.uiQrIcon;
      AppCompatImageView uiQrIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiQrIcon == null) {
        break missingId;
      }

      id = R.id.uiRouteButtonHolder;
      AppCompatImageView uiRouteButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButtonHolder == null) {
        break missingId;
      }

      id = R.id.uiSearchHereButtonHolder;
      AppCompatTextView uiSearchHereButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchHereButtonHolder == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportButtonHolder;
      ConstraintLayout uiTrafficReportButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportButtonHolder == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportDot;
      ImageView uiTrafficReportDot = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportDot == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportIcon;
      AppCompatImageView uiTrafficReportIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportIcon == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast fails with ClassCastException if
      // the top element of the tree is not a ConstraintLayout.
      return new FragmentNavBinding((ConstraintLayout) rootView, holder, uiBottomDrawer,
          uiBottomDrawerContent, uiCoordinatorLayout, uiCopyrightButton, uiCurrentLocation,
          uiLiability, uiMapStyleButton, uiTalvenexMapView, uiQrButtonHolder, uiQrIcon,
          uiRouteButtonHolder, uiSearchHereButtonHolder, uiTrafficReportButtonHolder,
          uiTrafficReportDot, uiTrafficReportIcon);
    }
    // getResourceName turns the numeric id back into package:type/entry form, so a missing
    // uiQrIcon yields a message ending in id/uiQrIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the guarantee that no field of a binding is
    // ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
