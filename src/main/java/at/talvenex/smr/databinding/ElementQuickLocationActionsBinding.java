/*
 * Holds typed references to the fourteen child views of the element_quick_location_actions layout
 * and to its ConstraintLayout root, so callers reach them as fields instead of searching the view
 * tree. Both inflate overloads inflate the layout and pass its root to bind. bind looks up every
 * child by ID in a fixed order and calls the private constructor only after all of them are found,
 * so an instance never holds a partial set. The fields are final and set once, and getRoot returns
 * the same root each time.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementQuickLocationActionsBinding implements ViewBinding {
  /**
   * The layout root; bind casts the passed view to ConstraintLayout, so a root of any other class
   * fails with ClassCastException before this is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields fall into three groups by prefix; the uiCurrentLocation group has no ArrowIconIv
   * field, unlike the uiFavoriteLocations and uiSelectFromMap groups, so code that treats the
   * groups alike must allow for that.
   */
  @NonNull
  public final ConstraintLayout uiCurrentLocation;

  @NonNull
  public final View uiCurrentLocationItemBackground;

  @NonNull
  public final AppCompatImageView uiCurrentLocationLocationIconIv;

  @NonNull
  public final AppCompatTextView uiCurrentLocationLocationNameTv;

  @NonNull
  public final ConstraintLayout uiFavoriteLocations;

  @NonNull
  public final AppCompatImageView uiFavoriteLocationsArrowIconIv;

  @NonNull
  public final View uiFavoriteLocationsItemBackground;

  @NonNull
  public final AppCompatImageView uiFavoriteLocationsLocationIconIv;

  @NonNull
  public final AppCompatTextView uiFavoriteLocationsLocationNameTv;

  @NonNull
  public final ConstraintLayout uiSelectFromMap;

  @NonNull
  public final AppCompatImageView uiSelectFromMapArrowIconIv;

  @NonNull
  public final View uiSelectFromMapItemBackground;

  @NonNull
  public final AppCompatImageView uiSelectFromMapLocationIconIv;

  @NonNull
  public final AppCompatTextView uiSelectFromMapLocationNameTv;

  /**
   * Private, so instances come only from bind, after each argument was checked non-null there; the
   * references are stored without further checks.
   */
  private ElementQuickLocationActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiCurrentLocation, @NonNull View uiCurrentLocationItemBackground,
      @NonNull AppCompatImageView uiCurrentLocationLocationIconIv,
      @NonNull AppCompatTextView uiCurrentLocationLocationNameTv,
      @NonNull ConstraintLayout uiFavoriteLocations,
      @NonNull AppCompatImageView uiFavoriteLocationsArrowIconIv,
      @NonNull View uiFavoriteLocationsItemBackground,
      @NonNull AppCompatImageView uiFavoriteLocationsLocationIconIv,
      @NonNull AppCompatTextView uiFavoriteLocationsLocationNameTv,
      @NonNull ConstraintLayout uiSelectFromMap,
      @NonNull AppCompatImageView uiSelectFromMapArrowIconIv,
      @NonNull View uiSelectFromMapItemBackground,
      @NonNull AppCompatImageView uiSelectFromMapLocationIconIv,
      @NonNull AppCompatTextView uiSelectFromMapLocationNameTv) {
    this.rootView = rootView;
    this.uiCurrentLocation = uiCurrentLocation;
    this.uiCurrentLocationItemBackground = uiCurrentLocationItemBackground;
    this.uiCurrentLocationLocationIconIv = uiCurrentLocationLocationIconIv;
    this.uiCurrentLocationLocationNameTv = uiCurrentLocationLocationNameTv;
    this.uiFavoriteLocations = uiFavoriteLocations;
    this.uiFavoriteLocationsArrowIconIv = uiFavoriteLocationsArrowIconIv;
    this.uiFavoriteLocationsItemBackground = uiFavoriteLocationsItemBackground;
    this.uiFavoriteLocationsLocationIconIv = uiFavoriteLocationsLocationIconIv;
    this.uiFavoriteLocationsLocationNameTv = uiFavoriteLocationsLocationNameTv;
    this.uiSelectFromMap = uiSelectFromMap;
    this.uiSelectFromMapArrowIconIv = uiSelectFromMapArrowIconIv;
    this.uiSelectFromMapItemBackground = uiSelectFromMapItemBackground;
    this.uiSelectFromMapLocationIconIv = uiSelectFromMapLocationIconIv;
    this.uiSelectFromMapLocationNameTv = uiSelectFromMapLocationNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout parameters from a parent and is not shown until the
   * caller adds it to a view tree.
   */
  @NonNull
  public static ElementQuickLocationActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementQuickLocationActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters; adding
    // happens separately below.
    View root = inflater.inflate(R.layout.element_quick_location_actions, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the exception is thrown while the root
    // stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ElementQuickLocationActionsBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its ID.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that was not
    // found; the order of the lookups decides which ID is reported when several are absent.
    missingId: {
      id = R.id.uiCurrentLocation;
      // findChildViewById searches below rootView and returns null if rootView is not a ViewGroup;
      // the result is cast to the declared type on assignment, so a view with this ID but another
      // class throws ClassCastException instead of the missing-view error.
      ConstraintLayout uiCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (uiCurrentLocation == null) {
        break missingId;
      }

      id = R.id.uiCurrentLocationItemBackground;
      View uiCurrentLocationItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (uiCurrentLocationItemBackground == null) {
        break missingId;
      }

      id = R.id.uiCurrentLocationLocationIconIv;
      AppCompatImageView uiCurrentLocationLocationIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiCurrentLocationLocationIconIv == null) {
        break missingId;
      }

      id = R.id.uiCurrentLocationLocationNameTv;
      AppCompatTextView uiCurrentLocationLocationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (uiCurrentLocationLocationNameTv == null) {
        break missingId;
      }

      id = R.id.uiFavoriteLocations;
      ConstraintLayout uiFavoriteLocations = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteLocations == null) {
        break missingId;
      }

      id = R.id.uiFavoriteLocationsArrowIconIv;
      AppCompatImageView uiFavoriteLocationsArrowIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteLocationsArrowIconIv == null) {
        break missingId;
      }

      id = R.id.uiFavoriteLocationsItemBackground;
      View uiFavoriteLocationsItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteLocationsItemBackground == null) {
        break missingId;
      }

      id = R.id.uiFavoriteLocationsLocationIconIv;
      AppCompatImageView uiFavoriteLocationsLocationIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteLocationsLocationIconIv == null) {
        break missingId;
      }

      id = R.id.uiFavoriteLocationsLocationNameTv;
      AppCompatTextView uiFavoriteLocationsLocationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteLocationsLocationNameTv == null) {
        break missingId;
      }

      id = R.id.uiSelectFromMap;
      ConstraintLayout uiSelectFromMap = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectFromMap == null) {
        break missingId;
      }

      id = R.id.uiSelectFromMapArrowIconIv;
      AppCompatImageView uiSelectFromMapArrowIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectFromMapArrowIconIv == null) {
        break missingId;
      }

      id = R.id.uiSelectFromMapItemBackground;
      View uiSelectFromMapItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectFromMapItemBackground == null) {
        break missingId;
      }

      id = R.id.uiSelectFromMapLocationIconIv;
      AppCompatImageView uiSelectFromMapLocationIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectFromMapLocationIconIv == null) {
        break missingId;
      }

      id = R.id.uiSelectFromMapLocationNameTv;
      AppCompatTextView uiSelectFromMapLocationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectFromMapLocationNameTv == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ElementQuickLocationActionsBinding((ConstraintLayout) rootView, uiCurrentLocation,
          uiCurrentLocationItemBackground, uiCurrentLocationLocationIconIv,
          uiCurrentLocationLocationNameTv, uiFavoriteLocations, uiFavoriteLocationsArrowIconIv,
          uiFavoriteLocationsItemBackground, uiFavoriteLocationsLocationIconIv,
          uiFavoriteLocationsLocationNameTv, uiSelectFromMap, uiSelectFromMapArrowIconIv,
          uiSelectFromMapItemBackground, uiSelectFromMapLocationIconIv,
          uiSelectFromMapLocationNameTv);
    }
    // getResourceName gives the full name in the form package:type/entry; for example, if only
    // uiSelectFromMapLocationNameTv is absent, every earlier lookup passes, id ends as
    // R.id.uiSelectFromMapLocationNameTv and the message ends in id/uiSelectFromMapLocationNameTv.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return: callers get a complete binding or an exception,
    // never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
