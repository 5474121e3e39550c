/*
 * Wraps the bike route-detail overview layout so callers reach its scroll root, overview list,
 * personal-note block and holder, and via view through typed fields instead of repeated id
 * lookups. Both inflate overloads end in bind, which can also be called on a view inflated
 * elsewhere. bind resolves every child before constructing, so an instance exists only when all of
 * them were found. The root view doubles as uiRouteDetailOverviewRoot, so getRoot and that field
 * return the same NestedScrollView.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.RouteDetailInfoBlockView;
import at.talvenex.smr.ui.shared.RouteDetailViaView;

public final class FragmentRouteDetailOverviewBikeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView uiOverviewRecycler;

  @NonNull
  public final RouteDetailInfoBlockView uiPersonalNote;

  @NonNull
  public final LinearLayoutCompat uiPersonalNoteHolder;

  @NonNull
  public final NestedScrollView uiRouteDetailOverviewRoot;

  @NonNull
  public final RouteDetailViaView uiVia;

  private FragmentRouteDetailOverviewBikeBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView uiOverviewRecycler, @NonNull RouteDetailInfoBlockView uiPersonalNote,
      @NonNull LinearLayoutCompat uiPersonalNoteHolder,
      @NonNull NestedScrollView uiRouteDetailOverviewRoot, @NonNull RouteDetailViaView uiVia) {
    this.rootView = rootView;
    this.uiOverviewRecycler = uiOverviewRecycler;
    this.uiPersonalNote = uiPersonalNote;
    this.uiPersonalNoteHolder = uiPersonalNoteHolder;
    this.uiRouteDetailOverviewRoot = uiRouteDetailOverviewRoot;
    this.uiVia = uiVia;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteDetailOverviewBikeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteDetailOverviewBikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching
    // happens separately below. A true attachToParent with a null parent therefore fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_route_detail_overview_bike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteDetailOverviewBikeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // Lookups run in field order, so when several views are missing only the first one's id is
    // reported. For example, a layout lacking uiPersonalNote leaves id = R.id.uiPersonalNote, and
    // the message ends with its full resource name, of the form package:id/uiPersonalNote.
    missingId: {
      id = R.id.uiOverviewRecycler;
      RecyclerView uiOverviewRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiOverviewRecycler == null) {
        break missingId;
      }

      id = R.id.uiPersonalNote;
      RouteDetailInfoBlockView uiPersonalNote = ViewBindings.findChildViewById(rootView, id);
      if (uiPersonalNote == null) {
        break missingId;
      }

      id = R.id.uiPersonalNoteHolder;
      LinearLayoutCompat uiPersonalNoteHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiPersonalNoteHolder == null) {
        break missingId;
      }

      // The root is this view itself, so it is cast rather than looked up and can never be
      // reported missing. A root of another class throws ClassCastException here.
      NestedScrollView uiRouteDetailOverviewRoot = (NestedScrollView) rootView;

      id = R.id.uiVia;
      RouteDetailViaView uiVia = ViewBindings.findChildViewById(rootView, id);
      if (uiVia == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views.
      return new FragmentRouteDetailOverviewBikeBinding((NestedScrollView) rootView,
          uiOverviewRecycler, uiPersonalNote, uiPersonalNoteHolder, uiRouteDetailOverviewRoot,
          uiVia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
