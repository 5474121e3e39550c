/*
 * Wraps the route options header layout, whose root is the only view it exposes. The inflate
 * overloads inflate the layout and pass the root to bind, which checks it for null and casts it to
 * LinearLayoutCompat.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

public final class ElementRouteOptionsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private ElementRouteOptionsHeaderBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_route_options_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteOptionsHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is what reports a null root, as a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayoutCompat throws ClassCastException here.
    return new ElementRouteOptionsHeaderBinding((LinearLayoutCompat) rootView);
  }
}
