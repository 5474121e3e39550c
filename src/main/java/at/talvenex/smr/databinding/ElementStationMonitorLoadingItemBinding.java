/*
 * Binds the element_station_monitor_loading_item layout: a LinearLayoutCompat root with eight
 * required children. Their ids are a subset of the station monitor item's ids, leaving out the
 * icon holder and the cancellation and operation-message views. inflate creates the tree, can
 * attach it, and then calls bind. bind resolves each child by id and builds the binding, or throws
 * naming the first child it could not find.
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
 * Interface to a binding object that holds references to the views in a layout file.
 */
public final class ElementStationMonitorLoadingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each final field is assigned once in the constructor from a lookup that bind has already
   * checked, so none of them can be null after construction.
   */
  @NonNull
  public final AppCompatImageView uiAccessibilityIcon;

  @NonNull
  public final AppCompatTextView uiDestinationTv;

  @NonNull
  public final ConstraintLayout uiHeader;

  @NonNull
  public final AppCompatTextView uiLineNumberTv;

  @NonNull
  public final AppCompatTextView uiStopAdditionalInfo;

  @NonNull
  public final AppCompatTextView uiTimeLabel;

  @NonNull
  public final AppCompatTextView uiTimePlannedLabel;

  @NonNull
  public final AppCompatImageView uiTransportIcon;

  /**
   * The parameter order must stay in step with the call at the end of bind. Several parameters are
   * AppCompatTextView, so a swapped argument would compile but bind the wrong view to a field.
   */
  private ElementStationMonitorLoadingItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView uiAccessibilityIcon, @NonNull AppCompatTextView uiDestinationTv,
      @NonNull ConstraintLayout uiHeader, @NonNull AppCompatTextView uiLineNumberTv,
      @NonNull AppCompatTextView uiStopAdditionalInfo, @NonNull AppCompatTextView uiTimeLabel,
      @NonNull AppCompatTextView uiTimePlannedLabel, @NonNull AppCompatImageView uiTransportIcon) {
    this.rootView = rootView;
    this.uiAccessibilityIcon = uiAccessibilityIcon;
    this.uiDestinationTv = uiDestinationTv;
    this.uiHeader = uiHeader;
    this.uiLineNumberTv = uiLineNumberTv;
    this.uiStopAdditionalInfo = uiStopAdditionalInfo;
    this.uiTimeLabel = uiTimeLabel;
    this.uiTimePlannedLabel = uiTimePlannedLabel;
    this.uiTransportIcon = uiTransportIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementStationMonitorLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementStationMonitorLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params; the view is attached by
    // addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.element_station_monitor_loading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementStationMonitorLoadingItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups follow the constructor's parameter order, and the first null exits the block.
    // For example, if uiLineNumberTv and uiTimeLabel are both absent, the message names
    // uiLineNumberTv.
    missingId: {
      id = R.id.uiAccessibilityIcon;
      // The generic lookup takes its type from the assignment, so a view with this id but of
      // another class throws ClassCastException here instead of taking the missing-id path.
      AppCompatImageView uiAccessibilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiAccessibilityIcon == null) {
        break missingId;
      }

      id = R.id.uiDestinationTv;
      AppCompatTextView uiDestinationTv = ViewBindings.findChildViewById(rootView, id);
      if (uiDestinationTv == null) {
        break missingId;
      }

      id = R.id.uiHeader;
      ConstraintLayout uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      id = R.id.uiLineNumberTv;
      AppCompatTextView uiLineNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (uiLineNumberTv == null) {
        break missingId;
      }

      id = R.id.uiStopAdditionalInfo;
      AppCompatTextView uiStopAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiStopAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiTimeLabel;
      AppCompatTextView uiTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiTimeLabel == null) {
        break missingId;
      }

      id = R.id.uiTimePlannedLabel;
      AppCompatTextView uiTimePlannedLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiTimePlannedLabel == null) {
        break missingId;
      }

      id = R.id.uiTransportIcon;
      AppCompatImageView uiTransportIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat, which matches the return type of
      // getRoot.
      return new ElementStationMonitorLoadingItemBinding((LinearLayoutCompat) rootView,
          uiAccessibilityIcon, uiDestinationTv, uiHeader, uiLineNumberTv, uiStopAdditionalInfo,
          uiTimeLabel, uiTimePlannedLabel, uiTransportIcon);
    }
    // This point is reached only via a break, so id names the first view whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
