/*
 * Binds the search along route bottom sheet to seventeen typed public fields plus the root. Both
 * inflate methods end in bind, which walks the ids in field order, stops at the first missing one
 * with a NullPointerException naming it, and otherwise constructs the binding. One field,
 * uiNestedScrollView, is not looked up at all: it is the root view itself, so getRoot and that
 * field return the same object. Every other field is a descendant found by its id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import at.talvenex.smr.ui.shared.CloseButton;
import at.talvenex.smr.ui.shared.FavoriteButton;
import at.talvenex.smr.ui.shared.PoiCategoryView;
import at.talvenex.smr.ui.shared.PoiFilterButton;

public final class FragmentBottomsheetSearchAlongRouteBinding implements ViewBinding {
  /**
   * Same object as uiNestedScrollView; both come from casting the view that was passed to bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PoiCategoryView uiCategoryView;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final FavoriteButton uiFavoriteButton;

  @NonNull
  public final AppCompatImageView uiMoreOptionsButton;

  /**
   * Filled from the root rather than by an id lookup, so it can never be missing, and calls on it
   * act on the sheet's outermost scroll view.
   */
  @NonNull
  public final NestedScrollView uiNestedScrollView;

  @NonNull
  public final ImageView uiPoiCategoryDetailImg;

  @NonNull
  public final ConstraintLayout uiPoiHeaderRoot;

  @NonNull
  public final RecyclerView uiPoiItemsRv;

  @NonNull
  public final LinearLayoutCompat uiPoiNameRoot;

  @NonNull
  public final PoiFilterButton uiPoiSettingButton;

  @NonNull
  public final PoiFilterButton uiPoiSortButton;

  @NonNull
  public final PoiFilterButton uiPoisAlongRouteSettingButton;

  /**
   * A descendant ConstraintLayout looked up by id; it is not the object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final AppCompatTextView uiSearchAlongRouteTitle;

  @NonNull
  public final AppCompatTextView uiSelectedPoiName;

  @NonNull
  public final PoiFilterButton uiTrafficPrognosisTimeButton;

  /**
   * Private; only bind calls it, and bind passes the root twice, once as rootView and once as
   * uiNestedScrollView.
   */
  private FragmentBottomsheetSearchAlongRouteBinding(@NonNull NestedScrollView rootView,
      @NonNull PoiCategoryView uiCategoryView, @NonNull CloseButton uiCloseButton,
      @NonNull AppCompatImageView uiDragHandle, @NonNull FavoriteButton uiFavoriteButton,
      @NonNull AppCompatImageView uiMoreOptionsButton,
      @NonNull NestedScrollView uiNestedScrollView, @NonNull ImageView uiPoiCategoryDetailImg,
      @NonNull ConstraintLayout uiPoiHeaderRoot, @NonNull RecyclerView uiPoiItemsRv,
      @NonNull LinearLayoutCompat uiPoiNameRoot, @NonNull PoiFilterButton uiPoiSettingButton,
      @NonNull PoiFilterButton uiPoiSortButton,
      @NonNull PoiFilterButton uiPoisAlongRouteSettingButton, @NonNull ConstraintLayout uiRoot,
      @NonNull AppCompatTextView uiSearchAlongRouteTitle,
      @NonNull AppCompatTextView uiSelectedPoiName,
      @NonNull PoiFilterButton uiTrafficPrognosisTimeButton) {
    this.rootView = rootView;
    this.uiCategoryView = uiCategoryView;
    this.uiCloseButton = uiCloseButton;
    this.uiDragHandle = uiDragHandle;
    this.uiFavoriteButton = uiFavoriteButton;
    this.uiMoreOptionsButton = uiMoreOptionsButton;
    this.uiNestedScrollView = uiNestedScrollView;
    this.uiPoiCategoryDetailImg = uiPoiCategoryDetailImg;
    this.uiPoiHeaderRoot = uiPoiHeaderRoot;
    this.uiPoiItemsRv = uiPoiItemsRv;
    this.uiPoiNameRoot = uiPoiNameRoot;
    this.uiPoiSettingButton = uiPoiSettingButton;
    this.uiPoiSortButton = uiPoiSortButton;
    this.uiPoisAlongRouteSettingButton = uiPoisAlongRouteSettingButton;
    this.uiRoot = uiRoot;
    this.uiSearchAlongRouteTitle = uiSearchAlongRouteTitle;
    this.uiSelectedPoiName = uiSelectedPoiName;
    this.uiTrafficPrognosisTimeButton = uiTrafficPrognosisTimeButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the new tree gets no layout parameters from a container and is not attached,
   * so the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static FragmentBottomsheetSearchAlongRouteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetSearchAlongRouteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps root as this layout's
    // NestedScrollView, which both casts in bind need. Had the inflater attached the view itself,
    // it would have returned the parent instead. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_search_along_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks sixteen ids in field order, and the first absent one stops the search. For example, if
   * uiDragHandle and uiPoiItemsRv are both missing, only uiDragHandle is named in the exception.
   */
  @NonNull
  public static FragmentBottomsheetSearchAlongRouteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.uiCategoryView;
      PoiCategoryView uiCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryView == null) {
        break missingId;
      }

      id = R.id.uiCloseButton;
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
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

      id = R.id.uiMoreOptionsButton;
      AppCompatImageView uiMoreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreOptionsButton == null) {
        break missingId;
      }

      // Taken from the root rather than from findChildViewById, which searches only below the view
      // it is given and so would not match the root itself. This cast runs before the remaining
      // lookups, so a root of another type throws ClassCastException even if later ids are
      // missing.
      NestedScrollView uiNestedScrollView = (NestedScrollView) rootView;

      id = R.id.uiPoiCategoryDetailImg;
      ImageView uiPoiCategoryDetailImg = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiCategoryDetailImg == null) {
        break missingId;
      }

      id = R.id.uiPoiHeaderRoot;
      ConstraintLayout uiPoiHeaderRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiHeaderRoot == null) {
        break missingId;
      }

      id = R.id.uiPoiItemsRv;
      RecyclerView uiPoiItemsRv = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiItemsRv == null) {
        break missingId;
      }

      id = R.id.uiPoiNameRoot;
      LinearLayoutCompat uiPoiNameRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiNameRoot == null) {
        break missingId;
      }

      id = R.id.uiPoiSettingButton;
      PoiFilterButton uiPoiSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiSettingButton == null) {
        break missingId;
      }

      id = R.id.uiPoiSortButton;
      PoiFilterButton uiPoiSortButton = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiSortButton == null) {
        break missingId;
      }

      id = R.id.uiPoisAlongRouteSettingButton;
      PoiFilterButton uiPoisAlongRouteSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (uiPoisAlongRouteSettingButton == null) {
        break missingId;
      }

      id = R.id.uiRoot;
      ConstraintLayout uiRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiRoot == null) {
        break missingId;
      }

      id = R.id.uiSearchAlongRouteTitle;
      AppCompatTextView uiSearchAlongRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchAlongRouteTitle == null) {
        break missingId;
      }

      id = R.id.uiSelectedPoiName;
      AppCompatTextView uiSelectedPoiName = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedPoiName == null) {
        break missingId;
      }

      id = R.id.uiTrafficPrognosisTimeButton;
      PoiFilterButton uiTrafficPrognosisTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficPrognosisTimeButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. This second cast of rootView cannot fail,
      // because the same cast already passed above.
      return new FragmentBottomsheetSearchAlongRouteBinding((NestedScrollView) rootView,
          uiCategoryView, uiCloseButton, uiDragHandle, uiFavoriteButton, uiMoreOptionsButton,
          uiNestedScrollView, uiPoiCategoryDetailImg, uiPoiHeaderRoot, uiPoiItemsRv, uiPoiNameRoot,
          uiPoiSettingButton, uiPoiSortButton, uiPoisAlongRouteSettingButton, uiRoot,
          uiSearchAlongRouteTitle, uiSelectedPoiName, uiTrafficPrognosisTimeButton);
    }
    // Resolves the id left by the failed check to its package:type/entry name, e.g. "Missing
    // required view with ID: <package>:id/uiPoiSortButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
