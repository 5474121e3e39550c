/*
 * Binds a layout whose root is a FrameLayout holding one image view. inflate builds it and passes
 * the root to bind, which finds uiImageView or throws a NullPointerException naming its id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementGalleryImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView uiImageView;

  private ElementGalleryImageItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView uiImageView) {
    this.rootView = rootView;
    this.uiImageView = uiImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementGalleryImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementGalleryImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_gallery_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementGalleryImageItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.uiImageView;
      // The search covers the root's descendants but not the root, so the image must be nested
      // inside the FrameLayout.
      AppCompatImageView uiImageView = ViewBindings.findChildViewById(rootView, id);
      if (uiImageView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, after the image
      // lookup has succeeded.
      return new ElementGalleryImageItemBinding((FrameLayout) rootView, uiImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
