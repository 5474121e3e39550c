/*
 * Binds the action sheet header layout, which has a single required text view under a
 * ConstraintLayout root. inflate creates the layout and calls bind. bind looks up the text view
 * and throws a NullPointerException naming its id if it is absent.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementActionsheetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiHeaderTv;

  private ElementActionsheetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiHeaderTv) {
    this.rootView = rootView;
    this.uiHeaderTv = uiHeaderTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementActionsheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementActionsheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. When attachToParent is true, the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.element_actionsheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementActionsheetHeaderBinding bind(@NonNull View rootView) {
    // With only one view to check, the failure is thrown directly rather than through a labelled
    // block.
    int id = R.id.uiHeaderTv;
    AppCompatTextView uiHeaderTv = ViewBindings.findChildViewById(rootView, id);
    if (uiHeaderTv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast requires the top view to be a ConstraintLayout and throws ClassCastException
    // otherwise.
    return new ElementActionsheetHeaderBinding((ConstraintLayout) rootView, uiHeaderTv);
  }
}
