/*
 * Wraps the fragment_settings_stations layout in typed references to three of its children: a
 * nested binding for the reset button, a favorites-only checkbox and a scroll view. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up each child by ID and only then
 * calls the private constructor, so an instance is created only when all three children are found.
 * If a child is missing, bind throws instead of returning partial references. getRoot returns the
 * ConstraintLayout root for the caller to place on screen.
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
import at.talvenex.smr.ui.options.OptionsCheckboxView;

public final class FragmentSettingsStationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding object that ViewGradientButtonBinding.bind builds from the view with this
   * ID, not the raw view.
   */
  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final NestedScrollView uiScrollView;

  private FragmentSettingsStationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull OptionsCheckboxView uiFavoritesOnly, @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsStationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can work out layout parameters. Attaching is done
    // by hand below, so passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_stations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsStationsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id naming the first
    // missing view. For example, if only uiScrollView is absent, the first two lookups succeed and
    // the message names uiScrollView.
    missingId: {
      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiFavoritesOnly;
      OptionsCheckboxView uiFavoritesOnly = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritesOnly == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      return new FragmentSettingsStationsBinding((ConstraintLayout) rootView, binding_gradientResetButton,
          uiFavoritesOnly, uiScrollView);
    }
    // getResourceName turns the integer ID into its "package:id/name" form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
