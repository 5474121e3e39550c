/*
 * Binds the element_expandable_textview layout, whose LinearLayout root holds a description text,
 * an expand button and icon, a parent container, an info icon and a nested separator binding.
 * inflate creates the tree and forwards its root to bind. bind finds the six children in order,
 * wraps the separator in ElementSharedSeparatorBinding, and only then builds the immutable
 * binding. A missing child stops the lookups and raises an error naming that child.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementExpandableTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uiDescriptionText;

  /**
   * Declared as a plain TextView, so any TextView subclass in the layout satisfies it.
   */
  @NonNull
  public final TextView uiExpandButton;

  @NonNull
  public final ImageView uiExpandIcon;

  @NonNull
  public final LinearLayout uiExpandViewParent;

  @NonNull
  public final AppCompatImageView uiInfoIcon;

  /**
   * Nested binding for the separator; its own children are reached through this object rather than
   * through fields here.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator;

  /**
   * Only bind calls this, with every argument already checked for null.
   */
  private ElementExpandableTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView uiDescriptionText, @NonNull TextView uiExpandButton,
      @NonNull ImageView uiExpandIcon, @NonNull LinearLayout uiExpandViewParent,
      @NonNull AppCompatImageView uiInfoIcon, @NonNull ElementSharedSeparatorBinding uiSeparator) {
    this.rootView = rootView;
    this.uiDescriptionText = uiDescriptionText;
    this.uiExpandButton = uiExpandButton;
    this.uiExpandIcon = uiExpandIcon;
    this.uiExpandViewParent = uiExpandViewParent;
    this.uiInfoIcon = uiInfoIcon;
    this.uiSeparator = uiSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind requires, while the
    // parent only provides layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.element_expandable_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementExpandableTextviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.uiDescriptionText;
      TextView uiDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (uiDescriptionText == null) {
        break missingId;
      }

      id = R.id.uiExpandButton;
      TextView uiExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (uiExpandButton == null) {
        break missingId;
      }

      id = R.id.uiExpandIcon;
      ImageView uiExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiExpandIcon == null) {
        break missingId;
      }

      id = R.id.uiExpandViewParent;
      LinearLayout uiExpandViewParent = ViewBindings.findChildViewById(rootView, id);
      if (uiExpandViewParent == null) {
        break missingId;
      }

      id = R.id.uiInfoIcon;
      AppCompatImageView uiInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiInfoIcon == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      // Fetched as a plain View and wrapped only after the null check, so a missing separator
      // reports uiSeparator rather than failing inside ElementSharedSeparatorBinding.bind.
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      ElementSharedSeparatorBinding binduiSeparator = ElementSharedSeparatorBinding.bind(uiSeparator);

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ElementExpandableTextviewBinding((LinearLayout) rootView, uiDescriptionText,
          uiExpandButton, uiExpandIcon, uiExpandViewParent, uiInfoIcon, binduiSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
