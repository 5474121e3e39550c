/*
 * Gives typed access to the views of the fragment_bottomsheet_main layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate it without attaching and pass the root to bind,
 * which can also be used on a tree inflated elsewhere. bind resolves twenty-one entries by ID, in
 * the same order as the field declarations. Two of them are included layouts: they are found as
 * plain views and then wrapped in their own binding classes through those classes' bind methods.
 * The root is stored twice, as rootView and as uiMainNestedScrollView. A single missing view
 * aborts the whole binding with a NullPointerException naming it.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.search.SearchButton;
import at.talvenex.smr.ui.shared.PoiCategoryView;
import at.talvenex.smr.ui.shared.PoiFilterButton;

/**
 * The public fields are final and non-null, filled only by bind through the private constructor.
 */
public final class FragmentBottomsheetMainBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A nested binding for an included layout, built from the view found under this ID. The views
   * inside that layout are reached through it rather than through fields of this class.
   */
  @NonNull
  public final ElementLoginTeaserBinding layoutLoginTeaser;

  /**
   * Same pattern as layoutLoginTeaser: the separator is an included layout, so callers get its
   * binding object, not the view.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding loginSeparator;

  @NonNull
  public final PoiCategoryView uiCategoryView;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ConstraintLayout uiLoginTeaserContainer;

  /**
   * The same object as rootView and as getRoot's result, since bind casts the root into this field
   * instead of looking it up.
   */
  @NonNull
  public final NestedScrollView uiMainNestedScrollView;

  @NonNull
  public final ImageView uiPoiCategoryDetailImg;

  @NonNull
  public final ConstraintLayout uiPoiContentContainer;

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

  /**
   * A child found by ID under the scroll view. It is distinct from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayoutCompat uiRoot;

  @NonNull
  public final ConstraintLayout uiSavedRouteContainer;

  @NonNull
  public final RecyclerView uiSavedRouteRv;

  @NonNull
  public final AppCompatTextView uiSavedRouteTitle;

  @NonNull
  public final SearchButton uiSearchButton;

  @NonNull
  public final AppCompatTextView uiSelectedPoiName;

  @NonNull
  public final AppCompatButton uiShowAllSavedRoutes;

  @NonNull
  public final PoiFilterButton uiTrafficPrognosisTimeButton;

  @NonNull
  public final TextView uiVersionNumber;

  /**
   * The argument order follows the field declaration order. bind passes the root first and the
   * nested bindings in place of the included views.
   */
  private FragmentBottomsheetMainBinding(@NonNull NestedScrollView rootView,
      @NonNull ElementLoginTeaserBinding layoutLoginTeaser,
      @NonNull ElementSharedLargeSeparatorBinding loginSeparator,
      @NonNull PoiCategoryView uiCategoryView, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ConstraintLayout uiLoginTeaserContainer,
      @NonNull NestedScrollView uiMainNestedScrollView, @NonNull ImageView uiPoiCategoryDetailImg,
      @NonNull ConstraintLayout uiPoiContentContainer, @NonNull ConstraintLayout uiPoiHeaderRoot,
      @NonNull RecyclerView uiPoiItemsRv, @NonNull LinearLayoutCompat uiPoiNameRoot,
      @NonNull PoiFilterButton uiPoiSettingButton, @NonNull PoiFilterButton uiPoiSortButton,
      @NonNull LinearLayoutCompat uiRoot, @NonNull ConstraintLayout uiSavedRouteContainer,
      @NonNull RecyclerView uiSavedRouteRv, @NonNull AppCompatTextView uiSavedRouteTitle,
      @NonNull SearchButton uiSearchButton, @NonNull AppCompatTextView uiSelectedPoiName,
      @NonNull AppCompatButton uiShowAllSavedRoutes,
      @NonNull PoiFilterButton uiTrafficPrognosisTimeButton, @NonNull TextView uiVersionNumber) {
    this.rootView = rootView;
    this.layoutLoginTeaser = layoutLoginTeaser;
    this.loginSeparator = loginSeparator;
    this.uiCategoryView = uiCategoryView;
    this.uiDragHandle = uiDragHandle;
    this.uiLoginTeaserContainer = uiLoginTeaserContainer;
    this.uiMainNestedScrollView = uiMainNestedScrollView;
    this.uiPoiCategoryDetailImg = uiPoiCategoryDetailImg;
    this.uiPoiContentContainer = uiPoiContentContainer;
    this.uiPoiHeaderRoot = uiPoiHeaderRoot;
    this.uiPoiItemsRv = uiPoiItemsRv;
    this.uiPoiNameRoot = uiPoiNameRoot;
    this.uiPoiSettingButton = uiPoiSettingButton;
    this.uiPoiSortButton = uiPoiSortButton;
    this.uiRoot = uiRoot;
    this.uiSavedRouteContainer = uiSavedRouteContainer;
    this.uiSavedRouteRv = uiSavedRouteRv;
    this.uiSavedRouteTitle = uiSavedRouteTitle;
    this.uiSearchButton = uiSearchButton;
    this.uiSelectedPoiName = uiSelectedPoiName;
    this.uiShowAllSavedRoutes = uiShowAllSavedRoutes;
    this.uiTrafficPrognosisTimeButton = uiTrafficPrognosisTimeButton;
    this.uiVersionNumber = uiVersionNumber;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's layout parameters are not derived from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added to parent manually
    // afterwards, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.layoutLoginTeaser;
      // Kept as a plain View because it is the root of an included layout. The typed views inside
      // it are resolved by ElementLoginTeaserBinding.bind on the next step.
      View layoutLoginTeaser = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginTeaser == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before any later view of
      // this layout is looked up.
      ElementLoginTeaserBinding binding_layoutLoginTeaser = ElementLoginTeaserBinding.bind(layoutLoginTeaser);

      id = R.id.loginSeparator;
      View loginSeparator = ViewBindings.findChildViewById(rootView, id);
      if (loginSeparator == null) {
        break missingId;
      }
      // The same two-step handling as the login teaser: find the included root by ID, then
      // delegate to the nested binding's bind.
      ElementSharedLargeSeparatorBinding binding_loginSeparator = ElementSharedLargeSeparatorBinding.bind(loginSeparator);

      id = R.id.uiCategoryView;
      PoiCategoryView uiCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryView == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiLoginTeaserContainer;
      ConstraintLayout uiLoginTeaserContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiLoginTeaserContainer == null) {
        break missingId;
      }

      // No lookup and no update of id here. A root that is not a NestedScrollView throws
      // ClassCastException, and a later missing view still reports its own ID.
      NestedScrollView uiMainNestedScrollView = (NestedScrollView) rootView;

      id = R.id.uiPoiCategoryDetailImg;
      ImageView uiPoiCategoryDetailImg = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiCategoryDetailImg == null) {
        break missingId;
      }

      id = R.id.uiPoiContentContainer;
      ConstraintLayout uiPoiContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiContentContainer == null) {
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

      // Unlike the scroll view, this entry is searched for like any other child, so a layout
      // without it fails with the missing-view error.
      id = R.id.uiRoot;
      LinearLayoutCompat uiRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiRoot == null) {
        break missingId;
      }

      id = R.id.uiSavedRouteContainer;
      ConstraintLayout uiSavedRouteContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiSavedRouteContainer == null) {
        break missingId;
      }

      id = R.id.uiSavedRouteRv;
      RecyclerView uiSavedRouteRv = ViewBindings.findChildViewById(rootView, id);
      if (uiSavedRouteRv == null) {
        break missingId;
      }

      id = R.id.uiSavedRouteTitle;
      AppCompatTextView uiSavedRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSavedRouteTitle == null) {
        break missingId;
      }

      id = R.id.uiSearchButton;
      SearchButton uiSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchButton == null) {
        break missingId;
      }

      id = R.id.uiSelectedPoiName;
      AppCompatTextView uiSelectedPoiName = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedPoiName == null) {
        break missingId;
      }

      id = R.id.uiShowAllSavedRoutes;
      AppCompatButton uiShowAllSavedRoutes = ViewBindings.findChildViewById(rootView, id);
      if (uiShowAllSavedRoutes == null) {
        break missingId;
      }

      id = R.id.uiTrafficPrognosisTimeButton;
      PoiFilterButton uiTrafficPrognosisTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficPrognosisTimeButton == null) {
        break missingId;
      }

      id = R.id.uiVersionNumber;
      TextView uiVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (uiVersionNumber == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views. The root is cast a second time
      // here for the rootView field.
      return new FragmentBottomsheetMainBinding((NestedScrollView) rootView,
          binding_layoutLoginTeaser, binding_loginSeparator, uiCategoryView, uiDragHandle,
          uiLoginTeaserContainer, uiMainNestedScrollView, uiPoiCategoryDetailImg,
          uiPoiContentContainer, uiPoiHeaderRoot, uiPoiItemsRv, uiPoiNameRoot, uiPoiSettingButton,
          uiPoiSortButton, uiRoot, uiSavedRouteContainer, uiSavedRouteRv, uiSavedRouteTitle,
          uiSearchButton, uiSelectedPoiName, uiShowAllSavedRoutes, uiTrafficPrognosisTimeButton,
          uiVersionNumber);
    }
    // The message names the first missing view, for example "Missing required view with ID:
    // at.talvenex.smr:id/uiSearchButton". Views after it in lookup order were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
