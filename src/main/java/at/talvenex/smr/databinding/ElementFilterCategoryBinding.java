/*
 * Gives typed access to an element made of a background view, an image, a progress bar and a text
 * inside a ConstraintLayout root. inflate builds the layout from resources and always delegates to
 * bind, so both entry points share the same checks. bind looks the four children up in order and
 * returns a binding only when all exist; otherwise the first absent id is turned into its resource
 * name and thrown.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View uiCategoryBg;

  @NonNull
  public final AppCompatImageView uiCategoryIv;

  @NonNull
  public final ProgressBar uiCategoryProgress;

  @NonNull
  public final AppCompatTextView uiCategoryTv;

  private ElementFilterCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View uiCategoryBg, @NonNull AppCompatImageView uiCategoryIv,
      @NonNull ProgressBar uiCategoryProgress, @NonNull AppCompatTextView uiCategoryTv) {
    this.rootView = rootView;
    this.uiCategoryBg = uiCategoryBg;
    this.uiCategoryIv = uiCategoryIv;
    this.uiCategoryProgress = uiCategoryProgress;
    this.uiCategoryTv = uiCategoryTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFilterCategoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.uiCategoryBg;
      // uiCategoryBg is typed as plain View, so any view type with this id satisfies the lookup;
      // the other three must match their declared classes or the assignment throws
      // ClassCastException.
      View uiCategoryBg = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryBg == null) {
        break missingId;
      }

      id = R.id.uiCategoryIv;
      AppCompatImageView uiCategoryIv = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryIv == null) {
        break missingId;
      }

      id = R.id.uiCategoryProgress;
      ProgressBar uiCategoryProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryProgress == null) {
        break missingId;
      }

      id = R.id.uiCategoryTv;
      AppCompatTextView uiCategoryTv = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryTv == null) {
        break missingId;
      }

      return new ElementFilterCategoryBinding((ConstraintLayout) rootView, uiCategoryBg, uiCategoryIv,
          uiCategoryProgress, uiCategoryTv);
    }
    // Runs only after a break; id then holds the last id assigned, e.g. R.id.uiCategoryProgress
    // when the background and image were found but the progress bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
