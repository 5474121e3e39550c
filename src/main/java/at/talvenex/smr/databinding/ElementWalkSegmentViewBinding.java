/*
 * Binds the walk segment layout: a ConstraintLayout holding a time text view and a transport icon.
 * Callers inflate through either inflate overload, or call bind on an existing view. bind checks
 * that both children exist; otherwise it throws with the missing view's resource name.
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

public final class ElementWalkSegmentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiTimeTv;

  @NonNull
  public final AppCompatImageView uiTransportIcon;

  private ElementWalkSegmentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiTimeTv, @NonNull AppCompatImageView uiTransportIcon) {
    this.rootView = rootView;
    this.uiTimeTv = uiTimeTv;
    this.uiTransportIcon = uiTransportIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementWalkSegmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementWalkSegmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_walk_segment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementWalkSegmentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both views are missing, only uiTimeTv is reported.
      id = R.id.uiTimeTv;
      AppCompatTextView uiTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (uiTimeTv == null) {
        break missingId;
      }

      id = R.id.uiTransportIcon;
      AppCompatImageView uiTransportIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportIcon == null) {
        break missingId;
      }

      // The root cast happens only after both lookups pass. It throws ClassCastException if the
      // root is of another type.
      return new ElementWalkSegmentViewBinding((ConstraintLayout) rootView, uiTimeTv,
          uiTransportIcon);
    }
    // The message names only the first missing id, not every absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
