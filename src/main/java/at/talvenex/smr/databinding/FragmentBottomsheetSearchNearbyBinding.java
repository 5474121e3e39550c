/*
 * Collects the views of the nearby-search bottom-sheet layout, whose root is a NestedScrollView,
 * into a holder with sixteen typed view fields. Both inflate overloads inflate the layout and hand
 * the root to bind. bind finds fifteen views by id among the root's descendants, and it uses the
 * root itself as the sixteenth, uiNestedScrollView. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id in field order. If all lookups succeed, it
 * builds the holder, and getRoot then returns the same NestedScrollView as uiNestedScrollView.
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
import at.talvenex.smr.ui.shared.PoiCategoryView;
import at.talvenex.smr.ui.shared.PoiFilterButton;

public final class FragmentBottomsheetSearchNearbyBinding implements ViewBinding {
  /**
   * This refers to the same object as uiNestedScrollView, since bind passes the root for both
   * constructor arguments.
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
  public final ConstraintLayout uiLocationInfoHolder;

  /**
   * This field is not looked up by id; bind assigns the root view to it directly.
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

  /**
   * uiPoiSettingButton, uiPoiSortButton and uiTrafficPrognosisTimeButton share the PoiFilterButton
   * type, so only their ids and their argument positions tell them apart, and swapping two of them
   * in the constructor call would still compile.
   */
  @NonNull
  public final PoiFilterButton uiPoiSettingButton;

  @NonNull
  public final PoiFilterButton uiPoiSortButton;

  /**
   * This is a ConstraintLayout found by id among the root's descendants, so it is a different view
   * from the NestedScrollView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final AppCompatTextView uiSearchNearbyDescription;

  @NonNull
  public final AppCompatTextView uiSearchNearbyTitle;

  @NonNull
  public final AppCompatTextView uiSelectedPoiName;

  @NonNull
  public final PoiFilterButton uiTrafficPrognosisTimeButton;

  /**
   * The constructor is private and called only from bind. The order of its parameters must match
   * the order of the arguments in bind, because several of them share a type.
   */
  private FragmentBottomsheetSearchNearbyBinding(@NonNull NestedScrollView rootView,
      @NonNull PoiCategoryView uiCategoryView, @NonNull CloseButton uiCloseButton,
      @NonNull AppCompatImageView uiDragHandle,
      @NonNull ConstraintLayout uiLocationInfoHolder,
      @NonNull NestedScrollView uiNestedScrollView, @NonNull ImageView uiPoiCategoryDetailImg,
      @NonNull ConstraintLayout uiPoiHeaderRoot, @NonNull RecyclerView uiPoiItemsRv,
      @NonNull LinearLayoutCompat uiPoiNameRoot, @NonNull PoiFilterButton uiPoiSettingButton,
      @NonNull PoiFilterButton uiPoiSortButton, @NonNull ConstraintLayout uiRoot,
      @NonNull AppCompatTextView uiSearchNearbyDescription,
      @NonNull AppCompatTextView uiSearchNearbyTitle,
      @NonNull AppCompatTextView uiSelectedPoiName,
      @NonNull PoiFilterButton uiTrafficPrognosisTimeButton) {
    this.rootView = rootView;
    this.uiCategoryView = uiCategoryView;
    this.uiCloseButton = uiCloseButton;
    this.uiDragHandle = uiDragHandle;
    this.uiLocationInfoHolder = uiLocationInfoHolder;
    this.uiNestedScrollView = uiNestedScrollView;
    this.uiPoiCategoryDetailImg = uiPoiCategoryDetailImg;
    this.uiPoiHeaderRoot = uiPoiHeaderRoot;
    this.uiPoiItemsRv = uiPoiItemsRv;
    this.uiPoiNameRoot = uiPoiNameRoot;
    this.uiPoiSettingButton = uiPoiSettingButton;
    this.uiPoiSortButton = uiPoiSortButton;
    this.uiRoot = uiRoot;
    this.uiSearchNearbyDescription = uiSearchNearbyDescription;
    this.uiSearchNearbyTitle = uiSearchNearbyTitle;
    this.uiSelectedPoiName = uiSelectedPoiName;
    this.uiTrafficPrognosisTimeButton = uiTrafficPrognosisTimeButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetSearchNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params, so the root keeps only what the layout
    // declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetSearchNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to size layout params and is told not to attach; attaching
    // is done below. If attachToParent is true, the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_search_nearby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetSearchNearbyBinding bind(@NonNull View rootView) {
    // Any view that is not found leaves the block with its id in "id".
    int id;
    // Each lookup writes its id before searching, so whatever value a break leaves in id names the
    // view that was missing. For example, if uiCategoryView through uiLocationInfoHolder are found
    // but uiPoiCategoryDetailImg is not, id holds R.id.uiPoiCategoryDetailImg and the later
    // lookups never run.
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

      id = R.id.uiLocationInfoHolder;
      ConstraintLayout uiLocationInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationInfoHolder == null) {
        break missingId;
      }

      // findChildViewById searches the root's children and their subtrees but not the root itself,
      // so the root is taken directly here instead. If the root is not a NestedScrollView, this
      // cast throws a ClassCastException after the first four lookups have already passed.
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

      id = R.id.uiRoot;
      ConstraintLayout uiRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiRoot == null) {
        break missingId;
      }

      id = R.id.uiSearchNearbyDescription;
      AppCompatTextView uiSearchNearbyDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchNearbyDescription == null) {
        break missingId;
      }

      id = R.id.uiSearchNearbyTitle;
      AppCompatTextView uiSearchNearbyTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchNearbyTitle == null) {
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

      // This is reached only when all fifteen lookups succeeded. The root is cast again for the
      // rootView argument, so getRoot and uiNestedScrollView return the same view.
      return new FragmentBottomsheetSearchNearbyBinding((NestedScrollView) rootView, uiCategoryView,
          uiCloseButton, uiDragHandle, uiLocationInfoHolder, uiNestedScrollView,
          uiPoiCategoryDetailImg, uiPoiHeaderRoot, uiPoiItemsRv, uiPoiNameRoot, uiPoiSettingButton,
          uiPoiSortButton, uiRoot, uiSearchNearbyDescription, uiSearchNearbyTitle, uiSelectedPoiName,
          uiTrafficPrognosisTimeButton);
    }
    // The resource name, for example at.talvenex.smr:id/uiPoiSortButton, goes into the exception
    // message, so a mismatch between layout and holder shows up by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
