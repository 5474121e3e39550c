/*
 * Wraps the fragment_settings_traffic layout in typed references: a nested reset-button binding, a
 * favorites-only checkbox, a scroll view and a RecyclerView for the traffic options. The flow
 * matches the other settings bindings: inflate builds the tree, bind resolves the four children in
 * a fixed order, and the private constructor runs only after every lookup has succeeded. A missing
 * child stops bind with a NullPointerException that names the first absent ID.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsCheckboxView;

public final class FragmentSettingsTrafficBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final NestedScrollView uiScrollView;

  /**
   * The binding only exposes this RecyclerView; adapters and layout managers have to be set on it
   * by the caller.
   */
  @NonNull
  public final RecyclerView uiTrafficOptions;

  private FragmentSettingsTrafficBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull OptionsCheckboxView uiFavoritesOnly, @NonNull NestedScrollView uiScrollView,
      @NonNull RecyclerView uiTrafficOptions) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiScrollView = uiScrollView;
    this.uiTrafficOptions = uiTrafficOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the real parent but attachToParent false keeps the parent's layout
    // parameters. Adding the view by hand on the next lines gives the same result as attaching,
    // but bind still gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_settings_traffic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsTrafficBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order here (button, checkbox, scroll view, list) decides which ID gets reported
    // when more than one child is missing.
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

      id = R.id.uiTrafficOptions;
      RecyclerView uiTrafficOptions = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficOptions == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, and it needs the layout's root to be
      // a ConstraintLayout. Any other root type makes it throw ClassCastException.
      return new FragmentSettingsTrafficBinding((ConstraintLayout) rootView, binding_gradientResetButton,
          uiFavoritesOnly, uiScrollView, uiTrafficOptions);
    }
    // The error is reported as a NullPointerException carrying the resource name, not a null field
    // left for callers to trip over later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
