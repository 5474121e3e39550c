/*
 * Binds the save route bottom sheet, whose top view is a NestedScrollView, to its close button,
 * headline and save route view. Both inflate methods end in bind. bind checks the three ids in
 * order and constructs the binding only when all of them are found; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.SaveRouteView;
import at.talvenex.smr.ui.shared.CloseButton;

public final class FragmentBottomsheetSaveRouteBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final SaveRouteView uiSaveRouteView;

  /**
   * Private so that bind is the only way to create a binding; it receives references that have
   * already passed the null checks.
   */
  private FragmentBottomsheetSaveRouteBinding(@NonNull NestedScrollView rootView,
      @NonNull CloseButton uiCloseButton, @NonNull AppCompatTextView uiHeadlineTv,
      @NonNull SaveRouteView uiSaveRouteView) {
    this.rootView = rootView;
    this.uiCloseButton = uiCloseButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiSaveRouteView = uiSaveRouteView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetSaveRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetSaveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so root is this layout's
    // NestedScrollView even when attachToParent is true, which the cast in bind relies on. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_save_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetSaveRouteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If uiCloseButton is present but uiHeadlineTv is not, id ends as R.id.uiHeadlineTv, and the
    // message below names that view rather than the later uiSaveRouteView.
    missingId: {
      id = R.id.uiCloseButton;
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiSaveRouteView;
      SaveRouteView uiSaveRouteView = ViewBindings.findChildViewById(rootView, id);
      if (uiSaveRouteView == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of another type throws ClassCastException even though all
      // three children were found.
      return new FragmentBottomsheetSaveRouteBinding((NestedScrollView) rootView, uiCloseButton,
          uiHeadlineTv, uiSaveRouteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
