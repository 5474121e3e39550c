/*
 * Fills a caller's ViewGroup with the four text views of the route duration layout and binds them.
 * Unlike the other bindings, inflate puts the layout's content straight into parent, and the
 * binding's root is that parent. getRoot therefore returns the caller's container, not a newly
 * created view. bind checks uiDateSeparator, uiDateTv, uiDurationTv and uiTimePeriodTv in that
 * order and stops at the first one that is absent.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementPublicTransportRouteDurationViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView uiDateSeparator;

  @NonNull
  public final AppCompatTextView uiDateTv;

  @NonNull
  public final AppCompatTextView uiDurationTv;

  @NonNull
  public final AppCompatTextView uiTimePeriodTv;

  private ElementPublicTransportRouteDurationViewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView uiDateSeparator, @NonNull AppCompatTextView uiDateTv,
      @NonNull AppCompatTextView uiDurationTv, @NonNull AppCompatTextView uiTimePeriodTv) {
    this.rootView = rootView;
    this.uiDateSeparator = uiDateSeparator;
    this.uiDateTv = uiDateTv;
    this.uiDurationTv = uiDurationTv;
    this.uiTimePeriodTv = uiTimePeriodTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPublicTransportRouteDurationViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with a
    // NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent itself, so no separate
    // addView follows.
    inflater.inflate(R.layout.element_public_transport_route_duration_view, parent);
    // bind searches parent's descendants, which now include the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static ElementPublicTransportRouteDurationViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.uiDateSeparator;
      AppCompatTextView uiDateSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiDateSeparator == null) {
        break missingId;
      }

      id = R.id.uiDateTv;
      AppCompatTextView uiDateTv = ViewBindings.findChildViewById(rootView, id);
      if (uiDateTv == null) {
        break missingId;
      }

      id = R.id.uiDurationTv;
      AppCompatTextView uiDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (uiDurationTv == null) {
        break missingId;
      }

      id = R.id.uiTimePeriodTv;
      AppCompatTextView uiTimePeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (uiTimePeriodTv == null) {
        break missingId;
      }

      return new ElementPublicTransportRouteDurationViewBinding(rootView, uiDateSeparator, uiDateTv,
          uiDurationTv, uiTimePeriodTv);
    }
    // id is the last value assigned before the break. If uiDurationTv is missing, id is
    // R.id.uiDurationTv and uiTimePeriodTv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
