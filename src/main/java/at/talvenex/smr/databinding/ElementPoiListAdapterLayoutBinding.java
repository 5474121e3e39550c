/*
 * Binds the element_poi_list_adapter_layout tree, whose root is a SwipeRevealLayout, to typed
 * fields for two LinearLayout panes, an edit and a favorite image view, and a PoiListView. inflate
 * builds the tree and delegates to bind, which checks each id in turn and reports the first one
 * missing, so a returned binding always has every field set. The root appears in two fields,
 * rootView and uiParentSwipeContainer, which hold the same object.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiListView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

public final class ElementPoiListAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final LinearLayout uiBottomView;

  @NonNull
  public final AppCompatImageView uiEdit;

  @NonNull
  public final AppCompatImageView uiFavorite;

  @NonNull
  public final LinearLayout uiForegroundView;

  /**
   * The root view itself, not a child; identical to what getRoot returns.
   */
  @NonNull
  public final SwipeRevealLayout uiParentSwipeContainer;

  @NonNull
  public final PoiListView uiPoiView;

  private ElementPoiListAdapterLayoutBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull LinearLayout uiBottomView, @NonNull AppCompatImageView uiEdit,
      @NonNull AppCompatImageView uiFavorite, @NonNull LinearLayout uiForegroundView,
      @NonNull SwipeRevealLayout uiParentSwipeContainer, @NonNull PoiListView uiPoiView) {
    this.rootView = rootView;
    this.uiBottomView = uiBottomView;
    this.uiEdit = uiEdit;
    this.uiFavorite = uiFavorite;
    this.uiForegroundView = uiForegroundView;
    this.uiParentSwipeContainer = uiParentSwipeContainer;
    this.uiPoiView = uiPoiView;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiListAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiListAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that the inflater returns this layout's root, which
    // bind requires; with a null parent and attachToParent true, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.element_poi_list_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiListAdapterLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so if both uiEdit and uiPoiView
      // are absent, only uiEdit's name appears in the exception.
      id = R.id.uiBottomView;
      LinearLayout uiBottomView = ViewBindings.findChildViewById(rootView, id);
      if (uiBottomView == null) {
        break missingId;
      }

      id = R.id.uiEdit;
      AppCompatImageView uiEdit = ViewBindings.findChildViewById(rootView, id);
      if (uiEdit == null) {
        break missingId;
      }

      id = R.id.uiFavorite;
      AppCompatImageView uiFavorite = ViewBindings.findChildViewById(rootView, id);
      if (uiFavorite == null) {
        break missingId;
      }

      id = R.id.uiForegroundView;
      LinearLayout uiForegroundView = ViewBindings.findChildViewById(rootView, id);
      if (uiForegroundView == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than searched for among the
      // descendants. The cast needs the root to be a SwipeRevealLayout and leaves id untouched.
      SwipeRevealLayout uiParentSwipeContainer = (SwipeRevealLayout) rootView;

      id = R.id.uiPoiView;
      PoiListView uiPoiView = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiView == null) {
        break missingId;
      }

      return new ElementPoiListAdapterLayoutBinding((SwipeRevealLayout) rootView, uiBottomView,
          uiEdit, uiFavorite, uiForegroundView, uiParentSwipeContainer, uiPoiView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
