/*
 * Gives typed access to a row made of a ConstraintLayout root with a checkbox, a title text, a
 * title holder layout and an options image. Callers inflate a fresh row or bind an existing view;
 * either way bind resolves the four children in a fixed order and stops at the first missing one.
 * The id variable carries that failing id out of the labeled block so the thrown message can name
 * it.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ElementFavoriteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox uiCheckbox;

  @NonNull
  public final AppCompatTextView uiFavoriteListTitle;

  @NonNull
  public final ConstraintLayout uiFavoriteListTitleHolder;

  @NonNull
  public final AppCompatImageView uiOptionsButton;

  private ElementFavoriteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox uiCheckbox, @NonNull AppCompatTextView uiFavoriteListTitle,
      @NonNull ConstraintLayout uiFavoriteListTitleHolder,
      @NonNull AppCompatImageView uiOptionsButton) {
    this.rootView = rootView;
    this.uiCheckbox = uiCheckbox;
    this.uiFavoriteListTitle = uiFavoriteListTitle;
    this.uiFavoriteListTitleHolder = uiFavoriteListTitleHolder;
    this.uiOptionsButton = uiOptionsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFavoriteListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // Order decides only which view is reported: if uiCheckbox is found but uiFavoriteListTitle
      // is absent, id equals R.id.uiFavoriteListTitle at the break and the message names that view
      // even if later ones are missing too.
      id = R.id.uiCheckbox;
      MaterialCheckBox uiCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (uiCheckbox == null) {
        break missingId;
      }

      id = R.id.uiFavoriteListTitle;
      AppCompatTextView uiFavoriteListTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteListTitle == null) {
        break missingId;
      }

      id = R.id.uiFavoriteListTitleHolder;
      ConstraintLayout uiFavoriteListTitleHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteListTitleHolder == null) {
        break missingId;
      }

      id = R.id.uiOptionsButton;
      AppCompatImageView uiOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiOptionsButton == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose top element is not a ConstraintLayout fails with
      // ClassCastException only after all four lookups succeed.
      return new ElementFavoriteListBinding((ConstraintLayout) rootView, uiCheckbox,
          uiFavoriteListTitle, uiFavoriteListTitleHolder, uiOptionsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
