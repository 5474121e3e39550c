/*
 * Binds the element_searchbar layout: a ConstraintLayout root that holds an edit text, an icon, a
 * progress bar and a clear image view, each kept in a public final field. Inflation and binding
 * are separate steps, so the same bind logic serves trees inflated here and trees inflated
 * elsewhere. bind finds all four children before it calls the private constructor, so a binding
 * never exists with any field unset.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementSearchbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText uiSearchBarEditText;

  @NonNull
  public final ImageView uiSearchBarIcon;

  @NonNull
  public final ProgressBar uiSearchBarLoading;

  @NonNull
  public final ImageView uiSearchClearButton;

  private ElementSearchbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText uiSearchBarEditText, @NonNull ImageView uiSearchBarIcon,
      @NonNull ProgressBar uiSearchBarLoading, @NonNull ImageView uiSearchClearButton) {
    this.rootView = rootView;
    this.uiSearchBarEditText = uiSearchBarEditText;
    this.uiSearchBarIcon = uiSearchBarIcon;
    this.uiSearchBarLoading = uiSearchBarLoading;
    this.uiSearchClearButton = uiSearchClearButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSearchbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSearchbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout attributes; attaching is always done by
    // hand below. Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.element_searchbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSearchbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Four lookups run in a fixed order: edit text, icon, progress bar, then clear button. The
    // first null breaks out with id still set to that view's ID. If all four are present, the
    // return inside the block is reached and the code after the block never runs.
    missingId: {
      id = R.id.uiSearchBarEditText;
      AppCompatEditText uiSearchBarEditText = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchBarEditText == null) {
        break missingId;
      }

      id = R.id.uiSearchBarIcon;
      ImageView uiSearchBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchBarIcon == null) {
        break missingId;
      }

      id = R.id.uiSearchBarLoading;
      // findChildViewById is generic, so its result type comes from the assignment. A view with
      // this ID that is not a ProgressBar fails with ClassCastException rather than with the
      // missing-view message.
      ProgressBar uiSearchBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchBarLoading == null) {
        break missingId;
      }

      id = R.id.uiSearchClearButton;
      ImageView uiSearchClearButton = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchClearButton == null) {
        break missingId;
      }

      return new ElementSearchbarBinding((ConstraintLayout) rootView, uiSearchBarEditText,
          uiSearchBarIcon, uiSearchBarLoading, uiSearchClearButton);
    }
    // Reached only through a break, so id always holds the ID of the lookup that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
