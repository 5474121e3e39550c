/*
 * Gives typed access to the views of the element_poi_group_list_view layout: name and
 * additional-info text views, an icon, an arrow and a nested uiEndElements ConstraintLayout, all
 * under a ConstraintLayout root. inflate builds the tree and hands the root to bind. bind resolves
 * each child by id and either returns the binding or throws a NullPointerException naming the
 * first missing id. uiConstraintParent and getRoot both return that same root object.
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

public final class ElementPoiGroupListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiAdditionalInfo;

  @NonNull
  public final AppCompatImageView uiArrow;

  @NonNull
  public final ConstraintLayout uiConstraintParent;

  @NonNull
  public final ConstraintLayout uiEndElements;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final AppCompatTextView uiName;

  private ElementPoiGroupListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiAdditionalInfo, @NonNull AppCompatImageView uiArrow,
      @NonNull ConstraintLayout uiConstraintParent, @NonNull ConstraintLayout uiEndElements,
      @NonNull AppCompatImageView uiIcon, @NonNull AppCompatTextView uiName) {
    this.rootView = rootView;
    this.uiAdditionalInfo = uiAdditionalInfo;
    this.uiArrow = uiArrow;
    this.uiConstraintParent = uiConstraintParent;
    this.uiEndElements = uiEndElements;
    this.uiIcon = uiIcon;
    this.uiName = uiName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiGroupListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiGroupListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root reaches bind. Attaching, when asked for, is done
    // below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.element_poi_group_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiGroupListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run uiAdditionalInfo, uiArrow, uiEndElements, uiIcon, uiName. id is reassigned
      // before each, so a break out of the block leaves the absent one for the message.
      id = R.id.uiAdditionalInfo;
      AppCompatTextView uiAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiArrow;
      AppCompatImageView uiArrow = ViewBindings.findChildViewById(rootView, id);
      if (uiArrow == null) {
        break missingId;
      }

      // The root cast sits between lookups: a missing uiAdditionalInfo or uiArrow is reported
      // before a wrong root type, which otherwise throws ClassCastException here.
      ConstraintLayout uiConstraintParent = (ConstraintLayout) rootView;

      id = R.id.uiEndElements;
      // uiEndElements is a child ConstraintLayout found by id, distinct from the root.
      ConstraintLayout uiEndElements = ViewBindings.findChildViewById(rootView, id);
      if (uiEndElements == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiName;
      AppCompatTextView uiName = ViewBindings.findChildViewById(rootView, id);
      if (uiName == null) {
        break missingId;
      }

      return new ElementPoiGroupListViewBinding((ConstraintLayout) rootView, uiAdditionalInfo,
          uiArrow, uiConstraintParent, uiEndElements, uiIcon, uiName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
