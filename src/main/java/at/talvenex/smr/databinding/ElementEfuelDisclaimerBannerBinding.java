/*
 * Gives typed access to the element_efuel_disclaimer_banner layout: two image views and a
 * LinearLayoutCompat inside a ConstraintLayout root. inflate builds the tree and hands its root to
 * bind. bind checks the three children in a fixed order and either returns a fully populated
 * binding or throws, naming the first ID it could not find.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementEfuelDisclaimerBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivEControl;

  @NonNull
  public final AppCompatImageView ivTALVENEX;

  @NonNull
  public final LinearLayoutCompat llLiability;

  /**
   * Only bind calls this, and only after each child has been found, so no field of a returned
   * binding is null.
   */
  private ElementEfuelDisclaimerBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivEControl, @NonNull AppCompatImageView ivTALVENEX,
      @NonNull LinearLayoutCompat llLiability) {
    this.rootView = rootView;
    this.ivEControl = ivEControl;
    this.ivTALVENEX = ivTALVENEX;
    this.llLiability = llLiability;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementEfuelDisclaimerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementEfuelDisclaimerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs for its cast; the parent, if any, only shapes the layout params. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.element_efuel_disclaimer_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementEfuelDisclaimerBannerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.ivEControl;
      AppCompatImageView ivEControl = ViewBindings.findChildViewById(rootView, id);
      if (ivEControl == null) {
        break missingId;
      }

      id = R.id.ivTALVENEX;
      AppCompatImageView ivTALVENEX = ViewBindings.findChildViewById(rootView, id);
      if (ivTALVENEX == null) {
        break missingId;
      }

      id = R.id.llLiability;
      LinearLayoutCompat llLiability = ViewBindings.findChildViewById(rootView, id);
      if (llLiability == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ElementEfuelDisclaimerBannerBinding((ConstraintLayout) rootView, ivEControl,
          ivTALVENEX, llLiability);
    }
    // If ivEControl and ivTALVENEX are both absent, the message names ivEControl, because it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
