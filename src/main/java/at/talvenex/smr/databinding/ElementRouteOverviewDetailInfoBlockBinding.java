/*
 * Gives typed access to the views of the route overview detail info block layout: an icon, a
 * title, a description and a chevron. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks the children up by ID in a fixed order and exposes the root also as
 * uiDetailRoot. The first child not found ends the lookup with a NullPointerException that names
 * it.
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

public final class ElementRouteOverviewDetailInfoBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiDetailChevron;

  @NonNull
  public final AppCompatTextView uiDetailDescription;

  @NonNull
  public final AppCompatImageView uiDetailIcon;

  /**
   * The same object as rootView, taken from the root by a cast rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout uiDetailRoot;

  @NonNull
  public final AppCompatTextView uiDetailTitle;

  private ElementRouteOverviewDetailInfoBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiDetailChevron,
      @NonNull AppCompatTextView uiDetailDescription, @NonNull AppCompatImageView uiDetailIcon,
      @NonNull ConstraintLayout uiDetailRoot, @NonNull AppCompatTextView uiDetailTitle) {
    this.rootView = rootView;
    this.uiDetailChevron = uiDetailChevron;
    this.uiDetailDescription = uiDetailDescription;
    this.uiDetailIcon = uiDetailIcon;
    this.uiDetailRoot = uiDetailRoot;
    this.uiDetailTitle = uiDetailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteOverviewDetailInfoBlockBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the block starts detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteOverviewDetailInfoBlockBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters; attaching is done by addView below
    // when requested.
    View root = inflater.inflate(R.layout.element_route_overview_detail_info_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteOverviewDetailInfoBlockBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.uiDetailChevron;
      // The search covers the children of rootView; the found view is cast to AppCompatImageView
      // on assignment, so a view of another class with this ID throws ClassCastException.
      AppCompatImageView uiDetailChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiDetailChevron == null) {
        break missingId;
      }

      id = R.id.uiDetailDescription;
      AppCompatTextView uiDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDetailDescription == null) {
        break missingId;
      }

      id = R.id.uiDetailIcon;
      AppCompatImageView uiDetailIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiDetailIcon == null) {
        break missingId;
      }

      // No lookup and no change to id; a root that is not a ConstraintLayout throws
      // ClassCastException here, before uiDetailTitle is searched.
      ConstraintLayout uiDetailRoot = (ConstraintLayout) rootView;

      id = R.id.uiDetailTitle;
      AppCompatTextView uiDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiDetailTitle == null) {
        break missingId;
      }

      return new ElementRouteOverviewDetailInfoBlockBinding((ConstraintLayout) rootView,
          uiDetailChevron, uiDetailDescription, uiDetailIcon, uiDetailRoot, uiDetailTitle);
    }
    // Reached only by a break, so id names the missing view; if only uiDetailTitle is absent, the
    // message ends in a name of the form package:id/uiDetailTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
