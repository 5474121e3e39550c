/*
 * Gives typed access to the ten child views of the traffic-detail bottom-sheet layout, among them
 * a camera RecyclerView and three PoiDetailInfoView rows. The inflate overloads build the tree and
 * delegate to bind, which also accepts an existing tree. bind resolves each child in turn and
 * constructs the binding only when all are present. Otherwise it throws with the resource name of
 * the first absent one.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.PoiDetailInfoView;
import at.talvenex.smr.ui.shared.ResultHeaderView;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class FragmentBottomsheetTrafficDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView uiCameraRv;

  @NonNull
  public final TextView uiCameraSectionTitle;

  @NonNull
  public final ConstraintLayout uiCamerasLayout;

  @NonNull
  public final PoiDetailInfoView uiDescriptionInfo;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final View uiSeparator;

  @NonNull
  public final PoiDetailInfoView uiSourceInfo;

  @NonNull
  public final PoiDetailInfoView uiValidityInfo;

  /**
   * Stores the already checked views. No lookup or validation happens here.
   */
  private FragmentBottomsheetTrafficDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView uiCameraRv, @NonNull TextView uiCameraSectionTitle,
      @NonNull ConstraintLayout uiCamerasLayout, @NonNull PoiDetailInfoView uiDescriptionInfo,
      @NonNull AppCompatImageView uiDragHandle, @NonNull ResultHeaderView uiResultHeader,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull View uiSeparator,
      @NonNull PoiDetailInfoView uiSourceInfo, @NonNull PoiDetailInfoView uiValidityInfo) {
    this.rootView = rootView;
    this.uiCameraRv = uiCameraRv;
    this.uiCameraSectionTitle = uiCameraSectionTitle;
    this.uiCamerasLayout = uiCamerasLayout;
    this.uiDescriptionInfo = uiDescriptionInfo;
    this.uiDragHandle = uiDragHandle;
    this.uiResultHeader = uiResultHeader;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiSeparator = uiSeparator;
    this.uiSourceInfo = uiSourceInfo;
    this.uiValidityInfo = uiValidityInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetTrafficDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetTrafficDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is returned and then passed to
    // bind. A non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_traffic_detail, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetTrafficDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // Lookups run in id name order, so with uiCameraRv and uiSeparator both absent, the
      // exception names uiCameraRv.
      id = R.id.uiCameraRv;
      RecyclerView uiCameraRv = ViewBindings.findChildViewById(rootView, id);
      if (uiCameraRv == null) {
        break missingId;
      }

      id = R.id.uiCameraSectionTitle;
      // Declared as TextView, so any TextView subclass with this id passes the cast on assignment.
      // An unrelated type throws ClassCastException.
      TextView uiCameraSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiCameraSectionTitle == null) {
        break missingId;
      }

      id = R.id.uiCamerasLayout;
      ConstraintLayout uiCamerasLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiCamerasLayout == null) {
        break missingId;
      }

      id = R.id.uiDescriptionInfo;
      PoiDetailInfoView uiDescriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiDescriptionInfo == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiResultHeader;
      ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiResultHeader == null) {
        break missingId;
      }

      id = R.id.uiSearchResultDetails;
      ConstraintLayout uiSearchResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchResultDetails == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      // Stored as a plain View, so the view with this id may be of any type.
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }

      id = R.id.uiSourceInfo;
      PoiDetailInfoView uiSourceInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiSourceInfo == null) {
        break missingId;
      }

      id = R.id.uiValidityInfo;
      PoiDetailInfoView uiValidityInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiValidityInfo == null) {
        break missingId;
      }

      // The cast of rootView to NestedScrollView happens only after all ten lookups succeed.
      // Another root type throws ClassCastException here.
      return new FragmentBottomsheetTrafficDetailBinding((NestedScrollView) rootView, uiCameraRv,
          uiCameraSectionTitle, uiCamerasLayout, uiDescriptionInfo, uiDragHandle, uiResultHeader,
          uiSearchResultDetails, uiSeparator, uiSourceInfo, uiValidityInfo);
    }
    // The message carries the full name, e.g. "at.talvenex.smr:id/uiCameraRv".
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, so callers that want to handle a layout lacking a required
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
