/*
 * Binds the camping settings layout: a ConstraintLayout root holding a scroll view, two recycler
 * views, a favorites-only checkbox option, an additional options section, and two included layouts
 * (a large separator and a gradient reset button). inflate builds the view tree and passes it to
 * bind. Bind resolves each id in turn, wraps the two included layouts in their own binding
 * classes, and throws when an id is absent. The binding holds no state beyond these final
 * references, which are taken once at bind time.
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

public final class FragmentCampingSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included separator layout, not a View.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding filterSeparatorAdditionalOptions;

  /**
   * Also a nested binding, so the button's inner views are reached through it rather than through
   * fields of this class.
   */
  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final LinearLayoutCompat uiAdditionalOptionsLayout;

  @NonNull
  public final RecyclerView uiAdditionalOptionsRecycler;

  @NonNull
  public final AppCompatTextView uiAdditionalOptionsTitle;

  @NonNull
  public final RecyclerView uiCategoryRecycler;

  @NonNull
  public final OptionsCheckboxView uiFavoritesOnly;

  @NonNull
  public final NestedScrollView uiScrollView;

  private FragmentCampingSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ElementSharedLargeSeparatorBinding filterSeparatorAdditionalOptions,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull LinearLayoutCompat uiAdditionalOptionsLayout,
      @NonNull RecyclerView uiAdditionalOptionsRecycler,
      @NonNull AppCompatTextView uiAdditionalOptionsTitle,
      @NonNull RecyclerView uiCategoryRecycler, @NonNull OptionsCheckboxView uiFavoritesOnly,
      @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.filterSeparatorAdditionalOptions = filterSeparatorAdditionalOptions;
    this.gradientResetButton = gradientResetButton;
    this.uiAdditionalOptionsLayout = uiAdditionalOptionsLayout;
    this.uiAdditionalOptionsRecycler = uiAdditionalOptionsRecycler;
    this.uiAdditionalOptionsTitle = uiAdditionalOptionsTitle;
    this.uiCategoryRecycler = uiCategoryRecycler;
    this.uiFavoritesOnly = uiFavoritesOnly;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCampingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCampingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camping_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCampingSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filterSeparatorAdditionalOptions;
      // Included layouts are first found as plain Views and checked for null like the other
      // children, and only then wrapped, so a missing include reports its own id.
      View filterSeparatorAdditionalOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparatorAdditionalOptionsView == null) {
        break missingId;
      }
      // The nested bind receives the found view as its root; anything it throws propagates out of
      // this method before later ids are checked.
      ElementSharedLargeSeparatorBinding filterSeparatorAdditionalOptions = ElementSharedLargeSeparatorBinding.bind(filterSeparatorAdditionalOptionsView);

      id = R.id.gradientResetButton;
      View gradientResetButtonView = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButtonView == null) {
        break missingId;
      }
      ViewGradientButtonBinding gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButtonView);

      id = R.id.uiAdditionalOptionsLayout;
      LinearLayoutCompat uiAdditionalOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsLayout == null) {
        break missingId;
      }

      id = R.id.uiAdditionalOptionsRecycler;
      RecyclerView uiAdditionalOptionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsRecycler == null) {
        break missingId;
      }

      id = R.id.uiAdditionalOptionsTitle;
      AppCompatTextView uiAdditionalOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalOptionsTitle == null) {
        break missingId;
      }

      id = R.id.uiCategoryRecycler;
      RecyclerView uiCategoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryRecycler == null) {
        break missingId;
      }

      // The fixed order decides which id is reported: if both the checkbox and the scroll view are
      // missing, the message names uiFavoritesOnly, because its check comes first.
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

      // Only the root is cast here; the children already have their declared types from the
      // generic lookups above.
      return new FragmentCampingSettingsBinding((ConstraintLayout) rootView,
          filterSeparatorAdditionalOptions, gradientResetButton, uiAdditionalOptionsLayout,
          uiAdditionalOptionsRecycler, uiAdditionalOptionsTitle, uiCategoryRecycler,
          uiFavoritesOnly, uiScrollView);
    }
    // For example, this gives "at.talvenex.smr:id/uiScrollView" when the scroll view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so no FragmentCampingSettingsBinding exists whose fields point
    // at missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
