/*
 * Binds the warning info layout, whose ConstraintLayout root also serves as the warning holder,
 * alongside an included separator, an icon, a title and a description. bind looks the children up
 * in a fixed order and wraps the separator view in its own binding. It builds the instance only
 * when every child is present; otherwise it throws, naming the first missing id. Both inflate
 * overloads end in bind.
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

public final class ElementWarningInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator;

  @NonNull
  public final AppCompatTextView uiWarningDescription;

  /**
   * Always the same object as rootView when the binding comes from bind.
   */
  @NonNull
  public final ConstraintLayout uiWarningHolder;

  @NonNull
  public final AppCompatImageView uiWarningIcon;

  @NonNull
  public final AppCompatTextView uiWarningTitle;

  private ElementWarningInfoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ElementSharedSeparatorBinding uiSeparator,
      @NonNull AppCompatTextView uiWarningDescription,
      @NonNull ConstraintLayout uiWarningHolder, @NonNull AppCompatImageView uiWarningIcon,
      @NonNull AppCompatTextView uiWarningTitle) {
    this.rootView = rootView;
    this.uiSeparator = uiSeparator;
    this.uiWarningDescription = uiWarningDescription;
    this.uiWarningHolder = uiWarningHolder;
    this.uiWarningIcon = uiWarningIcon;
    this.uiWarningTitle = uiWarningTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementWarningInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementWarningInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params that fit the
    // parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.element_warning_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementWarningInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.uiSeparator;
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      // The separator is wrapped as soon as it is found, so the binding holds a nested
      // ElementSharedSeparatorBinding instead of the raw view.
      ElementSharedSeparatorBinding binding_uiSeparator = ElementSharedSeparatorBinding.bind(uiSeparator);

      id = R.id.uiWarningDescription;
      AppCompatTextView uiWarningDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiWarningDescription == null) {
        break missingId;
      }

      // The root itself is used as uiWarningHolder with no lookup, so this entry never triggers
      // the missing-view error. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout uiWarningHolder = (ConstraintLayout) rootView;

      id = R.id.uiWarningIcon;
      AppCompatImageView uiWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiWarningIcon == null) {
        break missingId;
      }

      id = R.id.uiWarningTitle;
      AppCompatTextView uiWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiWarningTitle == null) {
        break missingId;
      }

      return new ElementWarningInfoViewBinding((ConstraintLayout) rootView, binding_uiSeparator,
          uiWarningDescription, uiWarningHolder, uiWarningIcon, uiWarningTitle);
    }
    // Resolves the id of the first failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
