/*
 * Gives typed access to the children of the fragment_passroad_settings layout, two of which are
 * included layouts carried as their own bindings rather than as views. inflate builds the tree and
 * hands its root to bind. bind looks up each id in field order, wraps the two included roots with
 * their own bind methods, and throws naming the first id that is missing.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.options.OptionsCheckboxView;

public final class FragmentPassroadSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding: its getRoot is the view found under this id, and its own fields reach into
   * the included layout.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding filterSeparatorAdditionalOptions;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final LinearLayoutCompat uiAdditionalOptionsLayout;

  @NonNull
  public final AppCompatTextView uiAdditionalOptionsTitle;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final RecyclerView uiPassabilityRecycler;

  @NonNull
  public final NestedScrollView uiScrollView;

  /**
   * Private so every instance passes through bind, which has already checked and wrapped each
   * argument.
   */
  private FragmentPassroadSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ElementSharedLargeSeparatorBinding filterSeparatorAdditionalOptions,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull LinearLayoutCompat uiAdditionalOptionsLayout,
      @NonNull AppCompatTextView uiAdditionalOptionsTitle,
      @NonNull OptionsCheckboxView uiFavoritesOnly,
      @NonNull RecyclerView uiPassabilityRecycler, @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.filterSeparatorAdditionalOptions = filterSeparatorAdditionalOptions;
    this.gradientResetButton = gradientResetButton;
    this.uiAdditionalOptionsLayout = uiAdditionalOptionsLayout;
    this.uiAdditionalOptionsTitle = uiAdditionalOptionsTitle;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiPassabilityRecycler = uiPassabilityRecycler;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPassroadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPassroadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root, not parent, while
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_passroad_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPassroadSettingsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.filterSeparatorAdditionalOptions;
      // Looked up as plain View because the included layout's binding, not this class, decides
      // what type its root must be.
      View filterSeparatorAdditionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparatorAdditionalOptions == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and may throw its own
      // missing-view error, naming an id from that layout, before any lookup below runs.
      ElementSharedLargeSeparatorBinding binding_filterSeparatorAdditionalOptions = ElementSharedLargeSeparatorBinding.bind(filterSeparatorAdditionalOptions);

      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiAdditionalOptionsLayout;
      // Lookups keep field order, so with gradientResetButton and uiScrollView both missing, the
      // error names gradientResetButton.
      LinearLayoutCompat uiAdditionalOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsLayout == null) {
        break missingId;
      }

      id = R.id.uiAdditionalOptionsTitle;
      AppCompatTextView uiAdditionalOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsTitle == null) {
        break missingId;
      }

      id = R.id.uiFavoritesOnly;
      OptionsCheckboxView uiFavoritesOnly = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoritesOnly == null) {
        break missingId;
      }

      id = R.id.uiPassabilityRecycler;
      RecyclerView uiPassabilityRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiPassabilityRecycler == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new FragmentPassroadSettingsBinding((ConstraintLayout) rootView,
          binding_filterSeparatorAdditionalOptions, binding_gradientResetButton,
          uiAdditionalOptionsLayout, uiAdditionalOptionsTitle, uiFavoritesOnly,
          uiPassabilityRecycler, uiScrollView);
    }
    // The numeric id is turned back into its resource name so the message says which layout entry
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
