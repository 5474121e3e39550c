/*
 * Binds the element_contact_view layout and exposes its icon, title, description, arrow and text
 * holder as typed fields. inflate creates the view tree and calls bind, which looks up the
 * children by id one after another. bind builds the binding only if all of them are present;
 * otherwise it throws, naming the first missing id. The root view also serves as
 * uiContactViewRoot, so that field and getRoot return the same ConstraintLayout.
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

public final class ElementContactViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiArrow;

  /**
   * Same object as rootView; bind takes it by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout uiContactViewRoot;

  @NonNull
  public final AppCompatTextView uiDescription;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final ConstraintLayout uiTextHolder;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementContactViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiArrow, @NonNull ConstraintLayout uiContactViewRoot,
      @NonNull AppCompatTextView uiDescription, @NonNull AppCompatImageView uiIcon,
      @NonNull ConstraintLayout uiTextHolder, @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiArrow = uiArrow;
    this.uiContactViewRoot = uiContactViewRoot;
    this.uiDescription = uiDescription;
    this.uiIcon = uiIcon;
    this.uiTextHolder = uiTextHolder;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementContactViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementContactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can make LayoutParams for it. The view is attached
    // below only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.element_contact_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementContactViewBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.uiArrow;
      AppCompatImageView uiArrow = ViewBindings.findChildViewById(rootView, id);
      if (uiArrow == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after uiArrow has been found; if uiArrow is missing, the
      // missing-id error is thrown first.
      ConstraintLayout uiContactViewRoot = (ConstraintLayout) rootView;

      id = R.id.uiDescription;
      AppCompatTextView uiDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDescription == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiTextHolder;
      ConstraintLayout uiTextHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiTextHolder == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementContactViewBinding((ConstraintLayout) rootView, uiArrow,
          uiContactViewRoot, uiDescription, uiIcon, uiTextHolder, uiTitle);
    }
    // id names the last lookup tried: if uiArrow, uiDescription and uiIcon are found but
    // uiTextHolder is absent, the message reports uiTextHolder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
