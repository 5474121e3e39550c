/*
 * Binds the element_shared_chip layout: a ConstraintLayout root around an inner background
 * ConstraintLayout that carries an icon and a label. The inflate overloads build the tree and pass
 * it to bind. bind checks all three children by ID before the private constructor runs, so every
 * public field is non-null once a binding exists.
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

public final class ElementSharedChipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by searching the root's children, so it is looked up by ID rather than taken from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout uiChipBackground;

  @NonNull
  public final AppCompatImageView uiChipIcon;

  @NonNull
  public final AppCompatTextView uiChipText;

  private ElementSharedChipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiChipBackground, @NonNull AppCompatImageView uiChipIcon,
      @NonNull AppCompatTextView uiChipText) {
    this.rootView = rootView;
    this.uiChipBackground = uiChipBackground;
    this.uiChipIcon = uiChipIcon;
    this.uiChipText = uiChipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSharedChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSharedChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve the root's layout attributes; the root is added by hand
    // below. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.element_shared_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSharedChipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run background, then icon, then text. The first null breaks out with id still set
    // to that view's ID; for example, a missing icon yields a message naming uiChipIcon, and the
    // text is never searched for.
    missingId: {
      id = R.id.uiChipBackground;
      ConstraintLayout uiChipBackground = ViewBindings.findChildViewById(rootView, id);
      if (uiChipBackground == null) {
        break missingId;
      }

      id = R.id.uiChipIcon;
      AppCompatImageView uiChipIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiChipIcon == null) {
        break missingId;
      }

      id = R.id.uiChipText;
      AppCompatTextView uiChipText = ViewBindings.findChildViewById(rootView, id);
      if (uiChipText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a root of another type throws
      // ClassCastException here.
      return new ElementSharedChipBinding((ConstraintLayout) rootView, uiChipBackground, uiChipIcon,
          uiChipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
