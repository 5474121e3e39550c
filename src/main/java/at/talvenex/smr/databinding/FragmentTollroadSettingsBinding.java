/*
 * Wraps the fragment_tollroad_settings layout in typed references. There are two nested bindings,
 * one for a large separator and one for the reset button, plus an additional-options container and
 * title, a favorites-only checkbox, a passability RecyclerView and a scroll view. inflate builds
 * the tree and passes it to bind. bind resolves the seven children in a fixed order, turns the two
 * nested views into their own bindings as it goes, and calls the private constructor only after
 * every lookup has succeeded. A missing child ends bind with a NullPointerException naming the
 * first absent ID.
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

public final class FragmentTollroadSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built by ElementSharedLargeSeparatorBinding.bind from the separator view, not
   * the raw view.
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

  private FragmentTollroadSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ElementSharedLargeSeparatorBinding filterSeparatorAdditionalOptions,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull LinearLayoutCompat uiAdditionalOptionsLayout,
      @NonNull AppCompatTextView uiAdditionalOptionsTitle,
      @NonNull OptionsCheckboxView uiFavoritesOnly, @NonNull RecyclerView uiPassabilityRecycler,
      @NonNull NestedScrollView uiScrollView) {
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
  public static FragmentTollroadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTollroadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tollroad_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTollroadSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: separator, button, options layout, title, checkbox, recycler,
      // scroll view. If both the title and the recycler are missing, the title's ID is the one
      // reported, because it is checked first.
      id = R.id.filterSeparatorAdditionalOptions;
      View filterSeparatorAdditionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparatorAdditionalOptions == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, before the later lookups. Any
      // exception it throws comes out before the remaining IDs are checked.
      ElementSharedLargeSeparatorBinding binding_filterSeparatorAdditionalOptions = ElementSharedLargeSeparatorBinding.bind(filterSeparatorAdditionalOptions);

      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      // The reset button is wrapped the same way as the separator. Its nested binding is stored in
      // place of the view.
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiAdditionalOptionsLayout;
      // findChildViewById infers the target type from this variable. A view with this ID that is
      // not a LinearLayoutCompat fails with ClassCastException here, not with the missing-view
      // error.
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

      // The argument order must match the constructor's parameter list, because several
      // neighbouring parameters share a type. The two nested bindings come first, then the plain
      // views in lookup order.
      return new FragmentTollroadSettingsBinding((ConstraintLayout) rootView,
          binding_filterSeparatorAdditionalOptions, binding_gradientResetButton, uiAdditionalOptionsLayout,
          uiAdditionalOptionsTitle, uiFavoritesOnly, uiPassabilityRecycler, uiScrollView);
    }
    // Only reached by a break, so id holds the first missing child's ID. getResourceName renders
    // it as "package:id/name" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
