/*
 * Holds typed references to the three buttons of the dialog_data_transfer layout, whose root must
 * be a CoordinatorLayout. inflate creates the view tree and passes it on to bind. bind finds
 * btnAccepted, btnCancel and btnWithoutImage in that order and builds the binding only if all
 * three exist; otherwise it throws with the name of the first id not found.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.button.MaterialButton;

public final class DialogDataTransferBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnAccepted;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnWithoutImage;

  /**
   * Private; the only way to get an instance is through bind, which has already made sure no
   * argument is null.
   */
  private DialogDataTransferBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnAccepted, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnWithoutImage) {
    this.rootView = rootView;
    this.btnAccepted = btnAccepted;
    this.btnCancel = btnCancel;
    this.btnWithoutImage = btnWithoutImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDataTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the returned root is detached and has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDataTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_data_transfer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDataTransferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the button that was missing.
    missingId: {
      id = R.id.btnAccepted;
      MaterialButton btnAccepted = ViewBindings.findChildViewById(rootView, id);
      if (btnAccepted == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnWithoutImage;
      MaterialButton btnWithoutImage = ViewBindings.findChildViewById(rootView, id);
      if (btnWithoutImage == null) {
        break missingId;
      }

      // The root is cast only here, after the three lookups, so a root of the wrong type fails
      // with ClassCastException only when all buttons were found.
      return new DialogDataTransferBinding((CoordinatorLayout) rootView, btnAccepted, btnCancel,
          btnWithoutImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
