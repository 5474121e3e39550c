/*
 * Binds the element_station_monitor_item layout: a LinearLayoutCompat root with sixteen children
 * referenced by id, made up of text views, image views and the layouts that group them. inflate
 * builds the tree, can attach it to a parent, and then calls bind. bind resolves every child by id
 * in a fixed order and passes them all to the private constructor. If any lookup fails, bind
 * throws with that child's resource name instead, so every public field of a returned binding is
 * non-null and, being final, never changes.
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
public final class ElementStationMonitorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * iconHolder is looked up first in bind, so when it is absent the error names iconHolder before
   * any other id is checked.
   */
  @NonNull
  public final LinearLayoutCompat iconHolder;

  @NonNull
  public final AppCompatImageView uiAccessibilityIcon;

  /**
   * The cancellation additional-info text, its expand icon and its holder layout are three
   * separate lookups. Each of them must exist in the layout, or bind throws.
   */
  @NonNull
  public final AppCompatTextView uiCancellationAdditionalInfo;

  @NonNull
  public final AppCompatImageView uiCancellationAdditionalInfoExpandableIcon;

  @NonNull
  public final ConstraintLayout uiCancellationAdditionalInfoHolder;

  @NonNull
  public final AppCompatTextView uiCancellationTitle;

  @NonNull
  public final AppCompatTextView uiDestinationTv;

  @NonNull
  public final ConstraintLayout uiHeader;

  @NonNull
  public final AppCompatTextView uiLineNumberTv;

  /**
   * The operation-messages text, its expand icon and its holder are required independently, just
   * like the cancellation group.
   */
  @NonNull
  public final AppCompatTextView uiOperationMessages;

  @NonNull
  public final AppCompatImageView uiOperationMessagesExpandableIcon;

  @NonNull
  public final ConstraintLayout uiOperationMessagesHolder;

  @NonNull
  public final AppCompatTextView uiStopAdditionalInfo;

  /**
   * uiTimeLabel and uiTimePlannedLabel are distinct required text views. The loading-item binding
   * exposes fields with the same two names.
   */
  @NonNull
  public final AppCompatTextView uiTimeLabel;

  @NonNull
  public final AppCompatTextView uiTimePlannedLabel;

  @NonNull
  public final AppCompatImageView uiTransportIcon;

  /**
   * The argument order must match the call at the end of bind. Most parameters share a type, so
   * swapping two AppCompatTextView arguments would still compile and bind the wrong views to
   * fields.
   */
  private ElementStationMonitorItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat iconHolder, @NonNull AppCompatImageView uiAccessibilityIcon,
      @NonNull AppCompatTextView uiCancellationAdditionalInfo,
      @NonNull AppCompatImageView uiCancellationAdditionalInfoExpandableIcon,
      @NonNull ConstraintLayout uiCancellationAdditionalInfoHolder,
      @NonNull AppCompatTextView uiCancellationTitle, @NonNull AppCompatTextView uiDestinationTv,
      @NonNull ConstraintLayout uiHeader, @NonNull AppCompatTextView uiLineNumberTv,
      @NonNull AppCompatTextView uiOperationMessages,
      @NonNull AppCompatImageView uiOperationMessagesExpandableIcon,
      @NonNull ConstraintLayout uiOperationMessagesHolder,
      @NonNull AppCompatTextView uiStopAdditionalInfo, @NonNull AppCompatTextView uiTimeLabel,
      @NonNull AppCompatTextView uiTimePlannedLabel, @NonNull AppCompatImageView uiTransportIcon) {
    this.rootView = rootView;
    this.iconHolder = iconHolder;
    this.uiAccessibilityIcon = uiAccessibilityIcon;
    this.uiCancellationAdditionalInfo = uiCancellationAdditionalInfo;
    this.uiCancellationAdditionalInfoExpandableIcon = uiCancellationAdditionalInfoExpandableIcon;
    this.uiCancellationAdditionalInfoHolder = uiCancellationAdditionalInfoHolder;
    this.uiCancellationTitle = uiCancellationTitle;
    this.uiDestinationTv = uiDestinationTv;
    this.uiHeader = uiHeader;
    this.uiLineNumberTv = uiLineNumberTv;
    this.uiOperationMessages = uiOperationMessages;
    this.uiOperationMessagesExpandableIcon = uiOperationMessagesExpandableIcon;
    this.uiOperationMessagesHolder = uiOperationMessagesHolder;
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
  public static ElementStationMonitorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementStationMonitorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added by addView when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.element_station_monitor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementStationMonitorItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order of the constructor parameters, and the first null leaves the block.
    // For example, with both uiHeader and uiTransportIcon missing, the exception names only
    // uiHeader.
    missingId: {
      id = R.id.iconHolder;
      LinearLayoutCompat iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = R.id.uiAccessibilityIcon;
      AppCompatImageView uiAccessibilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiAccessibilityIcon == null) {
        break missingId;
      }

      id = R.id.uiCancellationAdditionalInfo;
      AppCompatTextView uiCancellationAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiCancellationAdditionalInfo == null) {
        break missingId;
      }

      // The expected type of each lookup comes from the local variable it is assigned to. A view
      // with this id but of another class fails with ClassCastException and never reaches the
      // missing-id error.
      id = R.id.uiCancellationAdditionalInfoExpandableIcon;
      AppCompatImageView uiCancellationAdditionalInfoExpandableIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiCancellationAdditionalInfoExpandableIcon == null) {
        break missingId;
      }

      id = R.id.uiCancellationAdditionalInfoHolder;
      ConstraintLayout uiCancellationAdditionalInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiCancellationAdditionalInfoHolder == null) {
        break missingId;
      }

      id = R.id.uiCancellationTitle;
      AppCompatTextView uiCancellationTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiCancellationTitle == null) {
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

      id = R.id.uiOperationMessages;
      AppCompatTextView uiOperationMessages = ViewBindings.findChildViewById(rootView, id);
      if (uiOperationMessages == null) {
        break missingId;
      }

      id = R.id.uiOperationMessagesExpandableIcon;
      AppCompatImageView uiOperationMessagesExpandableIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiOperationMessagesExpandableIcon == null) {
        break missingId;
      }

      id = R.id.uiOperationMessagesHolder;
      ConstraintLayout uiOperationMessagesHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiOperationMessagesHolder == null) {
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

      // Casting the root assumes the layout's top view is a LinearLayoutCompat, the type that
      // getRoot returns.
      return new ElementStationMonitorItemBinding((LinearLayoutCompat) rootView, iconHolder,
          uiAccessibilityIcon, uiCancellationAdditionalInfo, uiCancellationAdditionalInfoExpandableIcon,
          uiCancellationAdditionalInfoHolder, uiCancellationTitle, uiDestinationTv, uiHeader,
          uiLineNumberTv, uiOperationMessages, uiOperationMessagesExpandableIcon,
          uiOperationMessagesHolder, uiStopAdditionalInfo, uiTimeLabel, uiTimePlannedLabel,
          uiTransportIcon);
    }
    // This point is reached only through a break, when id holds the first child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
