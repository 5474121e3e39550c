/*
 * Binds an action sheet row with an icon, a text, a description and an arrow image under a
 * ConstraintLayout root. The inflate methods create the layout and hand its root to bind. bind
 * checks the four children in declaration order and stores them in final fields. The first one
 * that is missing ends bind with a NullPointerException naming its id, so no partially filled
 * binding is ever returned.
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

public final class ElementActionsheetOpenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The arrow and uiIcon share a type but have separate ids, and each is found on its own.
   */
  @NonNull
  public final AppCompatImageView uiArrowIcon;

  @NonNull
  public final AppCompatTextView uiDescription;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final AppCompatTextView uiTextTv;

  private ElementActionsheetOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiArrowIcon, @NonNull AppCompatTextView uiDescription,
      @NonNull AppCompatImageView uiIcon, @NonNull AppCompatTextView uiTextTv) {
    this.rootView = rootView;
    this.uiArrowIcon = uiArrowIcon;
    this.uiDescription = uiDescription;
    this.uiIcon = uiIcon;
    this.uiTextTv = uiTextTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementActionsheetOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The caller positions the returned root and sets its layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementActionsheetOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. When attachToParent is true, addView is
    // called on it, so it must not be null.
    View root = inflater.inflate(R.layout.element_actionsheet_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementActionsheetOpenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.uiArrowIcon;
      AppCompatImageView uiArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiArrowIcon == null) {
        break missingId;
      }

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

      id = R.id.uiTextTv;
      AppCompatTextView uiTextTv = ViewBindings.findChildViewById(rootView, id);
      if (uiTextTv == null) {
        break missingId;
      }

      // Reached only when all four children were found. The cast throws ClassCastException if the
      // top view is not a ConstraintLayout.
      return new ElementActionsheetOpenBinding((ConstraintLayout) rootView, uiArrowIcon,
          uiDescription, uiIcon, uiTextTv);
    }
    // Example: if uiArrowIcon is present but uiDescription is missing, id is R.id.uiDescription
    // here, uiIcon and uiTextTv were never searched, and the message names uiDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
