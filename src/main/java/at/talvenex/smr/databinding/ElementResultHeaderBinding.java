/*
 * Binds the element_result_header layout, a ConstraintLayout root with nine typed child views,
 * among them CloseButton, FavoriteButton and PoiLabelListView instances. The inflate overloads
 * inflate the layout and pass the root to bind. bind looks up each child by ID in a fixed order,
 * throws a NullPointerException naming the first one that is absent, and otherwise builds the
 * instance. getRoot then returns that same root.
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
import at.talvenex.smr.ui.poi.PoiLabelListView;
import at.talvenex.smr.ui.shared.CloseButton;
import at.talvenex.smr.ui.shared.FavoriteButton;

public final class ElementResultHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by the ID parentLayout, separate from rootView: findChildViewById searches only
   * the root's children and their subtrees, so it never returns the root itself.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final AppCompatTextView uiAdditionalInfo;

  @NonNull
  public final AppCompatTextView uiAddress;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final FavoriteButton uiFavoriteButton;

  @NonNull
  public final AppCompatTextView uiGPSInfo;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final PoiLabelListView uiLabelList;

  @NonNull
  public final AppCompatImageView uiMoreOptionsButton;

  /**
   * Private; only bind calls it, after every child lookup returned non-null.
   */
  private ElementResultHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout parentLayout, @NonNull AppCompatTextView uiAdditionalInfo,
      @NonNull AppCompatTextView uiAddress, @NonNull CloseButton uiCloseButton,
      @NonNull FavoriteButton uiFavoriteButton, @NonNull AppCompatTextView uiGPSInfo,
      @NonNull AppCompatTextView uiHeadlineTv, @NonNull PoiLabelListView uiLabelList,
      @NonNull AppCompatImageView uiMoreOptionsButton) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.uiAdditionalInfo = uiAdditionalInfo;
    this.uiAddress = uiAddress;
    this.uiCloseButton = uiCloseButton;
    this.uiFavoriteButton = uiFavoriteButton;
    this.uiGPSInfo = uiGPSInfo;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiLabelList = uiLabelList;
    this.uiMoreOptionsButton = uiMoreOptionsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true, addView follows and requires a
    // non-null parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.element_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementResultHeaderBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its ID.
    int id;
    // Lookups follow the field order, so with several views absent the message names the earliest,
    // for example parentLayout before uiAddress.
    missingId: {
      id = R.id.parentLayout;
      // If rootView is not a ViewGroup, findChildViewById returns null for every ID, so this first
      // lookup fails and the message names parentLayout.
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.uiAdditionalInfo;
      AppCompatTextView uiAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiAddress;
      AppCompatTextView uiAddress = ViewBindings.findChildViewById(rootView, id);
      if (uiAddress == null) {
        break missingId;
      }

      id = R.id.uiCloseButton;
      // The view under this ID must be a CloseButton or a subclass; any other class throws
      // ClassCastException on assignment, not the missing-view error.
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
        break missingId;
      }

      id = R.id.uiFavoriteButton;
      FavoriteButton uiFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteButton == null) {
        break missingId;
      }

      id = R.id.uiGPSInfo;
      AppCompatTextView uiGPSInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiGPSInfo == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiLabelList;
      PoiLabelListView uiLabelList = ViewBindings.findChildViewById(rootView, id);
      if (uiLabelList == null) {
        break missingId;
      }

      id = R.id.uiMoreOptionsButton;
      AppCompatImageView uiMoreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreOptionsButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ElementResultHeaderBinding((ConstraintLayout) rootView, parentLayout,
          uiAdditionalInfo, uiAddress, uiCloseButton, uiFavoriteButton, uiGPSInfo, uiHeadlineTv,
          uiLabelList, uiMoreOptionsButton);
    }
    // For example, if only uiGPSInfo is absent, the five lookups before it pass, id is
    // R.id.uiGPSInfo, and the message ends in id/uiGPSInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
