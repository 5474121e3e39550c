/*
 * Wraps the teaser item layout, which holds an icon image and a text under a ConstraintLayout
 * root. inflate produces the views, and bind resolves and checks both children before the
 * constructor stores them.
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

public final class ElementLoginTeaserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLoginTeaserItemIcon;

  @NonNull
  public final AppCompatTextView tvLoginTeaserItemText;

  /**
   * Private, so instances come only from bind, which ensures both references are non-null.
   */
  private ElementLoginTeaserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLoginTeaserItemIcon,
      @NonNull AppCompatTextView tvLoginTeaserItemText) {
    this.rootView = rootView;
    this.ivLoginTeaserItemIcon = ivLoginTeaserItemIcon;
    this.tvLoginTeaserItemText = tvLoginTeaserItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementLoginTeaserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementLoginTeaserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters suited to parent
    // without adding it; the caller decides about adding through attachToParent.
    View root = inflater.inflate(R.layout.element_login_teaser_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementLoginTeaserItemBinding bind(@NonNull View rootView) {
    int id;
    // ivLoginTeaserItemIcon is checked first, so when both children are missing the error names
    // the icon's id, not the text's.
    missingId: {
      id = R.id.ivLoginTeaserItemIcon;
      AppCompatImageView ivLoginTeaserItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginTeaserItemIcon == null) {
        break missingId;
      }

      id = R.id.tvLoginTeaserItemText;
      AppCompatTextView tvLoginTeaserItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTeaserItemText == null) {
        break missingId;
      }

      return new ElementLoginTeaserItemBinding((ConstraintLayout) rootView, ivLoginTeaserItemIcon,
          tvLoginTeaserItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
