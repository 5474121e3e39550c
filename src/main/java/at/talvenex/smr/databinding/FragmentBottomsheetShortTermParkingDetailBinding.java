/*
 * Wraps the inflated short-term parking detail layout, whose root is a NestedScrollView, and holds
 * typed references to ten of its child views. The inflate methods create the view tree and hand
 * its root to bind. Bind resolves each child by id and only then calls the private constructor. A
 * binding thus exists only when every listed view is found; the first missing id makes bind throw
 * an exception naming that id's resource.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiDetailExpandableView;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.PoiValidationPeriodView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;

/**
 * Implements ViewBinding; getRoot exposes the scroll view that wraps the whole detail content.
 */
public final class FragmentBottomsheetShortTermParkingDetailBinding implements ViewBinding {
  /**
   * Holds the NestedScrollView that bind casts the passed root to, so this layout must have a
   * scroll view at its top.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PoiValidationPeriodView uiOpeningHours;

  @NonNull
  public final PoiDetailInfoView uiOperatorInfoView;

  @NonNull
  public final ContactView uiOperatorWebsite;

  /**
   * This field and uiPricesExpandableView share one type but come from different ids, so each
   * holds a separate view.
   */
  @NonNull
  public final PoiDetailExpandableView uiPaymentOptionsExpandableView;

  @NonNull
  public final AppCompatTextView uiPriceComment;

  @NonNull
  public final PoiDetailExpandableView uiPricesExpandableView;

  @NonNull
  public final RouteButton uiRequestParkTicketButton;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final ConstraintLayout uiRouteDetailRoot;

  /**
   * A plain View, so only the generic View API is available on it without a cast.
   */
  @NonNull
  public final View uiRouteSeparator;

  /**
   * Private; only bind calls it, after every lookup has returned a non-null view.
   */
  private FragmentBottomsheetShortTermParkingDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull PoiValidationPeriodView uiOpeningHours,
      @NonNull PoiDetailInfoView uiOperatorInfoView, @NonNull ContactView uiOperatorWebsite,
      @NonNull PoiDetailExpandableView uiPaymentOptionsExpandableView,
      @NonNull AppCompatTextView uiPriceComment,
      @NonNull PoiDetailExpandableView uiPricesExpandableView,
      @NonNull RouteButton uiRequestParkTicketButton, @NonNull ResultHeaderView uiResultHeader,
      @NonNull ConstraintLayout uiRouteDetailRoot, @NonNull View uiRouteSeparator) {
    this.rootView = rootView;
    this.uiOpeningHours = uiOpeningHours;
    this.uiOperatorInfoView = uiOperatorInfoView;
    this.uiOperatorWebsite = uiOperatorWebsite;
    this.uiPaymentOptionsExpandableView = uiPaymentOptionsExpandableView;
    this.uiPriceComment = uiPriceComment;
    this.uiPricesExpandableView = uiPricesExpandableView;
    this.uiRequestParkTicketButton = uiRequestParkTicketButton;
    this.uiResultHeader = uiResultHeader;
    this.uiRouteDetailRoot = uiRouteDetailRoot;
    this.uiRouteSeparator = uiRouteSeparator;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the returned root and sets
   * its layout parameters itself.
   */
  @NonNull
  public static FragmentBottomsheetShortTermParkingDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetShortTermParkingDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the scroll view itself rather than the
    // parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_short_term_parking_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains all ten ids below, not only on one built by inflate.
   */
  @NonNull
  public static FragmentBottomsheetShortTermParkingDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it pointing at the view that was
      // missing. With uiOpeningHours absent, the error names R.id.uiOpeningHours and the remaining
      // ids are not searched.
      id = R.id.uiOpeningHours;
      PoiValidationPeriodView uiOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHours == null) {
        break missingId;
      }

      id = R.id.uiOperatorInfoView;
      PoiDetailInfoView uiOperatorInfoView = ViewBindings.findChildViewById(rootView, id);
      if (uiOperatorInfoView == null) {
        break missingId;
      }

      id = R.id.uiOperatorWebsite;
      ContactView uiOperatorWebsite = ViewBindings.findChildViewById(rootView, id);
      if (uiOperatorWebsite == null) {
        break missingId;
      }

      id = R.id.uiPaymentOptionsExpandableView;
      PoiDetailExpandableView uiPaymentOptionsExpandableView = ViewBindings.findChildViewById(rootView, id);
      if (uiPaymentOptionsExpandableView == null) {
        break missingId;
      }

      id = R.id.uiPriceComment;
      AppCompatTextView uiPriceComment = ViewBindings.findChildViewById(rootView, id);
      if (uiPriceComment == null) {
        break missingId;
      }

      id = R.id.uiPricesExpandableView;
      PoiDetailExpandableView uiPricesExpandableView = ViewBindings.findChildViewById(rootView, id);
      if (uiPricesExpandableView == null) {
        break missingId;
      }

      id = R.id.uiRequestParkTicketButton;
      RouteButton uiRequestParkTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRequestParkTicketButton == null) {
        break missingId;
      }

      id = R.id.uiResultHeader;
      ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiResultHeader == null) {
        break missingId;
      }

      id = R.id.uiRouteDetailRoot;
      ConstraintLayout uiRouteDetailRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteDetailRoot == null) {
        break missingId;
      }

      id = R.id.uiRouteSeparator;
      View uiRouteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteSeparator == null) {
        break missingId;
      }

      // Reached only if all ten views were found; casting rootView to NestedScrollView fails with
      // a ClassCastException for any other root type.
      return new FragmentBottomsheetShortTermParkingDetailBinding((NestedScrollView) rootView,
          uiOpeningHours, uiOperatorInfoView, uiOperatorWebsite, uiPaymentOptionsExpandableView,
          uiPriceComment, uiPricesExpandableView, uiRequestParkTicketButton, uiResultHeader,
          uiRouteDetailRoot, uiRouteSeparator);
    }
    // Converts the missing id to its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
