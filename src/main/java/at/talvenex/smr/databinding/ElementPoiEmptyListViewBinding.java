/*
 * Holds typed references to the views of the element_poi_empty_list_view layout: a button, an info
 * text view and an icon inside a ConstraintLayout root. inflate creates the tree from the layout
 * and hands its root to bind. bind checks each child by id and returns a filled binding or throws
 * naming the first absent one. uiConstraintParent is the root itself, the same object getRoot
 * returns.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementPoiEmptyListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiConstraintParent;

  @NonNull
  public final AppCompatButton uiEmptyButton;

  @NonNull
  public final AppCompatTextView uiEmptyInfo;

  @NonNull
  public final AppCompatImageView uiIcon;

  private ElementPoiEmptyListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiConstraintParent, @NonNull AppCompatButton uiEmptyButton,
      @NonNull AppCompatTextView uiEmptyInfo, @NonNull AppCompatImageView uiIcon) {
    this.rootView = rootView;
    this.uiConstraintParent = uiConstraintParent;
    this.uiEmptyButton = uiEmptyButton;
    this.uiEmptyInfo = uiEmptyInfo;
    this.uiIcon = uiIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiEmptyListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiEmptyListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root that bind needs. When
    // attachToParent is true the root is added manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.element_poi_empty_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiEmptyListViewBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order uiEmptyButton, uiEmptyInfo, uiIcon. id is updated before
    // each search, so a break leaves it on the missing one.
    missingId: {
      // Casting first means a root of another type throws ClassCastException before any child
      // lookup.
      ConstraintLayout uiConstraintParent = (ConstraintLayout) rootView;
      id = R.id.uiEmptyButton;
      AppCompatButton uiEmptyButton = ViewBindings.findChildViewById(rootView, id);
      if (uiEmptyButton == null) {
        break missingId;
      }

      id = R.id.uiEmptyInfo;
      AppCompatTextView uiEmptyInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiEmptyInfo == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      return new ElementPoiEmptyListViewBinding((ConstraintLayout) rootView, uiConstraintParent,
          uiEmptyButton, uiEmptyInfo, uiIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
