/*
 * Wraps the element_poi_group_list_adapter_layout layout, a FrameLayout root around one
 * PoiGroupListView, exposing that view as uiPoiGroupView. inflate creates the tree and forwards
 * the root to bind, which looks the child up by id and returns the binding or throws.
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
import at.talvenex.smr.ui.poi.PoiGroupListView;

public final class ElementPoiGroupListAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PoiGroupListView uiPoiGroupView;

  private ElementPoiGroupListAdapterLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PoiGroupListView uiPoiGroupView) {
    this.rootView = rootView;
    this.uiPoiGroupView = uiPoiGroupView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiGroupListAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiGroupListAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false returns the layout root itself. A non-null parent only provides layout
    // parameters unless attachToParent asks for the addView below.
    View root = inflater.inflate(R.layout.element_poi_group_list_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiGroupListAdapterLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.uiPoiGroupView;
    PoiGroupListView uiPoiGroupView = ViewBindings.findChildViewById(rootView, id);
    // A missing child throws at once with its resource name, so no instance is ever built without
    // a uiPoiGroupView.
    if (uiPoiGroupView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ElementPoiGroupListAdapterLayoutBinding((FrameLayout) rootView, uiPoiGroupView);
  }
}
