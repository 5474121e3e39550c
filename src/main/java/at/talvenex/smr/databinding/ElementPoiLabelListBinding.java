/*
 * Wraps the element_poi_label_list layout, whose root is itself a RecyclerView, so no child lookup
 * happens. bind only casts the root and stores it twice, as the root and as the uiRecyclerList
 * field.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

public final class ElementPoiLabelListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView; both fields refer to the inflated root.
   */
  @NonNull
  public final RecyclerView uiRecyclerList;

  private ElementPoiLabelListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView uiRecyclerList) {
    this.rootView = rootView;
    this.uiRecyclerList = uiRecyclerList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiLabelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiLabelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_poi_label_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiLabelListBinding bind(@NonNull View rootView) {
    // No child lookup dereferences rootView here, so this check is what stops a null root from
    // producing a binding; a root that is not a RecyclerView fails at the cast with
    // ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView uiRecyclerList = (RecyclerView) rootView;

    return new ElementPoiLabelListBinding((RecyclerView) rootView, uiRecyclerList);
  }
}
