/*
 * Binds a row made of a title text and a radio button inside a ConstraintLayout root. Both inflate
 * overloads end in bind, which resolves uiFavoriteListTitle and then uiSelector; if either is
 * absent, the labeled block is left early and a NullPointerException names the missing id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementFavoritesheetSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiFavoriteListTitle;

  @NonNull
  public final AppCompatRadioButton uiSelector;

  private ElementFavoritesheetSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiFavoriteListTitle, @NonNull AppCompatRadioButton uiSelector) {
    this.rootView = rootView;
    this.uiFavoriteListTitle = uiFavoriteListTitle;
    this.uiSelector = uiSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementFavoritesheetSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and no attaching, so the returned root has no
    // container layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementFavoritesheetSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_favoritesheet_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementFavoritesheetSelectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.uiFavoriteListTitle;
      AppCompatTextView uiFavoriteListTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteListTitle == null) {
        break missingId;
      }

      // Reached only after the title was found; a missing uiSelector therefore leaves id as
      // R.id.uiSelector, which the message below names.
      id = R.id.uiSelector;
      AppCompatRadioButton uiSelector = ViewBindings.findChildViewById(rootView, id);
      if (uiSelector == null) {
        break missingId;
      }

      return new ElementFavoritesheetSelectBinding((ConstraintLayout) rootView, uiFavoriteListTitle,
          uiSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
