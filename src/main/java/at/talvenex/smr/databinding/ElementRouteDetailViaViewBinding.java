/*
 * Gives typed access to R.layout.element_route_detail_via_view, whose root is a LinearLayout. It
 * holds an ExpandableTextView and a title text. Both inflate overloads end in bind. bind finds the
 * two children below the root in that order and returns a binding holding them. If one is absent,
 * it throws a NullPointerException naming the first missing id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ExpandableTextView;

public final class ElementRouteDetailViaViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableTextView uiDescription;

  @NonNull
  public final AppCompatTextView uiViaTitle;

  private ElementRouteDetailViaViewBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableTextView uiDescription, @NonNull AppCompatTextView uiViaTitle) {
    this.rootView = rootView;
    this.uiDescription = uiDescription;
    this.uiViaTitle = uiViaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteDetailViaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteDetailViaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated root for bind. A non-null parent still
    // supplies its layout params, and attaching happens below only on request.
    View root = inflater.inflate(R.layout.element_route_detail_via_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteDetailViaViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.uiDescription;
      // The view with this id must be an ExpandableTextView; a view of another class makes this
      // assignment throw ClassCastException before the null check.
      ExpandableTextView uiDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDescription == null) {
        break missingId;
      }

      id = R.id.uiViaTitle;
      AppCompatTextView uiViaTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiViaTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after both children
      // were found.
      return new ElementRouteDetailViaViewBinding((LinearLayout) rootView, uiDescription,
          uiViaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
