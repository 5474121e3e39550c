/*
 * Binds the camping detail bottom sheet, a NestedScrollView holding twelve typed children: a
 * header and drag handle, accessibility and partner info, opening hours, three contact views, a
 * route button with a plain View separator, and two layout containers. inflate either returns a
 * detached tree or adds it to the given parent, and in both cases the tree goes through bind. bind
 * resolves the twelve children by id in alphabetical field order and builds the binding only after
 * the last one, uiWebsite, is found; an absent child stops the scan and raises an exception naming
 * its id. Email, telephone and website all use ContactView.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.PoiDetailPartnerInfoView;
import at.talvenex.smr.ui.shared.PoiOpeningHoursView;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;

public final class FragmentBottomsheetCampingDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PoiDetailInfoView uiAccessibilityInfo;

  @NonNull
  public final LinearLayoutCompat uiContactItems;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  /**
   * Email, telephone and website share the ContactView type, so only the id tells them apart;
   * swapping their ids in the layout would swap these fields without any error in bind.
   */
  @NonNull
  public final ContactView uiEmail;

  @NonNull
  public final PoiOpeningHoursView uiOpeningHours;

  @NonNull
  public final PoiDetailPartnerInfoView uiPartnerParent;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final RouteButton uiRouteButton;

  /**
   * Typed as plain View, so any widget carrying this id binds without a cast failure.
   */
  @NonNull
  public final View uiRouteSeparator;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final ContactView uiTelephone;

  @NonNull
  public final ContactView uiWebsite;

  private FragmentBottomsheetCampingDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull PoiDetailInfoView uiAccessibilityInfo, @NonNull LinearLayoutCompat uiContactItems,
      @NonNull AppCompatImageView uiDragHandle, @NonNull ContactView uiEmail,
      @NonNull PoiOpeningHoursView uiOpeningHours,
      @NonNull PoiDetailPartnerInfoView uiPartnerParent, @NonNull ResultHeaderView uiResultHeader,
      @NonNull RouteButton uiRouteButton, @NonNull View uiRouteSeparator,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull ContactView uiTelephone,
      @NonNull ContactView uiWebsite) {
    this.rootView = rootView;
    this.uiAccessibilityInfo = uiAccessibilityInfo;
    this.uiContactItems = uiContactItems;
    this.uiDragHandle = uiDragHandle;
    this.uiEmail = uiEmail;
    this.uiOpeningHours = uiOpeningHours;
    this.uiPartnerParent = uiPartnerParent;
    this.uiResultHeader = uiResultHeader;
    this.uiRouteButton = uiRouteButton;
    this.uiRouteSeparator = uiRouteSeparator;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiTelephone = uiTelephone;
    this.uiWebsite = uiWebsite;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetCampingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as passing a null parent and false, so addView is never called.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetCampingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot is false so that the addView below is
    // the single attach, and attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_camping_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetCampingDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in "id".
    int id;
    // Example: if the layout lacks uiOpeningHours, the first four lookups succeed, id is left as
    // R.id.uiOpeningHours, and the remaining seven are skipped.
    missingId: {
      id = R.id.uiAccessibilityInfo;
      PoiDetailInfoView uiAccessibilityInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAccessibilityInfo == null) {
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

      id = R.id.uiOpeningHours;
      PoiOpeningHoursView uiOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (uiOpeningHours == null) {
        break missingId;
      }

      id = R.id.uiPartnerParent;
      PoiDetailPartnerInfoView uiPartnerParent = ViewBindings.findChildViewById(rootView, id);
      if (uiPartnerParent == null) {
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
      // A null here still breaks out even though the field is only a View, so the separator is
      // required like every other child.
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

      id = R.id.uiWebsite;
      ContactView uiWebsite = ViewBindings.findChildViewById(rootView, id);
      if (uiWebsite == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null, which is what lets every field be
      // declared NonNull.
      return new FragmentBottomsheetCampingDetailBinding((NestedScrollView) rootView,
          uiAccessibilityInfo, uiContactItems, uiDragHandle, uiEmail, uiOpeningHours,
          uiPartnerParent, uiResultHeader, uiRouteButton, uiRouteSeparator, uiSearchResultDetails,
          uiTelephone, uiWebsite);
    }
    // Reached only through a break, so id names exactly the child whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
