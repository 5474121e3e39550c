/*
 * Gives typed access to the element_expanded_detail_two_line layout: a title and a subtitle
 * AppCompatTextView under a ConstraintLayout root. Inflation routes through bind, which looks up
 * the subtitle first and the title second. It returns a binding only if both exist.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementExpandedDetailTwoLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiSubtitleTv;

  @NonNull
  public final AppCompatTextView uiTitleTv;

  /**
   * Reached only from bind after both lookups have succeeded, so neither field is null on a
   * returned binding.
   */
  private ElementExpandedDetailTwoLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiSubtitleTv, @NonNull AppCompatTextView uiTitleTv) {
    this.rootView = rootView;
    this.uiSubtitleTv = uiSubtitleTv;
    this.uiTitleTv = uiTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementExpandedDetailTwoLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementExpandedDetailTwoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that the inflated root, not the parent, reaches bind.
    // Attaching follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_expanded_detail_two_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementExpandedDetailTwoLineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.uiSubtitleTv;
      AppCompatTextView uiSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (uiSubtitleTv == null) {
        break missingId;
      }

      id = R.id.uiTitleTv;
      AppCompatTextView uiTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (uiTitleTv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ElementExpandedDetailTwoLineBinding((ConstraintLayout) rootView, uiSubtitleTv,
          uiTitleTv);
    }
    // Because the subtitle is checked first, a layout lacking both views reports uiSubtitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
