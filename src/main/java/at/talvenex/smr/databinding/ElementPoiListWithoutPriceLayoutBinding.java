/*
 * Wraps the element_poi_list_without_price_layout layout, whose FrameLayout root exposes no views
 * by id, so the binding holds only the root. inflate builds the tree, and bind casts and stores
 * it.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

public final class ElementPoiListWithoutPriceLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ElementPoiListWithoutPriceLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiListWithoutPriceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiListWithoutPriceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_poi_list_without_price_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiListWithoutPriceLayoutBinding bind(@NonNull View rootView) {
    // With no child lookup, this check alone keeps a null root out of the binding; a root that is
    // not a FrameLayout fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ElementPoiListWithoutPriceLayoutBinding((FrameLayout) rootView);
  }
}
