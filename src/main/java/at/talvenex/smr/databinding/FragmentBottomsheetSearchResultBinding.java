/*
 * Wraps the inflated search-result bottom sheet layout and holds a typed reference to each of its
 * named child views, so callers avoid repeated id lookups. Control enters through one of the two
 * inflate methods or directly through bind. Both inflate paths end in bind, which resolves every
 * child by id before the private constructor stores them. An instance is therefore only built once
 * all twenty child views are present, and it keeps no other state. A layout missing any of those
 * ids makes bind throw instead of returning a partly filled binding.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.CloseButton;
import at.talvenex.smr.ui.shared.FavoriteButton;
import at.talvenex.smr.ui.shared.PoiCategoryView;
import at.talvenex.smr.ui.shared.RouteButton;

/**
 * Implements ViewBinding so callers can treat it like any other binding and reach the layout
 * through getRoot.
 */
public final class FragmentBottomsheetSearchResultBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout, because bind casts the view it receives to this
   * type before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every view field below, this is final and assigned once in the constructor; none can be
   * null, because bind returns a binding only after each lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout uiAdditionalOptionsLayout;

  /**
   * Declared as a plain View, so callers get only the generic View methods, such as visibility,
   * without a cast.
   */
  @NonNull
  public final View uiCategorySeparator;

  @NonNull
  public final PoiCategoryView uiCategoryView;

  @NonNull
  public final AppCompatTextView uiCityTv;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final ConstraintLayout uiCoordinatesLayout;

  @NonNull
  public final AppCompatTextView uiCoordinatesText;

  @NonNull
  public final AppCompatTextView uiCoordinatesTitle;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final FavoriteButton uiFavoriteButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final AppCompatTextView uiHintDescriptionTv;

  @NonNull
  public final ConstraintLayout uiHintLayout;

  @NonNull
  public final AppCompatTextView uiHintTitleTv;

  @NonNull
  public final AppCompatImageView uiMoreOptionsButton;

  @NonNull
  public final RouteButton uiRouteButton;

  @NonNull
  public final View uiRouteSeparator;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final FrameLayout uiShowListButton;

  @NonNull
  public final AppCompatTextView uiStreetTv;

  /**
   * Private, so bind is the only way to create an instance; it stores the arguments as given and
   * makes no checks of its own.
   */
  private FragmentBottomsheetSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiAdditionalOptionsLayout, @NonNull View uiCategorySeparator,
      @NonNull PoiCategoryView uiCategoryView, @NonNull AppCompatTextView uiCityTv,
      @NonNull CloseButton uiCloseButton, @NonNull ConstraintLayout uiCoordinatesLayout,
      @NonNull AppCompatTextView uiCoordinatesText, @NonNull AppCompatTextView uiCoordinatesTitle,
      @NonNull AppCompatImageView uiDragHandle, @NonNull FavoriteButton uiFavoriteButton,
      @NonNull AppCompatTextView uiHeadlineTv, @NonNull AppCompatTextView uiHintDescriptionTv,
      @NonNull ConstraintLayout uiHintLayout, @NonNull AppCompatTextView uiHintTitleTv,
      @NonNull AppCompatImageView uiMoreOptionsButton, @NonNull RouteButton uiRouteButton,
      @NonNull View uiRouteSeparator, @NonNull ConstraintLayout uiSearchResultDetails,
      @NonNull FrameLayout uiShowListButton, @NonNull AppCompatTextView uiStreetTv) {
    this.rootView = rootView;
    this.uiAdditionalOptionsLayout = uiAdditionalOptionsLayout;
    this.uiCategorySeparator = uiCategorySeparator;
    this.uiCategoryView = uiCategoryView;
    this.uiCityTv = uiCityTv;
    this.uiCloseButton = uiCloseButton;
    this.uiCoordinatesLayout = uiCoordinatesLayout;
    this.uiCoordinatesText = uiCoordinatesText;
    this.uiCoordinatesTitle = uiCoordinatesTitle;
    this.uiDragHandle = uiDragHandle;
    this.uiFavoriteButton = uiFavoriteButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiHintDescriptionTv = uiHintDescriptionTv;
    this.uiHintLayout = uiHintLayout;
    this.uiHintTitleTv = uiHintTitleTv;
    this.uiMoreOptionsButton = uiMoreOptionsButton;
    this.uiRouteButton = uiRouteButton;
    this.uiRouteSeparator = uiRouteSeparator;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiShowListButton = uiShowListButton;
    this.uiStreetTv = uiStreetTv;
  }

  /**
   * Returns the same root view that bind received, so changes made through it show in the
   * displayed layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching. Without a parent,
   * LayoutInflater cannot turn the root's layout_ attributes into layout parameters, so the caller
   * must supply them when adding the view.
   */
  @NonNull
  public static FragmentBottomsheetSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater would return the parent
    // rather than the layout's own root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_search_result, parent, false);
    // When attaching, parent must be non-null; a null parent here ends in a NullPointerException
    // from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, bind receives the layout's own root, so both inflate paths produce the same
    // kind of binding.
    return bind(root);
  }

  /**
   * Can also be called on a view inflated elsewhere, as long as that view tree holds all the ids
   * looked up below.
   */
  @NonNull
  public static FragmentBottomsheetSearchResultBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it; the only
    // way out without a break is the return at the end of the block.
    missingId: {
      // id is overwritten before each lookup, so after a break it still holds the id that failed.
      // For example, if uiAdditionalOptionsLayout is found but uiCategorySeparator is not, id
      // equals R.id.uiCategorySeparator when the error is built.
      id = R.id.uiAdditionalOptionsLayout;
      // findChildViewById returns null when no view with this id is found under rootView. The
      // result is typed by assignment, so a view of another class carrying this id would fail here
      // with a ClassCastException.
      ConstraintLayout uiAdditionalOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsLayout == null) {
        break missingId;
      }

      id = R.id.uiCategorySeparator;
      View uiCategorySeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiCategorySeparator == null) {
        break missingId;
      }

      id = R.id.uiCategoryView;
      PoiCategoryView uiCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryView == null) {
        break missingId;
      }

      id = R.id.uiCityTv;
      AppCompatTextView uiCityTv = ViewBindings.findChildViewById(rootView, id);
      if (uiCityTv == null) {
        break missingId;
      }

      id = R.id.uiCloseButton;
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
        break missingId;
      }

      id = R.id.uiCoordinatesLayout;
      ConstraintLayout uiCoordinatesLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiCoordinatesLayout == null) {
        break missingId;
      }

      id = R.id.uiCoordinatesText;
      AppCompatTextView uiCoordinatesText = ViewBindings.findChildViewById(rootView, id);
      if (uiCoordinatesText == null) {
        break missingId;
      }

      id = R.id.uiCoordinatesTitle;
      AppCompatTextView uiCoordinatesTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiCoordinatesTitle == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiFavoriteButton;
      FavoriteButton uiFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteButton == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiHintDescriptionTv;
      AppCompatTextView uiHintDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHintDescriptionTv == null) {
        break missingId;
      }

      id = R.id.uiHintLayout;
      ConstraintLayout uiHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiHintLayout == null) {
        break missingId;
      }

      id = R.id.uiHintTitleTv;
      AppCompatTextView uiHintTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHintTitleTv == null) {
        break missingId;
      }

      id = R.id.uiMoreOptionsButton;
      AppCompatImageView uiMoreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreOptionsButton == null) {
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

      id = R.id.uiShowListButton;
      FrameLayout uiShowListButton = ViewBindings.findChildViewById(rootView, id);
      if (uiShowListButton == null) {
        break missingId;
      }

      id = R.id.uiStreetTv;
      AppCompatTextView uiStreetTv = ViewBindings.findChildViewById(rootView, id);
      if (uiStreetTv == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; rootView must be a ConstraintLayout, or
      // this cast throws a ClassCastException.
      return new FragmentBottomsheetSearchResultBinding((ConstraintLayout) rootView,
          uiAdditionalOptionsLayout, uiCategorySeparator, uiCategoryView, uiCityTv, uiCloseButton,
          uiCoordinatesLayout, uiCoordinatesText, uiCoordinatesTitle, uiDragHandle,
          uiFavoriteButton, uiHeadlineTv, uiHintDescriptionTv, uiHintLayout, uiHintTitleTv,
          uiMoreOptionsButton, uiRouteButton, uiRouteSeparator, uiSearchResultDetails,
          uiShowListButton, uiStreetTv);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException for an id unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of inflate or bind never receive a binding
    // with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
