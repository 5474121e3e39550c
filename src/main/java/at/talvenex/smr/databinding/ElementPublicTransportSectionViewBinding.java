/*
 * Binds one stop section of a public-transport route. The section holds arrival and other time
 * texts, a stop name and extra info, a section bar image, a PoiLabelView, a title holder, and an
 * info block with an included separator. inflate builds the tree from
 * R.layout.element_public_transport_section_view, and bind resolves nine ids in order. It wraps
 * the separator's view in its own ElementSharedSeparatorBinding before continuing. The first
 * missing id stops bind with a NullPointerException that names it, and no binding object is
 * created.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.poi.PoiLabelView;

public final class ElementPublicTransportSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiArrivalTime;

  @NonNull
  public final LinearLayoutCompat uiInfoBlock;

  /**
   * Holds the nested binding of the included separator, not the separator view; the view itself is
   * reached through that binding's getRoot().
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiInfoBlockSeparator;

  @NonNull
  public final PoiLabelView uiLabel;

  @NonNull
  public final AppCompatImageView uiSectionBar;

  @NonNull
  public final AppCompatTextView uiStopAdditionalInfo;

  @NonNull
  public final AppCompatTextView uiStopName;

  @NonNull
  public final AppCompatTextView uiTime;

  @NonNull
  public final LinearLayout uiTitleHolder;

  private ElementPublicTransportSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiArrivalTime, @NonNull LinearLayoutCompat uiInfoBlock,
      @NonNull ElementSharedSeparatorBinding uiInfoBlockSeparator, @NonNull PoiLabelView uiLabel,
      @NonNull AppCompatImageView uiSectionBar,
      @NonNull AppCompatTextView uiStopAdditionalInfo, @NonNull AppCompatTextView uiStopName,
      @NonNull AppCompatTextView uiTime, @NonNull LinearLayout uiTitleHolder) {
    this.rootView = rootView;
    this.uiArrivalTime = uiArrivalTime;
    this.uiInfoBlock = uiInfoBlock;
    this.uiInfoBlockSeparator = uiInfoBlockSeparator;
    this.uiLabel = uiLabel;
    this.uiSectionBar = uiSectionBar;
    this.uiStopAdditionalInfo = uiStopAdditionalInfo;
    this.uiStopName = uiStopName;
    this.uiTime = uiTime;
    this.uiTitleHolder = uiTitleHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPublicTransportSectionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes from the XML are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPublicTransportSectionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; attaching is a separate addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.element_public_transport_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPublicTransportSectionViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.uiArrivalTime;
      AppCompatTextView uiArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (uiArrivalTime == null) {
        break missingId;
      }

      id = R.id.uiInfoBlock;
      LinearLayoutCompat uiInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (uiInfoBlock == null) {
        break missingId;
      }

      id = R.id.uiInfoBlockSeparator;
      // Found as a plain View and then passed to the nested binding's bind as that binding's root.
      View uiInfoBlockSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiInfoBlockSeparator == null) {
        break missingId;
      }
      // The nested bind runs before uiLabel and the later ids are checked. If it throws, that
      // exception propagates directly and the remaining ids here are not checked.
      ElementSharedSeparatorBinding binduiInfoBlockSeparator = ElementSharedSeparatorBinding.bind(uiInfoBlockSeparator);

      id = R.id.uiLabel;
      PoiLabelView uiLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiLabel == null) {
        break missingId;
      }

      id = R.id.uiSectionBar;
      AppCompatImageView uiSectionBar = ViewBindings.findChildViewById(rootView, id);
      if (uiSectionBar == null) {
        break missingId;
      }

      id = R.id.uiStopAdditionalInfo;
      AppCompatTextView uiStopAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiStopAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiStopName;
      AppCompatTextView uiStopName = ViewBindings.findChildViewById(rootView, id);
      if (uiStopName == null) {
        break missingId;
      }

      id = R.id.uiTime;
      AppCompatTextView uiTime = ViewBindings.findChildViewById(rootView, id);
      if (uiTime == null) {
        break missingId;
      }

      id = R.id.uiTitleHolder;
      LinearLayout uiTitleHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiTitleHolder == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a ConstraintLayout, else
      // ClassCastException.
      return new ElementPublicTransportSectionViewBinding((ConstraintLayout) rootView, uiArrivalTime,
          uiInfoBlock, binduiInfoBlockSeparator, uiLabel, uiSectionBar, uiStopAdditionalInfo,
          uiStopName, uiTime, uiTitleHolder);
    }
    // Example: with uiArrivalTime and uiInfoBlock present but no uiInfoBlockSeparator, id is
    // R.id.uiInfoBlockSeparator and the separator's nested bind is never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
