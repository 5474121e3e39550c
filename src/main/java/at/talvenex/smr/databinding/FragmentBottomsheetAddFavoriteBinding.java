/*
 * Inflates or binds the bottom sheet layout for adding a favorite and exposes its close button,
 * favorite view, headline text and root as typed fields. inflate builds the view tree and hands it
 * to bind, which looks up each child by id in a fixed order and stops at the first one absent. The
 * root ConstraintLayout is stored twice, as rootView for getRoot and as uiRoot.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.favorites.AddFavoriteView;
import at.talvenex.smr.ui.shared.CloseButton;

public final class FragmentBottomsheetAddFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final AddFavoriteView uiFavoriteView;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  /**
   * Needs no lookup, because bind fills it by casting the root itself, making it the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  private FragmentBottomsheetAddFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseButton uiCloseButton, @NonNull AddFavoriteView uiFavoriteView,
      @NonNull AppCompatTextView uiHeadlineTv, @NonNull ConstraintLayout uiRoot) {
    this.rootView = rootView;
    this.uiCloseButton = uiCloseButton;
    this.uiFavoriteView = uiFavoriteView;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiRoot = uiRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetAddFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetAddFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root matching layout params; attachToRoot stays false so
    // that the addView below is the single attach, and attachToParent true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_add_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetAddFavoriteBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in "id".
    int id;
    // For example, if uiFavoriteView is absent, the close button lookup succeeds, id is left as
    // R.id.uiFavoriteView, and uiHeadlineTv is never searched.
    missingId: {
      id = R.id.uiCloseButton;
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
        break missingId;
      }

      id = R.id.uiFavoriteView;
      AddFavoriteView uiFavoriteView = ViewBindings.findChildViewById(rootView, id);
      if (uiFavoriteView == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      return new FragmentBottomsheetAddFavoriteBinding((ConstraintLayout) rootView, uiCloseButton,
          uiFavoriteView, uiHeadlineTv, uiRoot);
    }
    // Reached only through a break, since the block otherwise returns; getResourceName turns the
    // numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
