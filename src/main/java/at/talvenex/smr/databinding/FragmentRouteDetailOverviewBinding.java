/*
 * Wraps the general route-detail overview layout, giving typed access to its warning and traffic
 * lists, empty-state views, several info blocks, the route-info holder and the via view. The
 * inflate overloads build the root, taking layout params from an optional parent and attaching it
 * only on request, then hand it to bind. bind looks up fifteen children by id in a fixed order and
 * stops at the first one that is absent. It throws with that id's resource name and otherwise
 * passes everything to the private constructor. The scroll root is stored twice, as the private
 * root and as uiRouteDetailOverviewRoot.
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
import at.talvenex.smr.ui.shared.RouteDetailInfoBlockView;
import at.talvenex.smr.ui.shared.RouteDetailViaView;

public final class FragmentRouteDetailOverviewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvRouteWarnings;

  @NonNull
  public final RouteDetailInfoBlockView uiEcoRoute;

  @NonNull
  public final AppCompatTextView uiEmptyInfo;

  @NonNull
  public final ConstraintLayout uiEmptyState;

  @NonNull
  public final RouteDetailInfoBlockView uiEnvironmentalZone;

  @NonNull
  public final RouteDetailInfoBlockView uiFuelCosts;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final RouteDetailInfoBlockView uiParking;

  @NonNull
  public final RouteDetailInfoBlockView uiPersonalNote;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final NestedScrollView uiRouteDetailOverviewRoot;

  @NonNull
  public final LinearLayoutCompat uiRouteInfoHolder;

  @NonNull
  public final RouteDetailInfoBlockView uiTolls;

  @NonNull
  public final RecyclerView uiTrafficItemRV;

  @NonNull
  public final LinearLayoutCompat uiTrafficLayout;

  @NonNull
  public final RouteDetailViaView uiVia;

  @NonNull
  public final RouteDetailInfoBlockView uiVignette;

  private FragmentRouteDetailOverviewBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvRouteWarnings, @NonNull RouteDetailInfoBlockView uiEcoRoute,
      @NonNull AppCompatTextView uiEmptyInfo, @NonNull ConstraintLayout uiEmptyState,
      @NonNull RouteDetailInfoBlockView uiEnvironmentalZone,
      @NonNull RouteDetailInfoBlockView uiFuelCosts, @NonNull AppCompatImageView uiIcon,
      @NonNull RouteDetailInfoBlockView uiParking,
      @NonNull RouteDetailInfoBlockView uiPersonalNote,
      @NonNull NestedScrollView uiRouteDetailOverviewRoot,
      @NonNull LinearLayoutCompat uiRouteInfoHolder, @NonNull RouteDetailInfoBlockView uiTolls,
      @NonNull RecyclerView uiTrafficItemRV, @NonNull LinearLayoutCompat uiTrafficLayout,
      @NonNull RouteDetailViaView uiVia, @NonNull RouteDetailInfoBlockView uiVignette) {
    this.rootView = rootView;
    this.rvRouteWarnings = rvRouteWarnings;
    this.uiEcoRoute = uiEcoRoute;
    this.uiEmptyInfo = uiEmptyInfo;
    this.uiEmptyState = uiEmptyState;
    this.uiEnvironmentalZone = uiEnvironmentalZone;
    this.uiFuelCosts = uiFuelCosts;
    this.uiIcon = uiIcon;
    this.uiParking = uiParking;
    this.uiPersonalNote = uiPersonalNote;
    this.uiRouteDetailOverviewRoot = uiRouteDetailOverviewRoot;
    this.uiRouteInfoHolder = uiRouteInfoHolder;
    this.uiTolls = uiTolls;
    this.uiTrafficItemRV = uiTrafficItemRV;
    this.uiTrafficLayout = uiTrafficLayout;
    this.uiVia = uiVia;
    this.uiVignette = uiVignette;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteDetailOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params come only from the layout itself and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteDetailOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps parent-derived layout params while
    // leaving attachment to the flag. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_route_detail_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteDetailOverviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // A view set to GONE or INVISIBLE still exists in the hierarchy and passes these checks. Only
    // a view absent from the inflated layout makes bind throw.
    missingId: {
      // Checks run in the same order as the fields. If both rvRouteWarnings and uiVignette are
      // absent, id still holds R.id.rvRouteWarnings when the block is left, so only that name
      // appears in the message.
      id = R.id.rvRouteWarnings;
      RecyclerView rvRouteWarnings = ViewBindings.findChildViewById(rootView, id);
      if (rvRouteWarnings == null) {
        break missingId;
      }

      id = R.id.uiEcoRoute;
      RouteDetailInfoBlockView uiEcoRoute = ViewBindings.findChildViewById(rootView, id);
      if (uiEcoRoute == null) {
        break missingId;
      }

      id = R.id.uiEmptyInfo;
      AppCompatTextView uiEmptyInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiEmptyInfo == null) {
        break missingId;
      }

      id = R.id.uiEmptyState;
      ConstraintLayout uiEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (uiEmptyState == null) {
        break missingId;
      }

      id = R.id.uiEnvironmentalZone;
      RouteDetailInfoBlockView uiEnvironmentalZone = ViewBindings.findChildViewById(rootView, id);
      if (uiEnvironmentalZone == null) {
        break missingId;
      }

      id = R.id.uiFuelCosts;
      RouteDetailInfoBlockView uiFuelCosts = ViewBindings.findChildViewById(rootView, id);
      if (uiFuelCosts == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiParking;
      RouteDetailInfoBlockView uiParking = ViewBindings.findChildViewById(rootView, id);
      if (uiParking == null) {
        break missingId;
      }

      id = R.id.uiPersonalNote;
      RouteDetailInfoBlockView uiPersonalNote = ViewBindings.findChildViewById(rootView, id);
      if (uiPersonalNote == null) {
        break missingId;
      }

      // No lookup is made for the root, so it never triggers the missing-id path. A root that is
      // not a NestedScrollView throws ClassCastException here, after the earlier lookups have
      // already succeeded.
      NestedScrollView uiRouteDetailOverviewRoot = (NestedScrollView) rootView;

      id = R.id.uiRouteInfoHolder;
      LinearLayoutCompat uiRouteInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteInfoHolder == null) {
        break missingId;
      }

      id = R.id.uiTolls;
      RouteDetailInfoBlockView uiTolls = ViewBindings.findChildViewById(rootView, id);
      if (uiTolls == null) {
        break missingId;
      }

      id = R.id.uiTrafficItemRV;
      RecyclerView uiTrafficItemRV = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficItemRV == null) {
        break missingId;
      }

      id = R.id.uiTrafficLayout;
      LinearLayoutCompat uiTrafficLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficLayout == null) {
        break missingId;
      }

      id = R.id.uiVia;
      RouteDetailViaView uiVia = ViewBindings.findChildViewById(rootView, id);
      if (uiVia == null) {
        break missingId;
      }

      id = R.id.uiVignette;
      RouteDetailInfoBlockView uiVignette = ViewBindings.findChildViewById(rootView, id);
      if (uiVignette == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many parameters share the
      // RouteDetailInfoBlockView type, so swapping two of them would still compile but bind the
      // wrong block to a field.
      return new FragmentRouteDetailOverviewBinding((NestedScrollView) rootView, rvRouteWarnings,
          uiEcoRoute, uiEmptyInfo, uiEmptyState, uiEnvironmentalZone, uiFuelCosts, uiIcon,
          uiParking, uiPersonalNote, uiRouteDetailOverviewRoot, uiRouteInfoHolder, uiTolls,
          uiTrafficItemRV, uiTrafficLayout, uiVia, uiVignette);
    }
    // Only reached through a break, so id is always the resource id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
