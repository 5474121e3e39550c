/*
 * Wraps the element_edittext layout so callers get its single AppCompatEditText as a typed field.
 * Both inflate overloads end in bind, which succeeds only when uiEditText exists under the root
 * and the root is a ConstraintLayout.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementEdittextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText uiEditText;

  private ElementEdittextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText uiEditText) {
    this.rootView = rootView;
    this.uiEditText = uiEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout params from the XML are not applied until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done separately so that bind
    // gets the new root. Passing attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.element_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementEdittextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.uiEditText;
      AppCompatEditText uiEditText = ViewBindings.findChildViewById(rootView, id);
      if (uiEditText == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ElementEdittextBinding((ConstraintLayout) rootView, uiEditText);
    }
    // With only one lookup, id here can only be R.id.uiEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
