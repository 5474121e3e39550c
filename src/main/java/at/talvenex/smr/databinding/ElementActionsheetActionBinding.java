/*
 * Binds one action row layout: an icon, a nested separator binding, a text container with main and
 * sub text, and an inner content layout. inflate creates the layout and passes its root to bind.
 * bind looks up the direct views and, for the separator, wraps the found view in its own binding
 * type. The row is built only if every lookup succeeds, and otherwise a NullPointerException names
 * the first missing id.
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

public final class ElementActionsheetActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivActionIcon;

  /**
   * Holds a binding object rather than a view, because the separator is bound through
   * ElementSharedSeparatorBinding.bind. Its views are reached through that object.
   */
  @NonNull
  public final ElementSharedSeparatorBinding separator;

  @NonNull
  public final LinearLayoutCompat textContainer;

  @NonNull
  public final AppCompatTextView tvActionSubText;

  @NonNull
  public final AppCompatTextView tvActionText;

  /**
   * A ConstraintLayout inside the root, distinct from rootView, found by its own id.
   */
  @NonNull
  public final ConstraintLayout uiActionContent;

  private ElementActionsheetActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivActionIcon, @NonNull ElementSharedSeparatorBinding separator,
      @NonNull LinearLayoutCompat textContainer, @NonNull AppCompatTextView tvActionSubText,
      @NonNull AppCompatTextView tvActionText, @NonNull ConstraintLayout uiActionContent) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.separator = separator;
    this.textContainer = textContainer;
    this.tvActionSubText = tvActionSubText;
    this.tvActionText = tvActionText;
    this.uiActionContent = uiActionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementActionsheetActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters are left for the caller to set when it is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementActionsheetActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.element_actionsheet_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementActionsheetActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivActionIcon;
      AppCompatImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      // Looked up as a plain View because it is handed straight to the separator binding rather
      // than stored as a widget.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The child binding is created before the remaining lookups. If textContainer is missing
      // afterwards, this separator binding is discarded along with the others.
      ElementSharedSeparatorBinding binding_separator = ElementSharedSeparatorBinding.bind(separator);

      id = R.id.textContainer;
      LinearLayoutCompat textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tvActionSubText;
      AppCompatTextView tvActionSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvActionSubText == null) {
        break missingId;
      }

      id = R.id.tvActionText;
      AppCompatTextView tvActionText = ViewBindings.findChildViewById(rootView, id);
      if (tvActionText == null) {
        break missingId;
      }

      id = R.id.uiActionContent;
      ConstraintLayout uiActionContent = ViewBindings.findChildViewById(rootView, id);
      if (uiActionContent == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all six lookups pass, and throws
      // ClassCastException if the top view has another type.
      return new ElementActionsheetActionBinding((ConstraintLayout) rootView, ivActionIcon,
          binding_separator, textContainer, tvActionSubText, tvActionText, uiActionContent);
    }
    // Example: with ivActionIcon and separator present but textContainer absent, id is
    // R.id.textContainer, and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
