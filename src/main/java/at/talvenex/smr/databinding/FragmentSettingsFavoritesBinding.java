/*
 * Holds typed references to the views of the fragment_settings_favorites layout so callers can
 * reach them without repeated lookups. Both inflate overloads end in bind, and callers holding an
 * existing view tree can call bind directly. bind checks each required id in a fixed order and
 * either builds an instance with all nine references or throws, naming the first id it could not
 * find. Every field is final, so an instance stays tied to the one view tree it was bound to.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class FragmentSettingsFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final AppCompatTextView tvFavoriteListsCaption;

  @NonNull
  public final ConstraintLayout uiChipsContainer;

  @NonNull
  public final Flow uiChipsFlow;

  @NonNull
  public final RecyclerView uiFavoriteListsRv;

  @NonNull
  public final LinearLayout uiFiltersContainer;

  @NonNull
  public final SwipeRefreshLayout uiRefreshLayout;

  @NonNull
  public final NestedScrollView uiScrollView;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, which is
   * what lets every field carry NonNull.
   */
  private FragmentSettingsFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull AppCompatTextView tvFavoriteListsCaption,
      @NonNull ConstraintLayout uiChipsContainer, @NonNull Flow uiChipsFlow,
      @NonNull RecyclerView uiFavoriteListsRv, @NonNull LinearLayout uiFiltersContainer,
      @NonNull SwipeRefreshLayout uiRefreshLayout, @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.tvFavoriteListsCaption = tvFavoriteListsCaption;
    this.uiChipsContainer = uiChipsContainer;
    this.uiChipsFlow = uiChipsFlow;
    this.uiFavoriteListsRv = uiFavoriteListsRv;
    this.uiFiltersContainer = uiFiltersContainer;
    this.uiRefreshLayout = uiRefreshLayout;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true LayoutInflater returns the parent instead of
    // the layout root, which bind needs. Passing parent still gives the root layout params suited
    // to that container; attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_settings_favorites, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this labeled block and skips the return, so control
    // reaches the throw below only when a required view is absent, with id still holding the id
    // that failed.
    missingId: {
      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so any exception from
      // ViewGradientButtonBinding.bind propagates before the later ids here are checked.
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.tvFavoriteListsCaption;
      AppCompatTextView tvFavoriteListsCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteListsCaption == null) {
        break missingId;
      }

      id = R.id.uiChipsContainer;
      ConstraintLayout uiChipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiChipsContainer == null) {
        break missingId;
      }

      id = R.id.uiChipsFlow;
      Flow uiChipsFlow = ViewBindings.findChildViewById(rootView, id);
      if (uiChipsFlow == null) {
        break missingId;
      }

      id = R.id.uiFavoriteListsRv;
      RecyclerView uiFavoriteListsRv = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteListsRv == null) {
        break missingId;
      }

      id = R.id.uiFiltersContainer;
      LinearLayout uiFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiFiltersContainer == null) {
        break missingId;
      }

      id = R.id.uiRefreshLayout;
      SwipeRefreshLayout uiRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiRefreshLayout == null) {
        break missingId;
      }

      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      return new FragmentSettingsFavoritesBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, tvFavoriteListsCaption, uiChipsContainer, uiChipsFlow,
          uiFavoriteListsRv, uiFiltersContainer, uiRefreshLayout, uiScrollView);
    }
    // Example: if the first three ids resolve but uiChipsFlow is absent, id still equals
    // R.id.uiChipsFlow and the message ends with a name of the form package:id/uiChipsFlow. If the
    // id has no resource entry, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
