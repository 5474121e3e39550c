/*
 * Wraps the LinearLayoutCompat root of the element_traffic_flow_legend layout and references no
 * child by id, so the root view is the whole binding. inflate builds the tree and hands it to
 * bind, which checks for null and casts.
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

/**
 * Interface to a binding object that holds references to the views in a layout file.
 */
public final class ElementTrafficFlowLegendBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private ElementTrafficFlowLegendBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTrafficFlowLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTrafficFlowLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still lets the inflater make layout params. Attachment
    // happens through addView only when attachToParent is true, and a non-null parent is needed
    // then.
    View root = inflater.inflate(R.layout.element_traffic_flow_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTrafficFlowLegendBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for any root that is not a LinearLayoutCompat.
    return new ElementTrafficFlowLegendBinding((LinearLayoutCompat) rootView);
  }
}
