/*
 * Binds the route turn layout: a turn icon, distance and description texts, note and warning
 * containers with their icons and texts, and a separator wrapped by ElementSharedSeparatorBinding.
 * inflate inflates the layout and delegates to bind. bind looks up ten children by id in a fixed
 * order and builds one nested binding for the separator. It returns the holder or throws, naming
 * the first missing id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteTurnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTurnNote;

  @NonNull
  public final ConstraintLayout clWarning;

  @NonNull
  public final AppCompatImageView ivNoteIcon;

  @NonNull
  public final AppCompatImageView ivWarningIcon;

  /**
   * Holds a nested binding built from the view with id separator, not that view itself.
   */
  @NonNull
  public final ElementSharedSeparatorBinding separator;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final TextView uiTurnDescription;

  @NonNull
  public final TextView uiTurnDistance;

  @NonNull
  public final ImageView uiTurnIcon;

  private ElementRouteTurnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTurnNote, @NonNull ConstraintLayout clWarning,
      @NonNull AppCompatImageView ivNoteIcon, @NonNull AppCompatImageView ivWarningIcon,
      @NonNull ElementSharedSeparatorBinding separator, @NonNull TextView tvNote,
      @NonNull TextView tvWarning, @NonNull TextView uiTurnDescription,
      @NonNull TextView uiTurnDistance, @NonNull ImageView uiTurnIcon) {
    this.rootView = rootView;
    this.clTurnNote = clTurnNote;
    this.clWarning = clWarning;
    this.ivNoteIcon = ivNoteIcon;
    this.ivWarningIcon = ivWarningIcon;
    this.separator = separator;
    this.tvNote = tvNote;
    this.tvWarning = tvWarning;
    this.uiTurnDescription = uiTurnDescription;
    this.uiTurnDistance = uiTurnDistance;
    this.uiTurnIcon = uiTurnIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteTurnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteTurnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.element_route_turn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteTurnBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in `id`.
    int id;
    // The ten lookups run top to bottom, and the first null leaves via break with id still naming
    // that child. A layout lacking ivWarningIcon reports ivWarningIcon, even if later views are
    // missing too.
    missingId: {
      id = R.id.clTurnNote;
      ConstraintLayout clTurnNote = ViewBindings.findChildViewById(rootView, id);
      if (clTurnNote == null) {
        break missingId;
      }

      id = R.id.clWarning;
      ConstraintLayout clWarning = ViewBindings.findChildViewById(rootView, id);
      if (clWarning == null) {
        break missingId;
      }

      id = R.id.ivNoteIcon;
      AppCompatImageView ivNoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNoteIcon == null) {
        break missingId;
      }

      id = R.id.ivWarningIcon;
      AppCompatImageView ivWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWarningIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      // The separator is fetched as a plain View because it is only handed to
      // ElementSharedSeparatorBinding.bind. That call runs before tvNote is looked up, so any
      // exception it throws surfaces ahead of a missing tvNote.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The nested binding is built before the remaining checks, so it is discarded if a later
      // child is missing and the exception below is thrown.
      ElementSharedSeparatorBinding binding_separator = ElementSharedSeparatorBinding.bind(separator);

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.uiTurnDescription;
      TextView uiTurnDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiTurnDescription == null) {
        break missingId;
      }

      id = R.id.uiTurnDistance;
      TextView uiTurnDistance = ViewBindings.findChildViewById(rootView, id);
      if (uiTurnDistance == null) {
        break missingId;
      }

      id = R.id.uiTurnIcon;
      ImageView uiTurnIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTurnIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast comes after all ten lookups, so a missing
      // child is reported before a wrong root type.
      return new ElementRouteTurnBinding((ConstraintLayout) rootView, clTurnNote, clWarning,
          ivNoteIcon, ivWarningIcon, binding_separator, tvNote, tvWarning, uiTurnDescription,
          uiTurnDistance, uiTurnIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
