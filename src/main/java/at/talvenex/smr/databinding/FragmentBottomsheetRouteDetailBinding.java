/*
 * Holds typed references to the route detail bottom sheet, a ConstraintLayout root with a
 * headline, close, favourite and more-options controls, a TabLayout and a FrameLayout for tab
 * content. inflate builds the tree from the layout resource, and bind resolves each child by id
 * before the private constructor stores them. No view is created or changed here; the object only
 * collects references for its caller.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.CloseButton;
import at.talvenex.smr.ui.shared.FavoriteButton;

import com.google.android.material.tabs.TabLayout;

public final class FragmentBottomsheetRouteDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final FavoriteButton uiFavoriteButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final AppCompatImageView uiMoreOptionsButton;

  /**
   * The same object as rootView: bind casts the root for this field instead of looking it up by
   * id.
   */
  @NonNull
  public final ConstraintLayout uiRouteDetailRoot;

  @NonNull
  public final FrameLayout uiTabContent;

  @NonNull
  public final TabLayout uiTabLayout;

  /**
   * Called only by bind, with every argument already checked for null, so the final fields stay
   * non-null.
   */
  private FragmentBottomsheetRouteDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseButton uiCloseButton, @NonNull AppCompatImageView uiDragHandle,
      @NonNull FavoriteButton uiFavoriteButton, @NonNull AppCompatTextView uiHeadlineTv,
      @NonNull AppCompatImageView uiMoreOptionsButton, @NonNull ConstraintLayout uiRouteDetailRoot,
      @NonNull FrameLayout uiTabContent, @NonNull TabLayout uiTabLayout) {
    this.rootView = rootView;
    this.uiCloseButton = uiCloseButton;
    this.uiDragHandle = uiDragHandle;
    this.uiFavoriteButton = uiFavoriteButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiMoreOptionsButton = uiMoreOptionsButton;
    this.uiRouteDetailRoot = uiRouteDetailRoot;
    this.uiTabContent = uiTabContent;
    this.uiTabLayout = uiTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetRouteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build fitting LayoutParams; the add itself is done below, and only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_route_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains every listed id. Lookups stop at the first
   * missing view, and id keeps that view's value for the message after the block.
   */
  @NonNull
  public static FragmentBottomsheetRouteDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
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

      // This cast runs after the first five lookups. For example, a FrameLayout root that lacks
      // uiCloseButton fails with the missing-view exception, while a FrameLayout root that has
      // those five children throws ClassCastException here instead.
      ConstraintLayout uiRouteDetailRoot = (ConstraintLayout) rootView;

      id = R.id.uiTabContent;
      FrameLayout uiTabContent = ViewBindings.findChildViewById(rootView, id);
      if (uiTabContent == null) {
        break missingId;
      }

      id = R.id.uiTabLayout;
      TabLayout uiTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiTabLayout == null) {
        break missingId;
      }

      return new FragmentBottomsheetRouteDetailBinding((ConstraintLayout) rootView, uiCloseButton,
          uiDragHandle, uiFavoriteButton, uiHeadlineTv, uiMoreOptionsButton, uiRouteDetailRoot,
          uiTabContent, uiTabLayout);
    }
    // The message uses the resource name of the last id tried, which is the one whose lookup
    // returned null, and no partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
