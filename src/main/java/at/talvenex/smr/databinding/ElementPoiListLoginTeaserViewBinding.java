/*
 * Binds the element_poi_list_login_teaser_view layout: a ConstraintLayout root with a button, a
 * text view and an image view found by id. The root is exposed twice, as rootView and as
 * uiConstraintParent, both set from the same cast. inflate produces the tree and defers to bind. A
 * binding is returned only when all three children exist; otherwise a NullPointerException names
 * the first missing one.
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

public final class ElementPoiListLoginTeaserViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; kept as its own field alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout uiConstraintParent;

  @NonNull
  public final AppCompatButton uiEmptyButton;

  @NonNull
  public final AppCompatTextView uiEmptyInfo;

  @NonNull
  public final AppCompatImageView uiIcon;

  private ElementPoiListLoginTeaserViewBinding(@NonNull ConstraintLayout rootView,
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
  public static ElementPoiListLoginTeaserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiListLoginTeaserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching happens after inflation so the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.element_poi_list_login_teaser_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiListLoginTeaserViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // rather than the missing-id exception.
      ConstraintLayout uiConstraintParent = (ConstraintLayout) rootView;

      // Checked in the order button, info text, icon; if none of them exist, the message names
      // uiEmptyButton.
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

      return new ElementPoiListLoginTeaserViewBinding((ConstraintLayout) rootView,
          uiConstraintParent, uiEmptyButton, uiEmptyInfo, uiIcon);
    }
    // Reached only through a break, so id is the last one assigned, that of the failed search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
