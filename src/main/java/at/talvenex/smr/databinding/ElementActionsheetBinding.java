/*
 * Binds the action sheet layout, whose top view is a DisallowInterceptView holding a RecyclerView,
 * a description and a title. inflate creates the layout and calls bind. bind reuses the root as
 * bottomSheetHolder instead of searching for it, then checks the three children in order. It
 * throws a NullPointerException naming the first child that cannot be found.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.DisallowInterceptView;

public final class ElementActionsheetBinding implements ViewBinding {
  @NonNull
  private final DisallowInterceptView rootView;

  /**
   * Refers to the same object as rootView, since bind sets both from the root.
   */
  @NonNull
  public final DisallowInterceptView bottomSheetHolder;

  @NonNull
  public final RecyclerView rvBottomSheet;

  @NonNull
  public final AppCompatTextView uiDescription;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementActionsheetBinding(@NonNull DisallowInterceptView rootView,
      @NonNull DisallowInterceptView bottomSheetHolder, @NonNull RecyclerView rvBottomSheet,
      @NonNull AppCompatTextView uiDescription, @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.bottomSheetHolder = bottomSheetHolder;
    this.rvBottomSheet = rvBottomSheet;
    this.uiDescription = uiDescription;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public DisallowInterceptView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementActionsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned. The optional addView below requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.element_actionsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementActionsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The root itself plays this role, so no lookup is done. The child search used below would
      // not match the root view, and this cast throws ClassCastException before any id is checked
      // if the root has another type.
      DisallowInterceptView bottomSheetHolder = (DisallowInterceptView) rootView;

      id = R.id.rvBottomSheet;
      // Example: if this lookup fails, id is R.id.rvBottomSheet, uiDescription and uiTitle are
      // never checked, and the message names rvBottomSheet.
      RecyclerView rvBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomSheet == null) {
        break missingId;
      }

      id = R.id.uiDescription;
      AppCompatTextView uiDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDescription == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementActionsheetBinding((DisallowInterceptView) rootView, bottomSheetHolder,
          rvBottomSheet, uiDescription, uiTitle);
    }
    // Turns the numeric id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
