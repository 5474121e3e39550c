/*
 * Binds the element_ride_section_info_view layout, whose root is a LinearLayoutCompat, to ten
 * typed child views and one nested separator binding. The inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each child by ID in a fixed order and wraps the separator
 * view with ElementSharedSeparatorBinding.bind as soon as it is found. It builds the instance only
 * when all lookups succeed and otherwise throws a NullPointerException naming the first missing
 * ID.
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

public final class ElementRideSectionInfoViewBinding implements ViewBinding {
  /**
   * The root is a LinearLayoutCompat here, so getRoot returns that type and bind casts the passed
   * view to it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView uiChevron;

  @NonNull
  public final AppCompatTextView uiDepartureTrackInfo;

  @NonNull
  public final AppCompatTextView uiDestinationTv;

  @NonNull
  public final AppCompatTextView uiDurationInfo;

  @NonNull
  public final LinearLayoutCompat uiExpandableInfo;

  @NonNull
  public final ConstraintLayout uiHeader;

  @NonNull
  public final LinearLayoutCompat uiInfoHeadline;

  @NonNull
  public final AppCompatTextView uiLineNumberTv;

  @NonNull
  public final AppCompatTextView uiSectionInfos;

  /**
   * A nested binding built from the separator view; the separator's parts are reached through it.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiSectionInfosSeparator;

  @NonNull
  public final AppCompatImageView uiTransportIcon;

  private ElementRideSectionInfoViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView uiChevron, @NonNull AppCompatTextView uiDepartureTrackInfo,
      @NonNull AppCompatTextView uiDestinationTv, @NonNull AppCompatTextView uiDurationInfo,
      @NonNull LinearLayoutCompat uiExpandableInfo, @NonNull ConstraintLayout uiHeader,
      @NonNull LinearLayoutCompat uiInfoHeadline, @NonNull AppCompatTextView uiLineNumberTv,
      @NonNull AppCompatTextView uiSectionInfos,
      @NonNull ElementSharedSeparatorBinding uiSectionInfosSeparator,
      @NonNull AppCompatImageView uiTransportIcon) {
    this.rootView = rootView;
    this.uiChevron = uiChevron;
    this.uiDepartureTrackInfo = uiDepartureTrackInfo;
    this.uiDestinationTv = uiDestinationTv;
    this.uiDurationInfo = uiDurationInfo;
    this.uiExpandableInfo = uiExpandableInfo;
    this.uiHeader = uiHeader;
    this.uiInfoHeadline = uiInfoHeadline;
    this.uiLineNumberTv = uiLineNumberTv;
    this.uiSectionInfos = uiSectionInfos;
    this.uiSectionInfosSeparator = uiSectionInfosSeparator;
    this.uiTransportIcon = uiTransportIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRideSectionInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRideSectionInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; if attachToParent is true, addView follows and needs a
    // non-null parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.element_ride_section_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRideSectionInfoViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its ID.
    int id;
    // id always holds the lookup in progress, so a break reports the first absent view in the
    // order the lookups appear below.
    missingId: {
      id = R.id.uiChevron;
      AppCompatImageView uiChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiChevron == null) {
        break missingId;
      }

      id = R.id.uiDepartureTrackInfo;
      AppCompatTextView uiDepartureTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiDepartureTrackInfo == null) {
        break missingId;
      }

      id = R.id.uiDestinationTv;
      AppCompatTextView uiDestinationTv = ViewBindings.findChildViewById(rootView, id);
      if (uiDestinationTv == null) {
        break missingId;
      }

      id = R.id.uiDurationInfo;
      AppCompatTextView uiDurationInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiDurationInfo == null) {
        break missingId;
      }

      id = R.id.uiExpandableInfo;
      // findChildViewById searches each child's whole subtree, so views nested inside containers
      // such as this one are found as well as direct children of the root.
      LinearLayoutCompat uiExpandableInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiExpandableInfo == null) {
        break missingId;
      }

      id = R.id.uiHeader;
      ConstraintLayout uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      id = R.id.uiInfoHeadline;
      LinearLayoutCompat uiInfoHeadline = ViewBindings.findChildViewById(rootView, id);
      if (uiInfoHeadline == null) {
        break missingId;
      }

      id = R.id.uiLineNumberTv;
      AppCompatTextView uiLineNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (uiLineNumberTv == null) {
        break missingId;
      }

      id = R.id.uiSectionInfos;
      AppCompatTextView uiSectionInfos = ViewBindings.findChildViewById(rootView, id);
      if (uiSectionInfos == null) {
        break missingId;
      }

      id = R.id.uiSectionInfosSeparator;
      View uiSectionInfosSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSectionInfosSeparator == null) {
        break missingId;
      }
      // The separator is bound between its own lookup and the uiTransportIcon lookup, so an
      // exception from this bind surfaces before uiTransportIcon is checked.
      ElementSharedSeparatorBinding binduiSectionInfosSeparator = ElementSharedSeparatorBinding.bind(uiSectionInfosSeparator);

      id = R.id.uiTransportIcon;
      AppCompatImageView uiTransportIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportIcon == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new ElementRideSectionInfoViewBinding((LinearLayoutCompat) rootView, uiChevron,
          uiDepartureTrackInfo, uiDestinationTv, uiDurationInfo, uiExpandableInfo, uiHeader,
          uiInfoHeadline, uiLineNumberTv, uiSectionInfos, binduiSectionInfosSeparator,
          uiTransportIcon);
    }
    // For example, if only uiHeader is absent, the five lookups before it pass, id is
    // R.id.uiHeader, and the message ends in id/uiHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
