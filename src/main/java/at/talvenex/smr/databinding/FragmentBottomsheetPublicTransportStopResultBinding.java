/*
 * Holds typed references to the views of the public transport stop result bottom sheet, whose root
 * is a NestedScrollView. The inflate methods build the view tree from the layout resource and pass
 * its root to bind. bind finds each required child by id, wraps the header separator in its own
 * binding, and passes everything to the private constructor. Callers keep the returned object and
 * read its final fields instead of searching the tree again. getRoot returns the top view to
 * display or attach.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import at.talvenex.smr.ui.shared.PoiFilterButton;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;

public final class FragmentBottomsheetPublicTransportStopResultBinding implements ViewBinding {
  /**
   * Refers to the same object as uiMainNestedScrollView, because bind assigns both from the one
   * root view it is given.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView uiCurrentDateLabel;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ConstraintLayout uiFilterContainer;

  @NonNull
  public final AppCompatTextView uiFilterLabel;

  @NonNull
  public final ConstraintLayout uiFilterLayout;

  /**
   * A nested binding rather than a view: bind finds the view under R.id.uiHeaderSeparator and
   * passes it to ElementSharedSeparatorBinding.bind, and only that result is kept.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiHeaderSeparator;

  @NonNull
  public final NestedScrollView uiMainNestedScrollView;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final LinearLayoutCompat uiRoot;

  @NonNull
  public final RouteButton uiRouteButton;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final RecyclerView uiSingleStopRecyclerView;

  @NonNull
  public final PoiFilterButton uiSortButton;

  @NonNull
  public final RecyclerView uiTransportStopLayout;

  private FragmentBottomsheetPublicTransportStopResultBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView uiCurrentDateLabel, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ConstraintLayout uiFilterContainer, @NonNull AppCompatTextView uiFilterLabel,
      @NonNull ConstraintLayout uiFilterLayout, @NonNull ElementSharedSeparatorBinding uiHeaderSeparator,
      @NonNull NestedScrollView uiMainNestedScrollView, @NonNull ResultHeaderView uiResultHeader,
      @NonNull LinearLayoutCompat uiRoot, @NonNull RouteButton uiRouteButton,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull RecyclerView uiSingleStopRecyclerView,
      @NonNull PoiFilterButton uiSortButton, @NonNull RecyclerView uiTransportStopLayout) {
    this.rootView = rootView;
    this.uiCurrentDateLabel = uiCurrentDateLabel;
    this.uiDragHandle = uiDragHandle;
    this.uiFilterContainer = uiFilterContainer;
    this.uiFilterLabel = uiFilterLabel;
    this.uiFilterLayout = uiFilterLayout;
    this.uiHeaderSeparator = uiHeaderSeparator;
    this.uiMainNestedScrollView = uiMainNestedScrollView;
    this.uiResultHeader = uiResultHeader;
    this.uiRoot = uiRoot;
    this.uiRouteButton = uiRouteButton;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiSingleStopRecyclerView = uiSingleStopRecyclerView;
    this.uiSortButton = uiSortButton;
    this.uiTransportStopLayout = uiTransportStopLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container whose LayoutParams it can use for the root
   * element, and the new view stays detached.
   */
  @NonNull
  public static FragmentBottomsheetPublicTransportStopResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetPublicTransportStopResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams that suit
    // parent, while the single add happens just below. When attachToParent is true, parent must
    // not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_public_transport_stop_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, and it must be a NestedScrollView, or one of the
   * casts throws ClassCastException. Lookups run in field order and stop at the first miss. For
   * example, if uiCurrentDateLabel and uiDragHandle are found but uiFilterContainer is not, the
   * block exits with id set to R.id.uiFilterContainer, and nothing after it is looked up.
   */
  @NonNull
  public static FragmentBottomsheetPublicTransportStopResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.uiCurrentDateLabel;
      TextView uiCurrentDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiCurrentDateLabel == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiFilterContainer;
      ConstraintLayout uiFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiFilterContainer == null) {
        break missingId;
      }

      id = R.id.uiFilterLabel;
      AppCompatTextView uiFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiFilterLabel == null) {
        break missingId;
      }

      id = R.id.uiFilterLayout;
      ConstraintLayout uiFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiFilterLayout == null) {
        break missingId;
      }

      id = R.id.uiHeaderSeparator;
      // Looked up as a plain View because the caller gets only the nested binding built from it,
      // never the view itself.
      View uiHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiHeaderSeparator == null) {
        break missingId;
      }
      ElementSharedSeparatorBinding binduiHeaderSeparator = ElementSharedSeparatorBinding.bind(uiHeaderSeparator);

      // No id check is needed here, since this field is the root itself and cannot be absent. The
      // cast comes after six successful lookups, so a missing view among those six is reported
      // before a wrong root type.
      NestedScrollView uiMainNestedScrollView = (NestedScrollView) rootView;

      id = R.id.uiResultHeader;
      ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiResultHeader == null) {
        break missingId;
      }

      id = R.id.uiRoot;
      LinearLayoutCompat uiRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiRoot == null) {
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

      id = R.id.uiSingleStopRecyclerView;
      RecyclerView uiSingleStopRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (uiSingleStopRecyclerView == null) {
        break missingId;
      }

      id = R.id.uiSortButton;
      PoiFilterButton uiSortButton = ViewBindings.findChildViewById(rootView, id);
      if (uiSortButton == null) {
        break missingId;
      }

      id = R.id.uiTransportStopLayout;
      RecyclerView uiTransportStopLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportStopLayout == null) {
        break missingId;
      }

      return new FragmentBottomsheetPublicTransportStopResultBinding((NestedScrollView) rootView,
          uiCurrentDateLabel, uiDragHandle, uiFilterContainer, uiFilterLabel, uiFilterLayout,
          binduiHeaderSeparator, uiMainNestedScrollView, uiResultHeader, uiRoot, uiRouteButton,
          uiSearchResultDetails, uiSingleStopRecyclerView, uiSortButton, uiTransportStopLayout);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly the
    // view that was missing. getResourceName returns the "package:id/name" form. The method throws
    // rather than return a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
