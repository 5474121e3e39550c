/*
 * Binds a layout made of a ConstraintLayout root holding one image view. bind looks up uiImageView
 * below the root and, if found, exposes the root a second time as uiRoot; a missing image view
 * ends in a NullPointerException naming its id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementFavoriteButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiImageView;

  @NonNull
  public final ConstraintLayout uiRoot;

  private ElementFavoriteButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiImageView, @NonNull ConstraintLayout uiRoot) {
    this.rootView = rootView;
    this.uiImageView = uiImageView;
    this.uiRoot = uiRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_favorite_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFavoriteButtonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.uiImageView;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so the image view must sit inside the layout.
      AppCompatImageView uiImageView = ViewBindings.findChildViewById(rootView, id);
      if (uiImageView == null) {
        break missingId;
      }

      // uiRoot is the same object as rootView, so getRoot and uiRoot are interchangeable; a
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      return new ElementFavoriteButtonBinding((ConstraintLayout) rootView, uiImageView, uiRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
