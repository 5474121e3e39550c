/*
 * Binds the search along route settings sheet, rooted in a ConstraintLayout, to its title,
 * description, distance label, distance slider and finish button. Both inflate methods hand the
 * new root to bind. bind checks the five ids in order and either constructs the binding or throws
 * NullPointerException naming the first id it could not find.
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
import at.talvenex.smr.ui.shared.DistanceSlider;

import com.google.android.material.button.MaterialButton;

public final class FragmentBottomsheetSearchAlongRouteSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiDescription;

  @NonNull
  public final AppCompatTextView uiDistanceLabel;

  @NonNull
  public final DistanceSlider uiDistanceSlider;

  @NonNull
  public final MaterialButton uiFinishButton;

  @NonNull
  public final AppCompatTextView uiTitle;

  /**
   * Private; reachable only through bind, after all five views have been found.
   */
  private FragmentBottomsheetSearchAlongRouteSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiDescription, @NonNull AppCompatTextView uiDistanceLabel,
      @NonNull DistanceSlider uiDistanceSlider, @NonNull MaterialButton uiFinishButton,
      @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiDescription = uiDescription;
    this.uiDistanceLabel = uiDistanceLabel;
    this.uiDistanceSlider = uiDistanceSlider;
    this.uiFinishButton = uiFinishButton;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetSearchAlongRouteSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout parameters and stays unattached until
    // the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetSearchAlongRouteSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned root is this layout's ConstraintLayout, not the
    // parent. A given parent only supplies layout parameters until the addView below, and that
    // call needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_search_along_route_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is uiDescription, uiDistanceLabel, uiDistanceSlider, uiFinishButton, uiTitle.
   * For example, with uiDistanceSlider and uiTitle both missing, id ends as R.id.uiDistanceSlider
   * and only that view is reported.
   */
  @NonNull
  public static FragmentBottomsheetSearchAlongRouteSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.uiDescription;
      AppCompatTextView uiDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDescription == null) {
        break missingId;
      }

      id = R.id.uiDistanceLabel;
      AppCompatTextView uiDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiDistanceLabel == null) {
        break missingId;
      }

      id = R.id.uiDistanceSlider;
      DistanceSlider uiDistanceSlider = ViewBindings.findChildViewById(rootView, id);
      if (uiDistanceSlider == null) {
        break missingId;
      }

      id = R.id.uiFinishButton;
      // MaterialButton comes from the Material Components library. A view of another class under
      // this id throws ClassCastException at this assignment instead of reaching the null check.
      MaterialButton uiFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishButton == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of another type throws ClassCastException only after all
      // five lookups pass.
      return new FragmentBottomsheetSearchAlongRouteSettingsBinding((ConstraintLayout) rootView,
          uiDescription, uiDistanceLabel, uiDistanceSlider, uiFinishButton, uiTitle);
    }
    // Builds the message from the resource name, so a failure reads, for example, "Missing
    // required view with ID: <package>:id/uiTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
