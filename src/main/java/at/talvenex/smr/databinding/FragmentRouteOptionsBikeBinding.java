/*
 * Wraps the bike route-options layout: a ConstraintLayout root holding two OptionsSwitchView
 * controls, a scroll view and an included reset button. bind finds each child by id, stopping at
 * the first missing one. It wraps the reset button's view in its own ViewGradientButtonBinding, so
 * that field exposes a binding rather than a raw view. inflate builds the root with layout params
 * from the optional parent and attaches it only when asked.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsSwitchView;

public final class FragmentRouteOptionsBikeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final OptionsSwitchView uiCyclingInfrastructure;

  @NonNull
  public final OptionsSwitchView uiInclines;

  @NonNull
  public final NestedScrollView uiScrollView;

  private FragmentRouteOptionsBikeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull OptionsSwitchView uiCyclingInfrastructure, @NonNull OptionsSwitchView uiInclines,
      @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiCyclingInfrastructure = uiCyclingInfrastructure;
    this.uiInclines = uiInclines;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteOptionsBikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteOptionsBikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_route_options_bike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteOptionsBikeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.gradientResetButton;
      // Fetched as a plain View because it is only handed to ViewGradientButtonBinding.bind below,
      // so no cast to a specific class is made here.
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any failure it raises surfaces before a
      // missing uiCyclingInfrastructure, uiInclines or uiScrollView could be reported.
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiCyclingInfrastructure;
      OptionsSwitchView uiCyclingInfrastructure = ViewBindings.findChildViewById(rootView, id);
      if (uiCyclingInfrastructure == null) {
        break missingId;
      }

      id = R.id.uiInclines;
      OptionsSwitchView uiInclines = ViewBindings.findChildViewById(rootView, id);
      if (uiInclines == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, after all four children were found.
      return new FragmentRouteOptionsBikeBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, uiCyclingInfrastructure, uiInclines, uiScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
