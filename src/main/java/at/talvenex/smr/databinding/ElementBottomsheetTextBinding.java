/*
 * Binds the element_bottomsheet_text layout, a ConstraintLayout root with one TextView, to a typed
 * field. inflate creates the tree and passes it to bind. bind looks up the single id and builds
 * the binding only when it is present. If it is absent, bind throws NullPointerException with the
 * id's resource name.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementBottomsheetTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView uiTextTv;

  private ElementBottomsheetTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView uiTextTv) {
    this.rootView = rootView;
    this.uiTextTv = uiTextTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementBottomsheetTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementBottomsheetTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays false; the root is added only when
    // attachToParent is true. A null parent in that case throws NullPointerException from
    // parent.addView.
    View root = inflater.inflate(R.layout.element_bottomsheet_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementBottomsheetTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one id is searched, so a break here always means uiTextTv is absent. id then holds
    // R.id.uiTextTv for the error message.
    missingId: {
      id = R.id.uiTextTv;
      TextView uiTextTv = ViewBindings.findChildViewById(rootView, id);
      if (uiTextTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException after
      // the text view lookup succeeded.
      return new ElementBottomsheetTextBinding((ConstraintLayout) rootView, uiTextTv);
    }
    // Converts the numeric id to a package:id/name string so the exception message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
