/*
 * Binds the route section detail layout to nine typed child views: a ticket button, two text
 * views, two WarningInfoView holders, a duration view, an info container, a RecyclerView and a
 * segments view. inflate creates the layout and delegates to bind, which checks every child in
 * declaration order before building the object. As a result, a binding exists only when all nine
 * views are present. A missing child ends bind with a NullPointerException that carries the
 * resource name of the first absent id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.PublicRouteDurationView;
import at.talvenex.smr.ui.route.publicTransport.PublicTransportSegmentsView;
import at.talvenex.smr.ui.route.publicTransport.WarningInfoView;

import com.google.android.material.button.MaterialButton;

public final class ElemenRouteSectionDetailBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot and by nothing else.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton uiBuyTicketButton;

  @NonNull
  public final AppCompatTextView uiInfoTv;

  /**
   * Has the same view type as uiWarningHolder but its own id, so each holder is looked up and
   * stored on its own.
   */
  @NonNull
  public final WarningInfoView uiPersonalNoteHolder;

  @NonNull
  public final AppCompatTextView uiReachableTv;

  @NonNull
  public final PublicRouteDurationView uiRouteDuration;

  @NonNull
  public final LinearLayoutCompat uiRouteInfoHolder;

  /**
   * Only the RecyclerView widget is held here. Adapter and layout manager are not set by this
   * class and must be attached by the caller.
   */
  @NonNull
  public final RecyclerView uiSections;

  @NonNull
  public final PublicTransportSegmentsView uiSegments;

  @NonNull
  public final WarningInfoView uiWarningHolder;

  private ElemenRouteSectionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton uiBuyTicketButton, @NonNull AppCompatTextView uiInfoTv,
      @NonNull WarningInfoView uiPersonalNoteHolder, @NonNull AppCompatTextView uiReachableTv,
      @NonNull PublicRouteDurationView uiRouteDuration,
      @NonNull LinearLayoutCompat uiRouteInfoHolder, @NonNull RecyclerView uiSections,
      @NonNull PublicTransportSegmentsView uiSegments, @NonNull WarningInfoView uiWarningHolder) {
    this.rootView = rootView;
    this.uiBuyTicketButton = uiBuyTicketButton;
    this.uiInfoTv = uiInfoTv;
    this.uiPersonalNoteHolder = uiPersonalNoteHolder;
    this.uiReachableTv = uiReachableTv;
    this.uiRouteDuration = uiRouteDuration;
    this.uiRouteInfoHolder = uiRouteInfoHolder;
    this.uiSections = uiSections;
    this.uiSegments = uiSegments;
    this.uiWarningHolder = uiWarningHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElemenRouteSectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching. The returned root is not yet in any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElemenRouteSectionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root rather than the
    // parent. attachToParent then decides whether addView runs, and a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.elemen_route_section_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElemenRouteSectionDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Assigning id before each lookup is what lets the failure path name the right view. Without
      // it, the message would report an earlier, present id.
      id = R.id.uiBuyTicketButton;
      MaterialButton uiBuyTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBuyTicketButton == null) {
        break missingId;
      }

      id = R.id.uiInfoTv;
      AppCompatTextView uiInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (uiInfoTv == null) {
        break missingId;
      }

      id = R.id.uiPersonalNoteHolder;
      WarningInfoView uiPersonalNoteHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiPersonalNoteHolder == null) {
        break missingId;
      }

      id = R.id.uiReachableTv;
      AppCompatTextView uiReachableTv = ViewBindings.findChildViewById(rootView, id);
      if (uiReachableTv == null) {
        break missingId;
      }

      id = R.id.uiRouteDuration;
      PublicRouteDurationView uiRouteDuration = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteDuration == null) {
        break missingId;
      }

      id = R.id.uiRouteInfoHolder;
      LinearLayoutCompat uiRouteInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteInfoHolder == null) {
        break missingId;
      }

      id = R.id.uiSections;
      // Example: if uiSections is missing, the six lookups before it have run, uiSegments and
      // uiWarningHolder are skipped, and the exception names uiSections.
      RecyclerView uiSections = ViewBindings.findChildViewById(rootView, id);
      if (uiSections == null) {
        break missingId;
      }

      id = R.id.uiSegments;
      PublicTransportSegmentsView uiSegments = ViewBindings.findChildViewById(rootView, id);
      if (uiSegments == null) {
        break missingId;
      }

      id = R.id.uiWarningHolder;
      WarningInfoView uiWarningHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiWarningHolder == null) {
        break missingId;
      }

      // Only reached when every lookup returned non-null. The cast requires the top view to be a
      // ConstraintLayout.
      return new ElemenRouteSectionDetailBinding((ConstraintLayout) rootView, uiBuyTicketButton,
          uiInfoTv, uiPersonalNoteHolder, uiReachableTv, uiRouteDuration, uiRouteInfoHolder,
          uiSections, uiSegments, uiWarningHolder);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
