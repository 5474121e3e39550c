/*
 * Wraps the route planning bottom sheet layout so callers reach its fourteen child views through
 * typed fields instead of repeated lookups. A caller either inflates the layout through one of the
 * two inflate methods or passes an already inflated view to bind. Both paths end in bind, which
 * looks up every child by id, fails on the first one that is absent, and only then calls the
 * private constructor. The fields are final and set once, so a binding always refers to one view
 * tree, and getRoot returns that tree's top ConstraintLayout.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import at.talvenex.smr.ui.route.RouteTimeSwitchView;
import at.talvenex.smr.ui.route.TransportationFilterBar;
import at.talvenex.smr.ui.shared.CloseButton;
import at.talvenex.smr.ui.shared.FavoriteButton;
import at.talvenex.smr.ui.shared.PoiCategoryView;

public final class FragmentBottomsheetRoutePlanningBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which satisfies the ViewBinding contract; it is
   * the same object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View uiCategorySeparator;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final FavoriteButton uiFavoriteButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final AppCompatImageView uiMoreOptionsButton;

  @NonNull
  public final PoiCategoryView uiPoiCategories;

  @NonNull
  public final RouteTimeSwitchView uiPublicTransportTimeSwitch;

  @NonNull
  public final RecyclerView uiRouteResults;

  @NonNull
  public final RecyclerView uiRouteSearchBars;

  @NonNull
  public final NestedScrollView uiScrollRoot;

  @NonNull
  public final FrameLayout uiShowListButton;

  @NonNull
  public final TransportationFilterBar uiTransportationFilterBar;

  @NonNull
  public final RecyclerView uiTransportationModes;

  /**
   * Private so that instances only come from bind, which has already checked that every argument
   * is non-null; the constructor itself stores the references without any checks.
   */
  private FragmentBottomsheetRoutePlanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull View uiCategorySeparator, @NonNull CloseButton uiCloseButton,
      @NonNull AppCompatImageView uiDragHandle, @NonNull FavoriteButton uiFavoriteButton,
      @NonNull AppCompatTextView uiHeadlineTv, @NonNull AppCompatImageView uiMoreOptionsButton,
      @NonNull PoiCategoryView uiPoiCategories,
      @NonNull RouteTimeSwitchView uiPublicTransportTimeSwitch,
      @NonNull RecyclerView uiRouteResults, @NonNull RecyclerView uiRouteSearchBars,
      @NonNull NestedScrollView uiScrollRoot, @NonNull FrameLayout uiShowListButton,
      @NonNull TransportationFilterBar uiTransportationFilterBar,
      @NonNull RecyclerView uiTransportationModes) {
    this.rootView = rootView;
    this.uiCategorySeparator = uiCategorySeparator;
    this.uiCloseButton = uiCloseButton;
    this.uiDragHandle = uiDragHandle;
    this.uiFavoriteButton = uiFavoriteButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiMoreOptionsButton = uiMoreOptionsButton;
    this.uiPoiCategories = uiPoiCategories;
    this.uiPublicTransportTimeSwitch = uiPublicTransportTimeSwitch;
    this.uiRouteResults = uiRouteResults;
    this.uiRouteSearchBars = uiRouteSearchBars;
    this.uiScrollRoot = uiScrollRoot;
    this.uiShowListButton = uiShowListButton;
    this.uiTransportationFilterBar = uiTransportationFilterBar;
    this.uiTransportationModes = uiTransportationModes;
  }

  /**
   * Returns the view that bind received, so attaching it to a window or fragment shows every view
   * the fields point to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent: the new tree gets no layout parameters from a
   * container and is attached nowhere, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentBottomsheetRoutePlanningBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies layout parameters for the root even if attachToParent is
   * false. When attachToParent is true, parent must not be null, because it is dereferenced to add
   * the view.
   */
  @NonNull
  public static FragmentBottomsheetRoutePlanningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches by hand below. This keeps the returned root as the
    // layout's own top view rather than the parent, which bind needs both to find the children and
    // to cast the root.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_route_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each id in field order, and the first id that no descendant carries ends the search.
   * For example, with both uiHeadlineTv and uiRouteResults absent, only uiHeadlineTv is reported.
   * The root is cast without a check, so a root of another type throws ClassCastException after
   * all lookups succeed.
   */
  @NonNull
  public static FragmentBottomsheetRoutePlanningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block lets every failed lookup jump to the same error path below while id still
    // holds the value just tried, so no lookup needs its own throw.
    missingId: {
      id = R.id.uiCategorySeparator;
      // findChildViewById searches below the root and returns null when no view carries the id.
      // The result is assigned to the declared type, so a view of another class under this id
      // throws ClassCastException here instead of returning null.
      View uiCategorySeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiCategorySeparator == null) {
        break missingId;
      }

      id = R.id.uiCloseButton;
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiFavoriteButton;
      FavoriteButton uiFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteButton == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiMoreOptionsButton;
      AppCompatImageView uiMoreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreOptionsButton == null) {
        break missingId;
      }

      id = R.id.uiPoiCategories;
      PoiCategoryView uiPoiCategories = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiCategories == null) {
        break missingId;
      }

      id = R.id.uiPublicTransportTimeSwitch;
      RouteTimeSwitchView uiPublicTransportTimeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiPublicTransportTimeSwitch == null) {
        break missingId;
      }

      id = R.id.uiRouteResults;
      RecyclerView uiRouteResults = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteResults == null) {
        break missingId;
      }

      id = R.id.uiRouteSearchBars;
      RecyclerView uiRouteSearchBars = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteSearchBars == null) {
        break missingId;
      }

      id = R.id.uiScrollRoot;
      NestedScrollView uiScrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollRoot == null) {
        break missingId;
      }

      id = R.id.uiShowListButton;
      FrameLayout uiShowListButton = ViewBindings.findChildViewById(rootView, id);
      if (uiShowListButton == null) {
        break missingId;
      }

      id = R.id.uiTransportationFilterBar;
      TransportationFilterBar uiTransportationFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportationFilterBar == null) {
        break missingId;
      }

      id = R.id.uiTransportationModes;
      RecyclerView uiTransportationModes = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportationModes == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new FragmentBottomsheetRoutePlanningBinding((ConstraintLayout) rootView,
          uiCategorySeparator, uiCloseButton, uiDragHandle, uiFavoriteButton, uiHeadlineTv,
          uiMoreOptionsButton, uiPoiCategories, uiPublicTransportTimeSwitch, uiRouteResults,
          uiRouteSearchBars, uiScrollRoot, uiShowListButton, uiTransportationFilterBar,
          uiTransportationModes);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, e.g. "Missing required view with ID: <package>:id/uiDragHandle" when uiDragHandle
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
