/*
 * Binds a ConstraintLayout row holding an action icon and a title text, and exposes the root
 * itself a second time as uiRoot. inflate builds the row from its layout and always finishes in
 * bind. bind resolves ivActionIcon then uiNewListTitle and throws, naming the first one missing,
 * before the root is ever cast.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementFavoritesheetNewFavoriteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivActionIcon;

  @NonNull
  public final AppCompatTextView uiNewListTitle;

  @NonNull
  public final ConstraintLayout uiRoot;

  private ElementFavoritesheetNewFavoriteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivActionIcon, @NonNull AppCompatTextView uiNewListTitle,
      @NonNull ConstraintLayout uiRoot) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.uiNewListTitle = uiNewListTitle;
    this.uiRoot = uiRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFavoritesheetNewFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFavoritesheetNewFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_favoritesheet_new_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFavoritesheetNewFavoriteListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ivActionIcon;
      // ivActionIcon is declared as a plain ImageView, so any ImageView subclass with this id is
      // accepted.
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.uiNewListTitle;
      AppCompatTextView uiNewListTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiNewListTitle == null) {
        break missingId;
      }

      // uiRoot is the root itself, so listeners or changes set on it apply to the whole row; it
      // and getRoot return the same object.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      return new ElementFavoritesheetNewFavoriteListBinding((ConstraintLayout) rootView, ivActionIcon,
          uiNewListTitle, uiRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
