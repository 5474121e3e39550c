/*
 * Binds the save route layout under a ConstraintLayout root. Its children are two custom EditText
 * fields for title and note, a CircleLoadingButton, and traffic alert views: an icon, a title, a
 * note, a SwitchMaterial and their container. inflate builds the tree from the layout resource and
 * passes the root to bind. bind resolves the eight children in a fixed order and returns an
 * immutable holder, or throws a NullPointerException naming the first missing id. The holder keeps
 * no state besides these view references.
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
import at.talvenex.smr.ui.shared.CircleLoadingButton;
import at.talvenex.smr.ui.shared.EditText;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ElementSaveRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This EditText is at.talvenex.smr.ui.shared.EditText, not the platform widget. A plain
   * android.widget.EditText under this id throws ClassCastException in bind.
   */
  @NonNull
  public final EditText uiNoteEditText;

  /**
   * The field is typed as CircleLoadingButton, so the typed lookup in bind throws
   * ClassCastException if the view under this id is any other class.
   */
  @NonNull
  public final CircleLoadingButton uiSaveButton;

  /**
   * This field uses the same custom EditText class as uiNoteEditText; the two are told apart only
   * by id.
   */
  @NonNull
  public final EditText uiTitleEditText;

  @NonNull
  public final AppCompatImageView uiTrafficAlertIcon;

  @NonNull
  public final AppCompatTextView uiTrafficAlertNote;

  /**
   * This is the Material Components switch type. A plain platform Switch under this id fails the
   * typed lookup in bind with ClassCastException.
   */
  @NonNull
  public final SwitchMaterial uiTrafficAlertSwitch;

  @NonNull
  public final AppCompatTextView uiTrafficAlertTitle;

  /**
   * The traffic container is looked up last, so its absence is reported only when all seven
   * earlier children were found.
   */
  @NonNull
  public final ConstraintLayout uiTrafficContainer;

  private ElementSaveRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText uiNoteEditText, @NonNull CircleLoadingButton uiSaveButton,
      @NonNull EditText uiTitleEditText, @NonNull AppCompatImageView uiTrafficAlertIcon,
      @NonNull AppCompatTextView uiTrafficAlertNote, @NonNull SwitchMaterial uiTrafficAlertSwitch,
      @NonNull AppCompatTextView uiTrafficAlertTitle, @NonNull ConstraintLayout uiTrafficContainer) {
    this.rootView = rootView;
    this.uiNoteEditText = uiNoteEditText;
    this.uiSaveButton = uiSaveButton;
    this.uiTitleEditText = uiTitleEditText;
    this.uiTrafficAlertIcon = uiTrafficAlertIcon;
    this.uiTrafficAlertNote = uiTrafficAlertNote;
    this.uiTrafficAlertSwitch = uiTrafficAlertSwitch;
    this.uiTrafficAlertTitle = uiTrafficAlertTitle;
    this.uiTrafficContainer = uiTrafficContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSaveRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes give no layout params. Because attachToParent
    // is false, the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSaveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root that bind expects; if it were
    // true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.element_save_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSaveRouteBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in `id`.
    int id;
    // The first null ends the block with id pointing at that child. With both uiTitleEditText and
    // uiTrafficAlertIcon absent, the break after uiTitleEditText leaves id at
    // R.id.uiTitleEditText, and uiTrafficAlertIcon is never looked up.
    missingId: {
      id = R.id.uiNoteEditText;
      EditText uiNoteEditText = ViewBindings.findChildViewById(rootView, id);
      if (uiNoteEditText == null) {
        break missingId;
      }

      id = R.id.uiSaveButton;
      CircleLoadingButton uiSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (uiSaveButton == null) {
        break missingId;
      }

      id = R.id.uiTitleEditText;
      EditText uiTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (uiTitleEditText == null) {
        break missingId;
      }

      id = R.id.uiTrafficAlertIcon;
      AppCompatImageView uiTrafficAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficAlertIcon == null) {
        break missingId;
      }

      id = R.id.uiTrafficAlertNote;
      AppCompatTextView uiTrafficAlertNote = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficAlertNote == null) {
        break missingId;
      }

      id = R.id.uiTrafficAlertSwitch;
      SwitchMaterial uiTrafficAlertSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficAlertSwitch == null) {
        break missingId;
      }

      id = R.id.uiTrafficAlertTitle;
      AppCompatTextView uiTrafficAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficAlertTitle == null) {
        break missingId;
      }

      id = R.id.uiTrafficContainer;
      ConstraintLayout uiTrafficContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficContainer == null) {
        break missingId;
      }

      return new ElementSaveRouteBinding((ConstraintLayout) rootView, uiNoteEditText, uiSaveButton,
          uiTitleEditText, uiTrafficAlertIcon, uiTrafficAlertNote, uiTrafficAlertSwitch,
          uiTrafficAlertTitle, uiTrafficContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
