/*
 * Binds the new-favorite-list layout: an icon, a title text and the ConstraintLayout root. bind
 * looks up the two children by id and exposes the root twice, through getRoot and through the
 * public uiRoot field, without searching for it.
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

public final class ElementNewFavoriteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final AppCompatTextView uiNewListTitle;

  /**
   * Holds the same object as rootView once bind has constructed the binding. This field is public,
   * while rootView is reached only through getRoot.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  private ElementNewFavoriteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiIcon, @NonNull AppCompatTextView uiNewListTitle,
      @NonNull ConstraintLayout uiRoot) {
    this.rootView = rootView;
    this.uiIcon = uiIcon;
    this.uiNewListTitle = uiNewListTitle;
    this.uiRoot = uiRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementNewFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementNewFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_new_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementNewFavoriteListBinding bind(@NonNull View rootView) {
    int id;
    // Only uiIcon and uiNewListTitle can break out of this block. uiRoot gets no lookup or null
    // check, so it never produces the missing-id error.
    missingId: {
      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiNewListTitle;
      AppCompatTextView uiNewListTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiNewListTitle == null) {
        break missingId;
      }

      // The root view itself carries the uiRoot id
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      // Passes the same cast root as both rootView and uiRoot; a root that is not a
      // ConstraintLayout has already thrown ClassCastException at the uiRoot cast above.
      return new ElementNewFavoriteListBinding((ConstraintLayout) rootView, uiIcon, uiNewListTitle,
          uiRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
