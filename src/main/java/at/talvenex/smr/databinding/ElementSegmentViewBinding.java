/*
 * Binds the element_segment_view layout: a LinearLayoutCompat root with a text view for a line
 * number and an image view for a transport icon. Callers inflate it, with or without a parent, or
 * bind a tree that already exists. bind looks up both children once, and the resulting fields
 * never change afterwards.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementSegmentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView uiLineNumberTv;

  @NonNull
  public final AppCompatImageView uiTransportIcon;

  private ElementSegmentViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView uiLineNumberTv, @NonNull AppCompatImageView uiTransportIcon) {
    this.rootView = rootView;
    this.uiLineNumberTv = uiLineNumberTv;
    this.uiTransportIcon = uiTransportIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSegmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSegmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the context for layout attributes; attachment is done by hand.
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.element_segment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSegmentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The text view is checked first, so if both children are missing the error names
    // uiLineNumberTv.
    missingId: {
      id = R.id.uiLineNumberTv;
      AppCompatTextView uiLineNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (uiLineNumberTv == null) {
        break missingId;
      }

      id = R.id.uiTransportIcon;
      AppCompatImageView uiTransportIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportIcon == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here, after both lookups have passed.
      return new ElementSegmentViewBinding((LinearLayoutCompat) rootView, uiLineNumberTv,
          uiTransportIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
