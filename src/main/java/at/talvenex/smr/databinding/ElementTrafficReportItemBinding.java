/*
 * Binds the element_traffic_report_item layout: a ConstraintLayout root with two image views and a
 * title text view, all required by id. inflate builds the tree, can attach it, and then calls
 * bind. bind resolves the three children in order and returns a binding holding all of them, or
 * throws with the resource name of the first one missing.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

/**
 * Interface to a binding object that holds references to the views in a layout file.
 */
public final class ElementTrafficReportItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The arrow, the icon and the title are each assigned once from a non-null lookup in bind, and
   * they are final, so a binding always exposes all three.
   */
  @NonNull
  public final AppCompatImageView uiTrafficReportItemArrow;

  @NonNull
  public final AppCompatImageView uiTrafficReportItemIcon;

  @NonNull
  public final AppCompatTextView uiTrafficReportItemTitle;

  /**
   * The two image-view parameters share a type, so the arrow and the icon must be passed in this
   * order or they would be swapped without any compile error.
   */
  private ElementTrafficReportItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiTrafficReportItemArrow,
      @NonNull AppCompatImageView uiTrafficReportItemIcon,
      @NonNull AppCompatTextView uiTrafficReportItemTitle) {
    this.rootView = rootView;
    this.uiTrafficReportItemArrow = uiTrafficReportItemArrow;
    this.uiTrafficReportItemIcon = uiTrafficReportItemIcon;
    this.uiTrafficReportItemTitle = uiTrafficReportItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTrafficReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTrafficReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; the view is attached by addView
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.element_traffic_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTrafficReportItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Children are checked in the order arrow, icon, title. For example, if both the icon and the
    // title are missing, the exception names only the icon.
    missingId: {
      id = R.id.uiTrafficReportItemArrow;
      // The expected type comes from the assigned variable, so a view with this id but of another
      // class throws ClassCastException rather than taking the missing-id path.
      AppCompatImageView uiTrafficReportItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportItemArrow == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportItemIcon;
      AppCompatImageView uiTrafficReportItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportItemIcon == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportItemTitle;
      AppCompatTextView uiTrafficReportItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportItemTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout, the type that getRoot
      // returns.
      return new ElementTrafficReportItemBinding((ConstraintLayout) rootView,
          uiTrafficReportItemArrow, uiTrafficReportItemIcon, uiTrafficReportItemTitle);
    }
    // This point is reached only through a break, with id holding the first child whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
