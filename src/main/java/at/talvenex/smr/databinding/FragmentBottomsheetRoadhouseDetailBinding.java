/*
 * Holds typed references to the roadhouse detail bottom sheet, a NestedScrollView holding a result
 * header, a route button and separator, a tab strip and a ViewPager2. The inflate methods build
 * the tree and hand its root to bind, which checks all eight children by id before calling the
 * private constructor. getRoot gives back the scroll view passed to bind.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ResultHeaderView;
import at.talvenex.smr.ui.shared.RouteButton;

import com.google.android.material.tabs.TabLayout;

public final class FragmentBottomsheetRoadhouseDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout fragmentHolder;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final ViewPager2 uiRoadhousePager;

  @NonNull
  public final TabLayout uiRoadhouseTab;

  @NonNull
  public final RouteButton uiRouteButton;

  /**
   * Typed as a plain View because bind does no cast beyond View for this id, so any view type in
   * the layout is accepted.
   */
  @NonNull
  public final View uiRouteSeparator;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  /**
   * Reached only from bind once all eight lookups have succeeded, so none of the final fields is
   * ever null.
   */
  private FragmentBottomsheetRoadhouseDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout fragmentHolder, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ResultHeaderView uiResultHeader, @NonNull ViewPager2 uiRoadhousePager,
      @NonNull TabLayout uiRoadhouseTab, @NonNull RouteButton uiRouteButton,
      @NonNull View uiRouteSeparator, @NonNull ConstraintLayout uiSearchResultDetails) {
    this.rootView = rootView;
    this.fragmentHolder = fragmentHolder;
    this.uiDragHandle = uiDragHandle;
    this.uiResultHeader = uiResultHeader;
    this.uiRoadhousePager = uiRoadhousePager;
    this.uiRoadhouseTab = uiRoadhouseTab;
    this.uiRouteButton = uiRouteButton;
    this.uiRouteSeparator = uiRouteSeparator;
    this.uiSearchResultDetails = uiSearchResultDetails;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetRoadhouseDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetRoadhouseDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; when attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_roadhouse_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from fragmentHolder to uiSearchResultDetails, and only the first missing id is
   * reported. For example, if the layout lacked both uiRoadhouseTab and uiRouteSeparator, the
   * error would name uiRoadhouseTab, because the block exits before uiRouteSeparator is tried.
   */
  @NonNull
  public static FragmentBottomsheetRoadhouseDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fragmentHolder;
      ConstraintLayout fragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHolder == null) {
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

      id = R.id.uiRoadhousePager;
      ViewPager2 uiRoadhousePager = ViewBindings.findChildViewById(rootView, id);
      if (uiRoadhousePager == null) {
        break missingId;
      }

      id = R.id.uiRoadhouseTab;
      TabLayout uiRoadhouseTab = ViewBindings.findChildViewById(rootView, id);
      if (uiRoadhouseTab == null) {
        break missingId;
      }

      id = R.id.uiRouteButton;
      RouteButton uiRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButton == null) {
        break missingId;
      }

      id = R.id.uiRouteSeparator;
      View uiRouteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteSeparator == null) {
        break missingId;
      }

      id = R.id.uiSearchResultDetails;
      ConstraintLayout uiSearchResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchResultDetails == null) {
        break missingId;
      }

      // The cast to NestedScrollView happens only here, after every lookup has passed, so a
      // missing child is always reported ahead of a wrong root type, which throws
      // ClassCastException.
      return new FragmentBottomsheetRoadhouseDetailBinding((NestedScrollView) rootView,
          fragmentHolder, uiDragHandle, uiResultHeader, uiRoadhousePager, uiRoadhouseTab,
          uiRouteButton, uiRouteSeparator, uiSearchResultDetails);
    }
    // Turns the failing numeric id into its resource name, for example an entry ending in
    // id/uiRoadhousePager, so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
