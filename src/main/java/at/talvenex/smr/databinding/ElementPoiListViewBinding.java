/*
 * Binds the element_poi_list_view layout, a ConstraintLayout root with twelve required
 * descendants: six text views, two image views, two LinearLayoutCompat containers, a PoiLabelView
 * and a PoiLabelListView. bind searches for them one by one in a fixed order and builds the
 * binding only after all twelve are found. The first failure ends the search and becomes a
 * NullPointerException carrying that id's resource name. Both inflate overloads go through bind,
 * so every path yields either a complete binding or an exception.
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
import at.talvenex.smr.ui.poi.PoiLabelListView;
import at.talvenex.smr.ui.poi.PoiLabelView;

public final class ElementPoiListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiAdditionalInfo;

  @NonNull
  public final AppCompatTextView uiDistance;

  @NonNull
  public final AppCompatImageView uiFavoriteIcon;

  @NonNull
  public final AppCompatTextView uiGPSInfo;

  @NonNull
  public final AppCompatImageView uiIcon;

  /**
   * uiLabel, uiLabelList and uiLabels are three separate views whose ids differ only by suffix;
   * each field has its own type.
   */
  @NonNull
  public final PoiLabelView uiLabel;

  @NonNull
  public final PoiLabelListView uiLabelList;

  @NonNull
  public final LinearLayoutCompat uiLabels;

  @NonNull
  public final AppCompatTextView uiName;

  @NonNull
  public final LinearLayoutCompat uiPoiSubItemContainer;

  @NonNull
  public final AppCompatTextView uiPriceUnit;

  @NonNull
  public final AppCompatTextView uiValue;

  private ElementPoiListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiAdditionalInfo, @NonNull AppCompatTextView uiDistance,
      @NonNull AppCompatImageView uiFavoriteIcon, @NonNull AppCompatTextView uiGPSInfo,
      @NonNull AppCompatImageView uiIcon, @NonNull PoiLabelView uiLabel,
      @NonNull PoiLabelListView uiLabelList, @NonNull LinearLayoutCompat uiLabels,
      @NonNull AppCompatTextView uiName, @NonNull LinearLayoutCompat uiPoiSubItemContainer,
      @NonNull AppCompatTextView uiPriceUnit, @NonNull AppCompatTextView uiValue) {
    this.rootView = rootView;
    this.uiAdditionalInfo = uiAdditionalInfo;
    this.uiDistance = uiDistance;
    this.uiFavoriteIcon = uiFavoriteIcon;
    this.uiGPSInfo = uiGPSInfo;
    this.uiIcon = uiIcon;
    this.uiLabel = uiLabel;
    this.uiLabelList = uiLabelList;
    this.uiLabels = uiLabels;
    this.uiName = uiName;
    this.uiPoiSubItemContainer = uiPoiSubItemContainer;
    this.uiPriceUnit = uiPriceUnit;
    this.uiValue = uiValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root gets no container layout parameters and must be added
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root for bind; addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.element_poi_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiListViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The searches stop at the first miss. If uiGPSInfo and uiValue are both absent, the fourth
      // search fails, uiValue is never looked up, and only uiGPSInfo is reported.
      id = R.id.uiAdditionalInfo;
      AppCompatTextView uiAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiDistance;
      AppCompatTextView uiDistance = ViewBindings.findChildViewById(rootView, id);
      if (uiDistance == null) {
        break missingId;
      }

      id = R.id.uiFavoriteIcon;
      AppCompatImageView uiFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteIcon == null) {
        break missingId;
      }

      id = R.id.uiGPSInfo;
      AppCompatTextView uiGPSInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiGPSInfo == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiLabel;
      // findChildViewById returns the view typed to this local; if the view under this id is of
      // another class, the assignment fails with ClassCastException instead of taking the
      // missing-id path.
      PoiLabelView uiLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiLabel == null) {
        break missingId;
      }

      id = R.id.uiLabelList;
      PoiLabelListView uiLabelList = ViewBindings.findChildViewById(rootView, id);
      if (uiLabelList == null) {
        break missingId;
      }

      id = R.id.uiLabels;
      LinearLayoutCompat uiLabels = ViewBindings.findChildViewById(rootView, id);
      if (uiLabels == null) {
        break missingId;
      }

      id = R.id.uiName;
      AppCompatTextView uiName = ViewBindings.findChildViewById(rootView, id);
      if (uiName == null) {
        break missingId;
      }

      id = R.id.uiPoiSubItemContainer;
      LinearLayoutCompat uiPoiSubItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiPoiSubItemContainer == null) {
        break missingId;
      }

      id = R.id.uiPriceUnit;
      AppCompatTextView uiPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (uiPriceUnit == null) {
        break missingId;
      }

      id = R.id.uiValue;
      AppCompatTextView uiValue = ViewBindings.findChildViewById(rootView, id);
      if (uiValue == null) {
        break missingId;
      }

      // Arguments match constructor parameters by position, and several share a type, so
      // reordering this list would swap fields such as uiDistance and uiName without a compile
      // error.
      return new ElementPoiListViewBinding((ConstraintLayout) rootView, uiAdditionalInfo,
          uiDistance, uiFavoriteIcon, uiGPSInfo, uiIcon, uiLabel, uiLabelList, uiLabels, uiName,
          uiPoiSubItemContainer, uiPriceUnit, uiValue);
    }
    // Reached only by a break, after id was set to the failed lookup; getResourceName turns it
    // into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
