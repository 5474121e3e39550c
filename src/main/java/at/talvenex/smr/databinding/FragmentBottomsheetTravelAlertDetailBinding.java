/*
 * Holds typed references to the views of the travel alert detail bottom sheet layout, so callers
 * reach them through fields instead of repeated lookups. Either inflate overload builds the layout
 * and hands its root to bind. Bind finds each required child by id, checks each for null in a
 * fixed order, and only then calls the private constructor. The ConstraintLayout at the root is
 * stored twice, as the private root and as uiRouteDetailRoot. A layout lacking any required id
 * makes bind throw, so no binding exists with a null field.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.ExpandableTextView;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.ResultHeaderView;

public final class FragmentBottomsheetTravelAlertDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableTextView uiDescriptionInfo;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final ConstraintLayout uiRouteDetailRoot;

  @NonNull
  public final ContactView uiSource;

  @NonNull
  public final PoiDetailInfoView uiValidityInfo;

  private FragmentBottomsheetTravelAlertDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableTextView uiDescriptionInfo, @NonNull ResultHeaderView uiResultHeader,
      @NonNull ConstraintLayout uiRouteDetailRoot, @NonNull ContactView uiSource,
      @NonNull PoiDetailInfoView uiValidityInfo) {
    this.rootView = rootView;
    this.uiDescriptionInfo = uiDescriptionInfo;
    this.uiResultHeader = uiResultHeader;
    this.uiRouteDetailRoot = uiRouteDetailRoot;
    this.uiSource = uiSource;
    this.uiValidityInfo = uiValidityInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetTravelAlertDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetTravelAlertDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params from it, while attaching is
    // done separately below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_travel_alert_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetTravelAlertDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.uiDescriptionInfo;
      ExpandableTextView uiDescriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiDescriptionInfo == null) {
        break missingId;
      }

      id = R.id.uiResultHeader;
      ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiResultHeader == null) {
        break missingId;
      }

      // The root itself carries this id, and findChildViewById searches only below the root, so
      // the root is cast instead of looked up; a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      ConstraintLayout uiRouteDetailRoot = (ConstraintLayout) rootView;

      id = R.id.uiSource;
      ContactView uiSource = ViewBindings.findChildViewById(rootView, id);
      if (uiSource == null) {
        break missingId;
      }

      id = R.id.uiValidityInfo;
      PoiDetailInfoView uiValidityInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiValidityInfo == null) {
        break missingId;
      }

      return new FragmentBottomsheetTravelAlertDetailBinding((ConstraintLayout) rootView,
          uiDescriptionInfo, uiResultHeader, uiRouteDetailRoot, uiSource, uiValidityInfo);
    }
    // For example, a missing uiSource yields "Missing required view with ID:
    // at.talvenex.smr:id/uiSource".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
