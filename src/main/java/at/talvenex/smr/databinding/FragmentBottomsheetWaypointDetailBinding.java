/*
 * Binds the waypoint detail bottom sheet layout: a ConstraintLayout root with a close button, a
 * drag handle, two chip buttons, headline and street text views and an inner ConstraintLayout. The
 * static inflate methods inflate the layout and pass it to bind. Bind fetches the seven required
 * children in a fixed order and aborts on the first one missing. The resulting object keeps the
 * root and each child as final references.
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
import at.talvenex.smr.ui.shared.ChipButton;
import at.talvenex.smr.ui.shared.CloseButton;

public final class FragmentBottomsheetWaypointDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ChipButton uiEditWaypointButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final ChipButton uiRemoveWaypointButton;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final AppCompatTextView uiStreetTv;

  /**
   * Private, so bind is the way to obtain an instance, and every field has passed bind's null
   * check before it is assigned.
   */
  private FragmentBottomsheetWaypointDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseButton uiCloseButton, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ChipButton uiEditWaypointButton, @NonNull AppCompatTextView uiHeadlineTv,
      @NonNull ChipButton uiRemoveWaypointButton,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull AppCompatTextView uiStreetTv) {
    this.rootView = rootView;
    this.uiCloseButton = uiCloseButton;
    this.uiDragHandle = uiDragHandle;
    this.uiEditWaypointButton = uiEditWaypointButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiRemoveWaypointButton = uiRemoveWaypointButton;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiStreetTv = uiStreetTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetWaypointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetWaypointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is accepted here; it is dereferenced only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_waypoint_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetWaypointDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives failures a single exit: any null lookup breaks out to the throw
    // below, while success returns from inside the block.
    missingId: {
      id = R.id.uiCloseButton;
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiEditWaypointButton;
      ChipButton uiEditWaypointButton = ViewBindings.findChildViewById(rootView, id);
      if (uiEditWaypointButton == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiRemoveWaypointButton;
      ChipButton uiRemoveWaypointButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRemoveWaypointButton == null) {
        break missingId;
      }

      // findChildViewById never returns the root, so this id resolves to a descendant
      // ConstraintLayout distinct from rootView.
      id = R.id.uiSearchResultDetails;
      ConstraintLayout uiSearchResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchResultDetails == null) {
        break missingId;
      }

      id = R.id.uiStreetTv;
      AppCompatTextView uiStreetTv = ViewBindings.findChildViewById(rootView, id);
      if (uiStreetTv == null) {
        break missingId;
      }

      // rootView is cast only after all children were found, so a root of the wrong type is
      // reported by ClassCastException rather than by the missing-id message.
      return new FragmentBottomsheetWaypointDetailBinding((ConstraintLayout) rootView,
          uiCloseButton, uiDragHandle, uiEditWaypointButton, uiHeadlineTv, uiRemoveWaypointButton,
          uiSearchResultDetails, uiStreetTv);
    }
    // The thrown NullPointerException carries the full resource name, for example
    // "at.talvenex.smr:id/uiStreetTv".
    String missingId = rootView.getResources().getResourceName(id);
    // This unchecked exception also leaves both inflate methods, since they return bind's result
    // directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
