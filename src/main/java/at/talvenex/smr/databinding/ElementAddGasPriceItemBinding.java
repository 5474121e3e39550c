/*
 * Binds the element_add_gas_price_item layout, whose root is a LinearLayoutCompat, to a nested
 * separator binding, two ConstraintLayout containers, a button label and a progress bar. inflate
 * builds the tree and passes it to bind. bind checks the five ids in a fixed order and throws
 * NullPointerException naming the first one that is absent. The constructor runs only after all
 * five succeed, so every field of a returned binding refers to a found view.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementAddGasPriceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ElementSharedSeparatorBinding uiAddFuelSeparator;

  @NonNull
  public final ConstraintLayout uiAddFuelType;

  @NonNull
  public final ConstraintLayout uiButton;

  @NonNull
  public final AppCompatTextView uiConfirmButtonText;

  @NonNull
  public final ProgressBar uiFinishProgress;

  private ElementAddGasPriceItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ElementSharedSeparatorBinding uiAddFuelSeparator,
      @NonNull ConstraintLayout uiAddFuelType, @NonNull ConstraintLayout uiButton,
      @NonNull AppCompatTextView uiConfirmButtonText, @NonNull ProgressBar uiFinishProgress) {
    this.rootView = rootView;
    this.uiAddFuelSeparator = uiAddFuelSeparator;
    this.uiAddFuelType = uiAddFuelType;
    this.uiButton = uiButton;
    this.uiConfirmButtonText = uiConfirmButtonText;
    this.uiFinishProgress = uiFinishProgress;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementAddGasPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementAddGasPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and the root is attached below only on
    // request. Requesting attachment with a null parent ends in NullPointerException from
    // parent.addView.
    View root = inflater.inflate(R.layout.element_add_gas_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementAddGasPriceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The separator is the first id checked, so a layout lacking it fails on that id before the
    // fuel type, button, text and progress views are searched. Later ids are reported only when
    // every earlier one was found.
    missingId: {
      id = R.id.uiAddFuelSeparator;
      View uiAddFuelSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiAddFuelSeparator == null) {
        break missingId;
      }
      // The included separator view is wrapped in its own binding before the next lookup. Callers
      // therefore get ElementSharedSeparatorBinding, not the raw view, in uiAddFuelSeparator.
      ElementSharedSeparatorBinding binduiAddFuelSeparator = ElementSharedSeparatorBinding.bind(uiAddFuelSeparator);

      id = R.id.uiAddFuelType;
      ConstraintLayout uiAddFuelType = ViewBindings.findChildViewById(rootView, id);
      if (uiAddFuelType == null) {
        break missingId;
      }

      id = R.id.uiButton;
      ConstraintLayout uiButton = ViewBindings.findChildViewById(rootView, id);
      if (uiButton == null) {
        break missingId;
      }

      id = R.id.uiConfirmButtonText;
      AppCompatTextView uiConfirmButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiConfirmButtonText == null) {
        break missingId;
      }

      id = R.id.uiFinishProgress;
      ProgressBar uiFinishProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishProgress == null) {
        break missingId;
      }

      // The cast demands a LinearLayoutCompat root; a different root class throws
      // ClassCastException here, after all lookups already passed.
      return new ElementAddGasPriceItemBinding((LinearLayoutCompat) rootView,
          binduiAddFuelSeparator, uiAddFuelType, uiButton, uiConfirmButtonText, uiFinishProgress);
    }
    // The numeric id is resolved to its resource name so the exception text identifies which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
