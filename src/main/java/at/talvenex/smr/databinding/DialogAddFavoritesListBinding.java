/*
 * Gives typed access to the children of the dialog_add_favorites_list layout through public final
 * fields. inflate builds the tree from that layout and passes its root to bind. bind looks up five
 * children by id, treats the root itself as uiRoot, and hands everything to the private
 * constructor. A missing child stops the build with an exception naming it.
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
import at.talvenex.smr.ui.shared.EditText;

import com.google.android.material.button.MaterialButton;

public final class DialogAddFavoritesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton uiCancelButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final EditText uiNotes;

  /**
   * Same object as the private root: bind assigns it from rootView by cast, with no id lookup.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final MaterialButton uiSaveButton;

  @NonNull
  public final EditText uiTitle;

  private DialogAddFavoritesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton uiCancelButton, @NonNull AppCompatTextView uiHeadlineTv,
      @NonNull EditText uiNotes, @NonNull ConstraintLayout uiRoot,
      @NonNull MaterialButton uiSaveButton, @NonNull EditText uiTitle) {
    this.rootView = rootView;
    this.uiCancelButton = uiCancelButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiNotes = uiNotes;
    this.uiRoot = uiRoot;
    this.uiSaveButton = uiSaveButton;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFavoritesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFavoritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's root is returned; parent, if given, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_add_favorites_list, parent, false);
    if (attachToParent) {
      // parent is used without a check, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFavoritesListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id still holds the last id tried, which is the missing one; the lines after the
    // block use it for the message.
    missingId: {
      id = R.id.uiCancelButton;
      MaterialButton uiCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCancelButton == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiNotes;
      EditText uiNotes = ViewBindings.findChildViewById(rootView, id);
      if (uiNotes == null) {
        break missingId;
      }

      // Cast rather than looked up, so this step can never break out; a root that is not a
      // ConstraintLayout throws ClassCastException here, after three lookups have already passed.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      id = R.id.uiSaveButton;
      MaterialButton uiSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (uiSaveButton == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      EditText uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found their views; uiRoot and the root field refer to
      // the same object.
      return new DialogAddFavoritesListBinding((ConstraintLayout) rootView, uiCancelButton,
          uiHeadlineTv, uiNotes, uiRoot, uiSaveButton, uiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
