/*
 * Gives typed access to the price info dialog's button, check box, content layout and title. The
 * two inflate methods create the layout and then pass its root to bind; bind can also be called on
 * a view that was inflated elsewhere. bind looks up each child once, in a fixed order, and stores
 * it in a final field. If a required child is absent, no binding is returned and bind throws a
 * NullPointerException naming that child.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class DialogPriceInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the layout's top view so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialCheckBox checkBoxDonNotShowAgain;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final AppCompatTextView priceInfoTitle;

  private DialogPriceInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton btnOk,
      @NonNull MaterialCheckBox checkBoxDonNotShowAgain, @NonNull LinearLayoutCompat contentLayout,
      @NonNull AppCompatTextView priceInfoTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.checkBoxDonNotShowAgain = checkBoxDonNotShowAgain;
    this.contentLayout = contentLayout;
    this.priceInfoTitle = priceInfoTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPriceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout parameters are not resolved against any container, so
    // whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPriceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout parameters and the inflated
    // root itself is returned. When attachToParent is true, the parent must be non-null, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_price_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPriceInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.checkBoxDonNotShowAgain;
      MaterialCheckBox checkBoxDonNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDonNotShowAgain == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.priceInfoTitle;
      AppCompatTextView priceInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast needs the top view to be a
      // CoordinatorLayout, and throws ClassCastException otherwise.
      return new DialogPriceInfoBinding((CoordinatorLayout) rootView, btnOk, checkBoxDonNotShowAgain,
          contentLayout, priceInfoTitle);
    }
    // Example: if btnOk is found but checkBoxDonNotShowAgain is not, id still holds
    // R.id.checkBoxDonNotShowAgain here. contentLayout and priceInfoTitle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
