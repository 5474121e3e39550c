/*
 * Inflates or binds a title layout and hands back its single text view, uiTitle, alongside the
 * ConstraintLayout root. inflate always ends in bind, which fails fast with the missing id's
 * resource name if the layout lacks uiTitle.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementExpandedTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView uiTitle;

  private ElementExpandedTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementExpandedTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementExpandedTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps inflation from attaching, so attaching
    // happens solely below and needs a non-null parent.
    View root = inflater.inflate(R.layout.element_expanded_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementExpandedTitleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Leaving this labeled block by break skips the return and reaches the throw with id still set
    // to the view that was not found.
    missingId: {
      id = R.id.uiTitle;
      TextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementExpandedTitleBinding((ConstraintLayout) rootView, uiTitle);
    }
    // getResourceName turns the int id into its resource name, so the message names the view
    // rather than giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
