/*
 * Gives typed access to the views of R.layout.element_ride_section_stops_view. Both inflate
 * overloads build the view tree and then call bind. bind looks up five required children of the
 * root in a fixed order and passes them to the private constructor, which keeps them in final
 * fields. A lookup that finds nothing stops bind with a NullPointerException naming that id. The
 * separator child is not kept as a view but wrapped in its own ElementSharedSeparatorBinding.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRideSectionStopsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView uiChevron;

  @NonNull
  public final ConstraintLayout uiHeader;

  @NonNull
  public final AppCompatTextView uiStationHeadline;

  @NonNull
  public final LinearLayoutCompat uiStops;

  @NonNull
  public final ElementSharedSeparatorBinding uiStopsSeparator;

  private ElementRideSectionStopsViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView uiChevron, @NonNull ConstraintLayout uiHeader,
      @NonNull AppCompatTextView uiStationHeadline, @NonNull LinearLayoutCompat uiStops,
      @NonNull ElementSharedSeparatorBinding uiStopsSeparator) {
    this.rootView = rootView;
    this.uiChevron = uiChevron;
    this.uiHeader = uiHeader;
    this.uiStationHeadline = uiStationHeadline;
    this.uiStops = uiStops;
    this.uiStopsSeparator = uiStopsSeparator;
  }

  /**
   * Narrows the interface's View return type to LinearLayoutCompat; it is the same object bind
   * cast from its argument.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRideSectionStopsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup from which to build the root's layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRideSectionStopsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the inflated root rather than the
    // parent, while a non-null parent still supplies its layout params. With attachToParent true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.element_ride_section_stops_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRideSectionStopsViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.uiChevron;
      AppCompatImageView uiChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiChevron == null) {
        break missingId;
      }

      id = R.id.uiHeader;
      ConstraintLayout uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      id = R.id.uiStationHeadline;
      AppCompatTextView uiStationHeadline = ViewBindings.findChildViewById(rootView, id);
      if (uiStationHeadline == null) {
        break missingId;
      }

      id = R.id.uiStops;
      LinearLayoutCompat uiStops = ViewBindings.findChildViewById(rootView, id);
      if (uiStops == null) {
        break missingId;
      }

      id = R.id.uiStopsSeparator;
      // The lookup only checks that some view has this id; the view is then given to
      // ElementSharedSeparatorBinding.bind, and the field holds that binding rather than the view.
      View uiStopsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiStopsSeparator == null) {
        break missingId;
      }
      ElementSharedSeparatorBinding binduiStopsSeparator = ElementSharedSeparatorBinding.bind(uiStopsSeparator);

      // The root is cast only after every lookup succeeds, so a root that is not a
      // LinearLayoutCompat throws ClassCastException here, not at the start.
      return new ElementRideSectionStopsViewBinding((LinearLayoutCompat) rootView, uiChevron,
          uiHeader, uiStationHeadline, uiStops, binduiStopsSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
