/*
 * Binds the fragment_bottomsheet_public_detail layout, a ConstraintLayout root with six child
 * views such as the close, favorite and more-options controls. Both inflate methods lead into
 * bind, which finds each child by id and builds the instance through the private constructor. If a
 * child is missing, bind throws with that id's resource name, so any returned binding has all
 * fields set.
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
import at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail.RouteSectionDetailView;
import at.talvenex.smr.ui.shared.CloseButton;
import at.talvenex.smr.ui.shared.FavoriteButton;

public final class FragmentBottomsheetPublicDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, which narrows the View type declared by
   * ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RouteSectionDetailView routeSectionOverview;

  @NonNull
  public final CloseButton uiCloseButton;

  /**
   * uiDragHandle and uiMoreOptionsButton share the AppCompatImageView type, so only their ids keep
   * them apart in bind.
   */
  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final FavoriteButton uiFavoriteButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final AppCompatImageView uiMoreOptionsButton;

  /**
   * Private: bind is the sole caller, and it passes only views it has already found.
   */
  private FragmentBottomsheetPublicDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RouteSectionDetailView routeSectionOverview, @NonNull CloseButton uiCloseButton,
      @NonNull AppCompatImageView uiDragHandle, @NonNull FavoriteButton uiFavoriteButton,
      @NonNull AppCompatTextView uiHeadlineTv,
      @NonNull AppCompatImageView uiMoreOptionsButton) {
    this.rootView = rootView;
    this.routeSectionOverview = routeSectionOverview;
    this.uiCloseButton = uiCloseButton;
    this.uiDragHandle = uiDragHandle;
    this.uiFavoriteButton = uiFavoriteButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiMoreOptionsButton = uiMoreOptionsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetPublicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetPublicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, because a true value would make inflate
    // return the parent rather than the root that bind expects.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_public_detail, parent, false);
    // Attaching with a null parent is not possible, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetPublicDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The first lookup that returns null breaks out of this block to the throw below, leaving id
    // set to that view; later lookups are not tried.
    missingId: {
      id = R.id.routeSectionOverview;
      RouteSectionDetailView routeSectionOverview = ViewBindings.findChildViewById(rootView, id);
      if (routeSectionOverview == null) {
        break missingId;
      }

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

      id = R.id.uiFavoriteButton;
      FavoriteButton uiFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteButton == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiMoreOptionsButton;
      AppCompatImageView uiMoreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreOptionsButton == null) {
        break missingId;
      }

      // The root cast follows the six successful lookups; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FragmentBottomsheetPublicDetailBinding((ConstraintLayout) rootView,
          routeSectionOverview, uiCloseButton, uiDragHandle, uiFavoriteButton, uiHeadlineTv,
          uiMoreOptionsButton);
    }
    // Example: if uiFavoriteButton is absent, the first three lookups pass and the message names
    // R.id.uiFavoriteButton in package:id/uiFavoriteButton form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
