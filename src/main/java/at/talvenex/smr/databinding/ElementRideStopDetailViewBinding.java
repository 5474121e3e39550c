/*
 * Gives typed access to the stop-detail layout R.layout.element_ride_stop_detail_view, whose root
 * is a ConstraintLayout. inflate builds the tree from that layout and passes its root to bind.
 * bind looks up ten children in a fixed order and stops at the first id that finds no view. It
 * reports that id in a NullPointerException, so the layout must keep every id looked up here below
 * the root. Callers then read the views through the public final fields or through getRoot.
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

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding keeps pointing at the views it was built with even if the tree later changes.
 */
public final class ElementRideStopDetailViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat uiArrivalTime;

  @NonNull
  public final LinearLayoutCompat uiDepartureTime;

  @NonNull
  public final AppCompatImageView uiLowerStationBar;

  @NonNull
  public final AppCompatTextView uiOriginalArrival;

  @NonNull
  public final AppCompatTextView uiOriginalDeparture;

  @NonNull
  public final AppCompatTextView uiRealArrival;

  @NonNull
  public final AppCompatTextView uiRealDeparture;

  @NonNull
  public final AppCompatImageView uiStationDot;

  @NonNull
  public final AppCompatTextView uiStationNameTv;

  @NonNull
  public final AppCompatImageView uiUpperStationBar;

  /**
   * Takes the views in the order bind looks them up. It checks nothing itself and relies on bind
   * having found each one.
   */
  private ElementRideStopDetailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat uiArrivalTime, @NonNull LinearLayoutCompat uiDepartureTime,
      @NonNull AppCompatImageView uiLowerStationBar, @NonNull AppCompatTextView uiOriginalArrival,
      @NonNull AppCompatTextView uiOriginalDeparture, @NonNull AppCompatTextView uiRealArrival,
      @NonNull AppCompatTextView uiRealDeparture, @NonNull AppCompatImageView uiStationDot,
      @NonNull AppCompatTextView uiStationNameTv, @NonNull AppCompatImageView uiUpperStationBar) {
    this.rootView = rootView;
    this.uiArrivalTime = uiArrivalTime;
    this.uiDepartureTime = uiDepartureTime;
    this.uiLowerStationBar = uiLowerStationBar;
    this.uiOriginalArrival = uiOriginalArrival;
    this.uiOriginalDeparture = uiOriginalDeparture;
    this.uiRealArrival = uiRealArrival;
    this.uiRealDeparture = uiRealDeparture;
    this.uiStationDot = uiStationDot;
    this.uiStationNameTv = uiStationNameTv;
    this.uiUpperStationBar = uiUpperStationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRideStopDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRideStopDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, which bind needs. A
    // non-null parent still supplies its layout params, and the view is attached only below, on
    // request.
    View root = inflater.inflate(R.layout.element_ride_stop_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere, as long as it has these ids below it and is itself a
   * ConstraintLayout. Otherwise the cast at the end throws ClassCastException after all ten
   * lookups pass.
   */
  @NonNull
  public static ElementRideStopDetailViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Each break leaves this block with id still set to the lookup that failed. The success path
    // returns from inside the block, so the code after it runs only on a failure.
    missingId: {
      id = R.id.uiArrivalTime;
      // findChildViewById searches the children of rootView, not rootView itself. A view found
      // with another class than the declared type makes this assignment throw ClassCastException
      // before the null check is reached.
      LinearLayoutCompat uiArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (uiArrivalTime == null) {
        break missingId;
      }

      id = R.id.uiDepartureTime;
      LinearLayoutCompat uiDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (uiDepartureTime == null) {
        break missingId;
      }

      id = R.id.uiLowerStationBar;
      AppCompatImageView uiLowerStationBar = ViewBindings.findChildViewById(rootView, id);
      if (uiLowerStationBar == null) {
        break missingId;
      }

      id = R.id.uiOriginalArrival;
      AppCompatTextView uiOriginalArrival = ViewBindings.findChildViewById(rootView, id);
      if (uiOriginalArrival == null) {
        break missingId;
      }

      id = R.id.uiOriginalDeparture;
      AppCompatTextView uiOriginalDeparture = ViewBindings.findChildViewById(rootView, id);
      if (uiOriginalDeparture == null) {
        break missingId;
      }

      id = R.id.uiRealArrival;
      AppCompatTextView uiRealArrival = ViewBindings.findChildViewById(rootView, id);
      if (uiRealArrival == null) {
        break missingId;
      }

      id = R.id.uiRealDeparture;
      AppCompatTextView uiRealDeparture = ViewBindings.findChildViewById(rootView, id);
      if (uiRealDeparture == null) {
        break missingId;
      }

      id = R.id.uiStationDot;
      AppCompatImageView uiStationDot = ViewBindings.findChildViewById(rootView, id);
      if (uiStationDot == null) {
        break missingId;
      }

      id = R.id.uiStationNameTv;
      AppCompatTextView uiStationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (uiStationNameTv == null) {
        break missingId;
      }

      id = R.id.uiUpperStationBar;
      AppCompatImageView uiUpperStationBar = ViewBindings.findChildViewById(rootView, id);
      if (uiUpperStationBar == null) {
        break missingId;
      }

      return new ElementRideStopDetailViewBinding((ConstraintLayout) rootView, uiArrivalTime,
          uiDepartureTime, uiLowerStationBar, uiOriginalArrival, uiOriginalDeparture, uiRealArrival,
          uiRealDeparture, uiStationDot, uiStationNameTv, uiUpperStationBar);
    }
    // getResourceName gives the id in package:type/entry form. For example, if uiStationDot was
    // the first missing view, the message ends in id/uiStationDot. Only that first missing id is
    // reported, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
