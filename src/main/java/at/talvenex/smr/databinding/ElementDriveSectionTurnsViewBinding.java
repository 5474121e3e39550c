/*
 * Holds typed references to the views of the element_drive_section_turns_view layout, so callers
 * reach its icon, chevron, header, separator, headline and turn list without doing their own
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * each of the six children by ID and returns a binding only when all of them are present;
 * otherwise it throws. Instances are immutable, and every field points into the one tree under a
 * LinearLayoutCompat root.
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

public final class ElementDriveSectionTurnsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView uiChevron;

  @NonNull
  public final ConstraintLayout uiHeader;

  /**
   * The separator is kept as its own nested binding rather than as a raw view, so its inner
   * children are reached through uiSeparator's fields.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator;

  @NonNull
  public final AppCompatTextView uiStationHeadline;

  @NonNull
  public final LinearLayoutCompat uiTurns;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ElementDriveSectionTurnsViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView uiChevron,
      @NonNull ConstraintLayout uiHeader, @NonNull ElementSharedSeparatorBinding uiSeparator,
      @NonNull AppCompatTextView uiStationHeadline, @NonNull LinearLayoutCompat uiTurns) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.uiChevron = uiChevron;
    this.uiHeader = uiHeader;
    this.uiSeparator = uiSeparator;
    this.uiStationHeadline = uiStationHeadline;
    this.uiTurns = uiTurns;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementDriveSectionTurnsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root in the XML are not applied until the
    // caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementDriveSectionTurnsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the parent is used only to build
    // layout params and the inflated root is what gets returned. The root is then added by hand so
    // that bind receives it rather than the parent. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.element_drive_section_turns_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementDriveSectionTurnsViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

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

      id = R.id.uiSeparator;
      // Looked up as a plain View and only then wrapped by ElementSharedSeparatorBinding.bind; a
      // failure inside that call is not caught here and propagates to the caller.
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      ElementSharedSeparatorBinding binduiSeparator = ElementSharedSeparatorBinding.bind(uiSeparator);

      id = R.id.uiStationHeadline;
      AppCompatTextView uiStationHeadline = ViewBindings.findChildViewById(rootView, id);
      if (uiStationHeadline == null) {
        break missingId;
      }

      id = R.id.uiTurns;
      LinearLayoutCompat uiTurns = ViewBindings.findChildViewById(rootView, id);
      if (uiTurns == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayoutCompat, for example
      // when bind is handed a child view instead of the layout root.
      return new ElementDriveSectionTurnsViewBinding((LinearLayoutCompat) rootView, ivIcon,
          uiChevron, uiHeader, binduiSeparator, uiStationHeadline, uiTurns);
    }
    // id still holds the last ID assigned before the break, which is the first missing one. For
    // example, if uiHeader is absent, the message names uiHeader even when uiTurns is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
