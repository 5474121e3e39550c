/*
 * Holds typed references to the views of the element_poi_detail_header layout: a ConstraintLayout
 * root, two image views and a title text view. Both inflate overloads build the tree from that
 * layout and hand its root to bind, which resolves every child by id and either returns a filled
 * instance or throws. bind can also be called directly on a tree inflated elsewhere. The root is
 * stored twice, as rootView behind getRoot and as the public uiContactViewRoot, and both refer to
 * the same object.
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

public final class ElementPoiDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiContactViewRoot;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final AppCompatImageView uiLabelIcon;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementPoiDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiContactViewRoot, @NonNull AppCompatImageView uiIcon,
      @NonNull AppCompatImageView uiLabelIcon, @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiContactViewRoot = uiContactViewRoot;
    this.uiIcon = uiIcon;
    this.uiLabelIcon = uiLabelIcon;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent. A
    // non-null parent still lends its layout parameters to that root.
    View root = inflater.inflate(R.layout.element_poi_detail_header, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so breaking out leaves id holding the first view
    // found missing, checked in the order uiIcon, uiLabelIcon, uiTitle.
    missingId: {
      ConstraintLayout uiContactViewRoot = (ConstraintLayout) rootView;
      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiLabelIcon;
      AppCompatImageView uiLabelIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiLabelIcon == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementPoiDetailHeaderBinding((ConstraintLayout) rootView, uiContactViewRoot,
          uiIcon, uiLabelIcon, uiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
