/*
 * Binds the element_poi_list_item layout: a FrameLayout root holding one required PoiListView
 * found by id. Inflation goes through bind, which either returns a binding with that view set or
 * throws.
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
import at.talvenex.smr.ui.poi.PoiListView;

public final class ElementPoiListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PoiListView uiPoiItem;

  private ElementPoiListItemBinding(@NonNull FrameLayout rootView,
      @NonNull PoiListView uiPoiItem) {
    this.rootView = rootView;
    this.uiPoiItem = uiPoiItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the returned view is this layout's root; attaching with a
    // null parent would throw at addView.
    View root = inflater.inflate(R.layout.element_poi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.uiPoiItem;
      PoiListView uiPoiItem = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiItem == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails here with ClassCastException,
      // even though the child was found.
      return new ElementPoiListItemBinding((FrameLayout) rootView, uiPoiItem);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the layout entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
