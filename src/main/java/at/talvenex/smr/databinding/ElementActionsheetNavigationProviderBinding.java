/*
 * Binds the navigation provider row: a title, a description and an arrow image under a
 * ConstraintLayout root. Both inflate methods end in bind. bind looks the three children up in the
 * order description, title, arrow, and builds the object only when all are found. A missing child
 * causes a NullPointerException carrying that child's resource name.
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

public final class ElementActionsheetNavigationProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvNavProviderDesc;

  @NonNull
  public final AppCompatTextView tvNavProviderTitle;

  @NonNull
  public final AppCompatImageView uiArrowIcon;

  private ElementActionsheetNavigationProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvNavProviderDesc,
      @NonNull AppCompatTextView tvNavProviderTitle, @NonNull AppCompatImageView uiArrowIcon) {
    this.rootView = rootView;
    this.tvNavProviderDesc = tvNavProviderDesc;
    this.tvNavProviderTitle = tvNavProviderTitle;
    this.uiArrowIcon = uiArrowIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementActionsheetNavigationProviderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout parameters are not resolved. The caller sets them
    // when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementActionsheetNavigationProviderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned. addView below runs only when
    // asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.element_actionsheet_navigation_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementActionsheetNavigationProviderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the view that failed rather
      // than one found earlier.
      id = R.id.tvNavProviderDesc;
      AppCompatTextView tvNavProviderDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNavProviderDesc == null) {
        break missingId;
      }

      id = R.id.tvNavProviderTitle;
      AppCompatTextView tvNavProviderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavProviderTitle == null) {
        break missingId;
      }

      id = R.id.uiArrowIcon;
      AppCompatImageView uiArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiArrowIcon == null) {
        break missingId;
      }

      // Built only after all three lookups succeed. The top view must be a ConstraintLayout for
      // the cast.
      return new ElementActionsheetNavigationProviderBinding((ConstraintLayout) rootView,
          tvNavProviderDesc, tvNavProviderTitle, uiArrowIcon);
    }
    // Example: if tvNavProviderDesc and tvNavProviderTitle are found but uiArrowIcon is not, id is
    // R.id.uiArrowIcon here, and getResourceName yields its package:id/uiArrowIcon form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
