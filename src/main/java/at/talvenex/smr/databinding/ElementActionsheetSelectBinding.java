/*
 * Holds typed references to the image, radio button and text view of the
 * element_actionsheet_select layout so that callers skip repeated lookups. Either inflate overload
 * builds the view tree and passes its root to bind. bind resolves the three ids in a fixed order
 * and calls the private constructor only when all three are found. Otherwise it throws
 * NullPointerException naming the first id it could not find.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementActionsheetSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiImage;

  @NonNull
  public final RadioButton uiSelector;

  @NonNull
  public final AppCompatTextView uiTextTv;

  private ElementActionsheetSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView uiImage, @NonNull RadioButton uiSelector,
      @NonNull AppCompatTextView uiTextTv) {
    this.rootView = rootView;
    this.uiImage = uiImage;
    this.uiSelector = uiSelector;
    this.uiTextTv = uiTextTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementActionsheetSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementActionsheetSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflated root takes layout params from
    // the parent without being added to it. Adding happens below only when attachToParent is true,
    // and then a null parent makes parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.element_actionsheet_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementActionsheetSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. When a break leaves this block, id still
    // holds the first absent view, and the code after the block names it. For example, if
    // uiSelector is absent, id stays R.id.uiSelector and uiTextTv is never searched.
    missingId: {
      id = R.id.uiImage;
      ImageView uiImage = ViewBindings.findChildViewById(rootView, id);
      if (uiImage == null) {
        break missingId;
      }

      id = R.id.uiSelector;
      RadioButton uiSelector = ViewBindings.findChildViewById(rootView, id);
      if (uiSelector == null) {
        break missingId;
      }

      id = R.id.uiTextTv;
      AppCompatTextView uiTextTv = ViewBindings.findChildViewById(rootView, id);
      if (uiTextTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ElementActionsheetSelectBinding((ConstraintLayout) rootView, uiImage, uiSelector,
          uiTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
