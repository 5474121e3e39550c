/*
 * Binds the number edit-text layout, which holds two app-defined text fields under a
 * ConstraintLayout root: an UnselectableEditText and a CursorEditText. bind finds both by id and
 * checks that each is present before the private constructor stores them in the public fields.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.CursorEditText;
import at.talvenex.smr.ui.shared.UnselectableEditText;

public final class ElementNumberEdittextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two fields use different app classes. bind's lookups must find exactly those classes or
   * subclasses under these ids, or the assignment throws ClassCastException.
   */
  @NonNull
  public final UnselectableEditText uiNumberEditText;

  @NonNull
  public final CursorEditText uiNumberText;

  private ElementNumberEdittextBinding(@NonNull ConstraintLayout rootView,
      @NonNull UnselectableEditText uiNumberEditText, @NonNull CursorEditText uiNumberText) {
    this.rootView = rootView;
    this.uiNumberEditText = uiNumberEditText;
    this.uiNumberText = uiNumberText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementNumberEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementNumberEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_number_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementNumberEdittextBinding bind(@NonNull View rootView) {
    int id;
    // uiNumberEditText is searched first. When it is absent, the block exits at once with its id,
    // and uiNumberText is not checked at all.
    missingId: {
      id = R.id.uiNumberEditText;
      UnselectableEditText uiNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (uiNumberEditText == null) {
        break missingId;
      }

      id = R.id.uiNumberText;
      CursorEditText uiNumberText = ViewBindings.findChildViewById(rootView, id);
      if (uiNumberText == null) {
        break missingId;
      }

      return new ElementNumberEdittextBinding((ConstraintLayout) rootView, uiNumberEditText,
          uiNumberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
