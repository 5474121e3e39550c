/*
 * Inflates or wraps the gallery layout and keeps typed references to its image pager, tab
 * indicators, next and previous arrows and the controls container. Both inflate overloads end in
 * bind, which finds each child by id and hands all of them to the private constructor, so a
 * binding is only created when every view was found.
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
import androidx.viewpager2.widget.ViewPager2;

import at.talvenex.smr.R;

import com.google.android.material.tabs.TabLayout;

public final class ElementGalleryViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiControlsHolder;

  @NonNull
  public final ViewPager2 uiImages;

  @NonNull
  public final TabLayout uiIndicators;

  @NonNull
  public final AppCompatImageView uiNextArrow;

  @NonNull
  public final AppCompatImageView uiPreviousArrow;

  private ElementGalleryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiControlsHolder, @NonNull ViewPager2 uiImages,
      @NonNull TabLayout uiIndicators, @NonNull AppCompatImageView uiNextArrow,
      @NonNull AppCompatImageView uiPreviousArrow) {
    this.rootView = rootView;
    this.uiControlsHolder = uiControlsHolder;
    this.uiImages = uiImages;
    this.uiIndicators = uiIndicators;
    this.uiNextArrow = uiNextArrow;
    this.uiPreviousArrow = uiPreviousArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementGalleryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementGalleryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the call returns the layout root for bind to cast; parent is
    // still passed so the root's layout parameters are resolved against it.
    View root = inflater.inflate(R.layout.element_gallery_view, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementGalleryViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id it searched for. If
    // uiIndicators is absent, the break happens with id = R.id.uiIndicators, neither arrow is
    // searched, and the exception names uiIndicators.
    missingId: {
      id = R.id.uiControlsHolder;
      ConstraintLayout uiControlsHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiControlsHolder == null) {
        break missingId;
      }

      id = R.id.uiImages;
      ViewPager2 uiImages = ViewBindings.findChildViewById(rootView, id);
      if (uiImages == null) {
        break missingId;
      }

      id = R.id.uiIndicators;
      TabLayout uiIndicators = ViewBindings.findChildViewById(rootView, id);
      if (uiIndicators == null) {
        break missingId;
      }

      id = R.id.uiNextArrow;
      AppCompatImageView uiNextArrow = ViewBindings.findChildViewById(rootView, id);
      if (uiNextArrow == null) {
        break missingId;
      }

      id = R.id.uiPreviousArrow;
      AppCompatImageView uiPreviousArrow = ViewBindings.findChildViewById(rootView, id);
      if (uiPreviousArrow == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException even when
      // all five children exist.
      return new ElementGalleryViewBinding((ConstraintLayout) rootView, uiControlsHolder, uiImages,
          uiIndicators, uiNextArrow, uiPreviousArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
