/*
 * Binds the element_searchbar_route_button layout, which holds a drag handle image with a separate
 * View as its click area, a location icon, a nested ConstraintLayout, and two text views for a
 * number and a text. bind finds all six children by ID, in order, before the private constructor
 * runs. The two inflate overloads differ only in whether a parent is given and whether the root is
 * added to it. getRoot returns the outer ConstraintLayout.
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

public final class ElementSearchbarRouteButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  /**
   * Typed as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View uiDragHandleClickArea;

  @NonNull
  public final AppCompatImageView uiLocationIconIv;

  /**
   * Found by searching the root's children, unlike rootView, which is taken as passed in.
   */
  @NonNull
  public final ConstraintLayout uiLocationLayout;

  @NonNull
  public final AppCompatTextView uiLocationNumberTv;

  @NonNull
  public final AppCompatTextView uiLocationTextTv;

  private ElementSearchbarRouteButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiDragHandle, @NonNull View uiDragHandleClickArea,
      @NonNull AppCompatImageView uiLocationIconIv, @NonNull ConstraintLayout uiLocationLayout,
      @NonNull AppCompatTextView uiLocationNumberTv, @NonNull AppCompatTextView uiLocationTextTv) {
    this.rootView = rootView;
    this.uiDragHandle = uiDragHandle;
    this.uiDragHandleClickArea = uiDragHandleClickArea;
    this.uiLocationIconIv = uiLocationIconIv;
    this.uiLocationLayout = uiLocationLayout;
    this.uiLocationNumberTv = uiLocationNumberTv;
    this.uiLocationTextTv = uiLocationTextTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSearchbarRouteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSearchbarRouteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve the root's layout attributes. The root is added by hand
    // below, so attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.element_searchbar_route_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSearchbarRouteButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in a fixed order, and the first missing one ends the block with id naming
    // it. For example, if only uiLocationNumberTv is absent, the first four checks pass, the
    // message names uiLocationNumberTv, and uiLocationTextTv is never searched for.
    missingId: {
      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiDragHandleClickArea;
      View uiDragHandleClickArea = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandleClickArea == null) {
        break missingId;
      }

      id = R.id.uiLocationIconIv;
      AppCompatImageView uiLocationIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationIconIv == null) {
        break missingId;
      }

      id = R.id.uiLocationLayout;
      // The target type comes from the assignment, so a view with this ID that belongs to another
      // class fails with ClassCastException instead of the missing-view error.
      ConstraintLayout uiLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationLayout == null) {
        break missingId;
      }

      id = R.id.uiLocationNumberTv;
      AppCompatTextView uiLocationNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationNumberTv == null) {
        break missingId;
      }

      id = R.id.uiLocationTextTv;
      AppCompatTextView uiLocationTextTv = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationTextTv == null) {
        break missingId;
      }

      // The root is cast without a check, so it must be a ConstraintLayout or this line throws
      // ClassCastException.
      return new ElementSearchbarRouteButtonBinding((ConstraintLayout) rootView, uiDragHandle,
          uiDragHandleClickArea, uiLocationIconIv, uiLocationLayout, uiLocationNumberTv,
          uiLocationTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
