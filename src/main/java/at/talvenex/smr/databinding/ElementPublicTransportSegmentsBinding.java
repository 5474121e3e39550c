/*
 * Binds a scrolling strip of route segments: a ConstraintLayout root holding a
 * HorizontalScrollView, a LinearLayoutCompat field named uiRoot, and a gradient overlay image.
 * inflate builds it from R.layout.element_public_transport_segments. bind looks up the three
 * children in order and fails on the first missing one with a NullPointerException naming its id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementPublicTransportSegmentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite its name, this is a child found by id under the root, not the binding's root view;
   * getRoot() returns the ConstraintLayout. findChildViewById searches only below rootView, so it
   * cannot match the root itself.
   */
  @NonNull
  public final LinearLayoutCompat uiRoot;

  @NonNull
  public final HorizontalScrollView uiScrollView;

  @NonNull
  public final AppCompatImageView uiSegmentGradientOverlay;

  private ElementPublicTransportSegmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat uiRoot, @NonNull HorizontalScrollView uiScrollView,
      @NonNull AppCompatImageView uiSegmentGradientOverlay) {
    this.rootView = rootView;
    this.uiRoot = uiRoot;
    this.uiScrollView = uiScrollView;
    this.uiSegmentGradientOverlay = uiSegmentGradientOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPublicTransportSegmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's XML layout attributes are not converted to LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPublicTransportSegmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is a separate addView, which fails on a
    // null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.element_public_transport_segments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPublicTransportSegmentsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.uiRoot;
      LinearLayoutCompat uiRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiRoot == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      HorizontalScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      id = R.id.uiSegmentGradientOverlay;
      AppCompatImageView uiSegmentGradientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (uiSegmentGradientOverlay == null) {
        break missingId;
      }

      // The cast requires bind's root to be a ConstraintLayout.
      return new ElementPublicTransportSegmentsBinding((ConstraintLayout) rootView, uiRoot,
          uiScrollView, uiSegmentGradientOverlay);
    }
    // If only the overlay is missing, the first two lookups succeed and id is
    // R.id.uiSegmentGradientOverlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
