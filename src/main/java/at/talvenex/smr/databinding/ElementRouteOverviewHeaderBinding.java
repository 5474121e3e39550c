/*
 * Inflates or wraps the route overview header layout and exposes its one title text view as a
 * typed field. Callers either call inflate, which builds the view tree and then delegates to bind,
 * or call bind directly on a view already built from that layout. Both return an immutable holder
 * whose getRoot is the top-level ConstraintLayout.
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

public final class ElementRouteOverviewHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementRouteOverviewHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteOverviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteOverviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes become layout params, while attachToRoot
    // stays false so that attaching happens only below. With attachToParent true and a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.element_route_overview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteOverviewHeaderBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in `id`.
    int id;
    missingId: {
      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementRouteOverviewHeaderBinding((ConstraintLayout) rootView, uiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
