/*
 * Wraps a slider block whose ConstraintLayout root holds a Material RangeSlider and two TextViews,
 * one for a title and one for a range, each exposed as a public final field. Inflation through
 * either overload ends in bind, and bind accepts an existing root too. bind checks the children in
 * the order tvSliderRange, tvSliderTitle, uiRangeSlider and constructs the instance only if all
 * are found. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.slider.RangeSlider;

public final class ElementTalvenexStepRangeSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSliderRange;

  @NonNull
  public final TextView tvSliderTitle;

  @NonNull
  public final RangeSlider uiRangeSlider;

  private ElementTalvenexStepRangeSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSliderRange, @NonNull TextView tvSliderTitle,
      @NonNull RangeSlider uiRangeSlider) {
    this.rootView = rootView;
    this.tvSliderRange = tvSliderRange;
    this.tvSliderTitle = tvSliderTitle;
    this.uiRangeSlider = uiRangeSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTalvenexStepRangeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not resolved against one, and the caller
    // must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTalvenexStepRangeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params, while attaching is left to addView below.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.element_talvenex_step_range_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTalvenexStepRangeSliderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed check breaks out at once. If tvSliderTitle and uiRangeSlider are both absent,
    // the message names tvSliderTitle only.
    missingId: {
      TextView tvSliderRange = ViewBindings.findChildViewById(rootView, R.id.tvSliderRange);
      if (tvSliderRange == null) {
        id = R.id.tvSliderRange;
        break missingId;
      }

      TextView tvSliderTitle = ViewBindings.findChildViewById(rootView, R.id.tvSliderTitle);
      if (tvSliderTitle == null) {
        id = R.id.tvSliderTitle;
        break missingId;
      }

      // A view under this ID that is not a RangeSlider throws ClassCastException at this
      // assignment rather than the missing-view message.
      RangeSlider uiRangeSlider = ViewBindings.findChildViewById(rootView, R.id.uiRangeSlider);
      if (uiRangeSlider == null) {
        id = R.id.uiRangeSlider;
        break missingId;
      }

      // The root is cast after all three lookups, so missing children are reported before any
      // mismatch in the root's type.
      return new ElementTalvenexStepRangeSliderBinding((ConstraintLayout) rootView, tvSliderRange,
          tvSliderTitle, uiRangeSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
