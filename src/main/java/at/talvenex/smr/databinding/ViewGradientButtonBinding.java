/*
 * Wraps the view_gradient_button layout, whose root is a LinearLayout holding one reset button.
 * inflate always ends in bind, which checks that the button exists before building the binding.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ViewGradientButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton uiResetButton;

  private ViewGradientButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton uiResetButton) {
    this.rootView = rootView;
    this.uiResetButton = uiResetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGradientButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGradientButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters; attachToParent true requires a non-null
    // parent for the addView call.
    View root = inflater.inflate(R.layout.view_gradient_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGradientButtonBinding bind(@NonNull View rootView) {
    // With a single required view, no labeled block is needed: the one missing id is reported
    // directly.
    int id = R.id.uiResetButton;
    AppCompatButton uiResetButton = ViewBindings.findChildViewById(rootView, id);
    if (uiResetButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
    return new ViewGradientButtonBinding((LinearLayout) rootView, uiResetButton);
  }
}
