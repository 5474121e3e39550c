/*
 * Binds the public-transport route overview card, a ConstraintLayout holding content and label
 * containers, a details button, a PublicRouteDurationView, an info text, a
 * PublicTransportSegmentsView, a selection banner and a mode icon. inflate builds the tree from
 * R.layout.element_public_transport_route_overview and passes it to bind. bind resolves each id in
 * a fixed order and stops at the first missing view. The root is exposed twice, through getRoot()
 * and as uiRoot, and both refer to the same ConstraintLayout. The custom view classes are
 * constructed while the layout is inflated, before bind looks anything up.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.PublicRouteDurationView;
import at.talvenex.smr.ui.route.publicTransport.PublicTransportSegmentsView;

import com.google.android.material.button.MaterialButton;

public final class ElementPublicTransportRouteOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiContent;

  @NonNull
  public final MaterialButton uiDetailsButton;

  @NonNull
  public final PublicRouteDurationView uiDurationView;

  @NonNull
  public final AppCompatTextView uiInfoTv;

  @NonNull
  public final LinearLayout uiLabelHolder;

  /**
   * The same object as rootView; bind sets it by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final LinearLayoutCompat uiRouteInfoHolder;

  @NonNull
  public final PublicTransportSegmentsView uiSegments;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View uiSelectedBanner;

  @NonNull
  public final AppCompatImageView uiTransporationModeIcon;

  private ElementPublicTransportRouteOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiContent, @NonNull MaterialButton uiDetailsButton,
      @NonNull PublicRouteDurationView uiDurationView, @NonNull AppCompatTextView uiInfoTv,
      @NonNull LinearLayout uiLabelHolder, @NonNull ConstraintLayout uiRoot,
      @NonNull LinearLayoutCompat uiRouteInfoHolder,
      @NonNull PublicTransportSegmentsView uiSegments, @NonNull View uiSelectedBanner,
      @NonNull AppCompatImageView uiTransporationModeIcon) {
    this.rootView = rootView;
    this.uiContent = uiContent;
    this.uiDetailsButton = uiDetailsButton;
    this.uiDurationView = uiDurationView;
    this.uiInfoTv = uiInfoTv;
    this.uiLabelHolder = uiLabelHolder;
    this.uiRoot = uiRoot;
    this.uiRouteInfoHolder = uiRouteInfoHolder;
    this.uiSegments = uiSegments;
    this.uiSelectedBanner = uiSelectedBanner;
    this.uiTransporationModeIcon = uiTransporationModeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPublicTransportRouteOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPublicTransportRouteOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only; attaching is a separate step and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.element_public_transport_route_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPublicTransportRouteOverviewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.uiContent;
      ConstraintLayout uiContent = ViewBindings.findChildViewById(rootView, id);
      if (uiContent == null) {
        break missingId;
      }

      id = R.id.uiDetailsButton;
      MaterialButton uiDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiDetailsButton == null) {
        break missingId;
      }

      id = R.id.uiDurationView;
      PublicRouteDurationView uiDurationView = ViewBindings.findChildViewById(rootView, id);
      if (uiDurationView == null) {
        break missingId;
      }

      id = R.id.uiInfoTv;
      AppCompatTextView uiInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (uiInfoTv == null) {
        break missingId;
      }

      id = R.id.uiLabelHolder;
      LinearLayout uiLabelHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiLabelHolder == null) {
        break missingId;
      }

      // uiRoot is not looked up: it is rootView cast to ConstraintLayout, so this step has no null
      // check and cannot break out. findChildViewById searches only rootView's descendants, never
      // rootView itself. A rootView that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      id = R.id.uiRouteInfoHolder;
      LinearLayoutCompat uiRouteInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteInfoHolder == null) {
        break missingId;
      }

      id = R.id.uiSegments;
      PublicTransportSegmentsView uiSegments = ViewBindings.findChildViewById(rootView, id);
      if (uiSegments == null) {
        break missingId;
      }

      id = R.id.uiSelectedBanner;
      View uiSelectedBanner = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedBanner == null) {
        break missingId;
      }

      id = R.id.uiTransporationModeIcon;
      AppCompatImageView uiTransporationModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTransporationModeIcon == null) {
        break missingId;
      }

      // The same cast of rootView is passed as the root, so rootView and uiRoot end up as one
      // object.
      return new ElementPublicTransportRouteOverviewBinding((ConstraintLayout) rootView, uiContent,
          uiDetailsButton, uiDurationView, uiInfoTv, uiLabelHolder, uiRoot, uiRouteInfoHolder,
          uiSegments, uiSelectedBanner, uiTransporationModeIcon);
    }
    // Example: if every view up to uiSelectedBanner is present but uiTransporationModeIcon is
    // missing, id is R.id.uiTransporationModeIcon and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
