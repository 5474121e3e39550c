/*
 * Binds the element_efuel_more_less_button layout and exposes its one AppCompatButton. Callers
 * either inflate through one of the inflate overloads or wrap an existing tree with bind. Both
 * routes return a binding only if uiMoreLessButton is found.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementEfuelMoreLessButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton uiMoreLessButton;

  /**
   * Reached only from bind, after the button lookup has succeeded.
   */
  private ElementEfuelMoreLessButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton uiMoreLessButton) {
    this.rootView = rootView;
    this.uiMoreLessButton = uiMoreLessButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementEfuelMoreLessButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementEfuelMoreLessButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root afterwards when asked, so bind always receives the
    // layout root and never the parent. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.element_efuel_more_less_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementEfuelMoreLessButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.uiMoreLessButton;
      AppCompatButton uiMoreLessButton = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreLessButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ElementEfuelMoreLessButtonBinding((ConstraintLayout) rootView, uiMoreLessButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
