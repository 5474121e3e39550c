/*
 * Wraps the element_poi_empty_list_adapter_layout layout, a FrameLayout root holding one
 * PoiEmptyListView, so callers get that view as a typed field. inflate builds the tree and passes
 * its root to bind, which finds the child by id and returns the binding or throws.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiEmptyListView;

public final class ElementPoiEmptyListAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PoiEmptyListView uiPoiEmptyView;

  private ElementPoiEmptyListAdapterLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PoiEmptyListView uiPoiEmptyView) {
    this.rootView = rootView;
    this.uiPoiEmptyView = uiPoiEmptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiEmptyListAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiEmptyListAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_poi_empty_list_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiEmptyListAdapterLayoutBinding bind(@NonNull View rootView) {
    // With a single required child no labeled block is needed: the missing case throws right away,
    // naming the id through getResourceName.
    int id = R.id.uiPoiEmptyView;
    PoiEmptyListView uiPoiEmptyView = ViewBindings.findChildViewById(rootView, id);
    if (uiPoiEmptyView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout; any other type makes this cast throw ClassCastException
    // after the child was found.
    return new ElementPoiEmptyListAdapterLayoutBinding((FrameLayout) rootView, uiPoiEmptyView);
  }
}
