/*
 * Wraps the price-entry layout: inflate builds the view tree from R.layout.element_price_edittext,
 * and bind finds the UnselectableEditText and CursorEditText under the ConstraintLayout root by
 * id. The private constructor stores the root and both views as final fields, so each field refers
 * to views of exactly one inflated tree.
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

public final class ElementPriceEdittextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UnselectableEditText uiPriceEditText;

  @NonNull
  public final CursorEditText uiPriceText;

  private ElementPriceEdittextBinding(@NonNull ConstraintLayout rootView,
      @NonNull UnselectableEditText uiPriceEditText, @NonNull CursorEditText uiPriceText) {
    this.rootView = rootView;
    this.uiPriceEditText = uiPriceEditText;
    this.uiPriceText = uiPriceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPriceEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML are not turned into
    // LayoutParams; use the three-argument form when the root must size against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPriceEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it only supplies matching LayoutParams; attaching happens
    // below on request, and a true flag with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.element_price_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPriceEdittextBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.uiPriceEditText;
      UnselectableEditText uiPriceEditText = ViewBindings.findChildViewById(rootView, id);
      if (uiPriceEditText == null) {
        break missingId;
      }

      id = R.id.uiPriceText;
      CursorEditText uiPriceText = ViewBindings.findChildViewById(rootView, id);
      if (uiPriceText == null) {
        break missingId;
      }

      return new ElementPriceEdittextBinding((ConstraintLayout) rootView, uiPriceEditText,
          uiPriceText);
    }
    // Reached only through a break. For example, if uiPriceEditText is found but uiPriceText is
    // not, id is R.id.uiPriceText and the message gives that id's resource name in
    // package:id/uiPriceText form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
