/*
 * Binds the element_defined_location_item layout, exposing the item background, the location icon,
 * and the name and text views. inflate creates the tree and calls bind, which casts the root first
 * and then resolves each child by id. bind builds the binding only when all children are present.
 * uiDefinedLocationRoot and getRoot both return the root ConstraintLayout.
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

public final class ElementDefinedLocationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind obtains it by casting, not by id.
   */
  @NonNull
  public final ConstraintLayout uiDefinedLocationRoot;

  /**
   * Declared as a plain View, so a view of any type with this id is accepted.
   */
  @NonNull
  public final View uiItemBackground;

  @NonNull
  public final AppCompatImageView uiLocationIconIv;

  @NonNull
  public final AppCompatTextView uiLocationNameTv;

  @NonNull
  public final AppCompatTextView uiLocationTextTv;

  private ElementDefinedLocationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiDefinedLocationRoot, @NonNull View uiItemBackground,
      @NonNull AppCompatImageView uiLocationIconIv, @NonNull AppCompatTextView uiLocationNameTv,
      @NonNull AppCompatTextView uiLocationTextTv) {
    this.rootView = rootView;
    this.uiDefinedLocationRoot = uiDefinedLocationRoot;
    this.uiItemBackground = uiItemBackground;
    this.uiLocationIconIv = uiLocationIconIv;
    this.uiLocationNameTv = uiLocationNameTv;
    this.uiLocationTextTv = uiLocationTextTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementDefinedLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementDefinedLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; the separate attach step below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.element_defined_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementDefinedLocationItemBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws a
      // ClassCastException even when every child is present.
      ConstraintLayout uiDefinedLocationRoot = (ConstraintLayout) rootView;

      id = R.id.uiItemBackground;
      View uiItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (uiItemBackground == null) {
        break missingId;
      }

      id = R.id.uiLocationIconIv;
      AppCompatImageView uiLocationIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationIconIv == null) {
        break missingId;
      }

      id = R.id.uiLocationNameTv;
      AppCompatTextView uiLocationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationNameTv == null) {
        break missingId;
      }

      id = R.id.uiLocationTextTv;
      AppCompatTextView uiLocationTextTv = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationTextTv == null) {
        break missingId;
      }

      return new ElementDefinedLocationItemBinding((ConstraintLayout) rootView,
          uiDefinedLocationRoot, uiItemBackground, uiLocationIconIv, uiLocationNameTv,
          uiLocationTextTv);
    }
    // For example, if the background and the icon are found but uiLocationNameTv is absent, id is
    // R.id.uiLocationNameTv, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
