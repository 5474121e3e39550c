/*
 * Gives typed access to R.layout.element_route_error_item, whose root is a LinearLayoutCompat. The
 * root is also exposed as uiConstraintParent, next to a title text, an info text and an icon. bind
 * takes the root by cast, then looks up the three children in order. It returns a binding holding
 * them, or throws NullPointerException naming the first id that finds no view.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Refers to the same object as rootView, so uiConstraintParent and getRoot() return one view.
   */
  @NonNull
  public final LinearLayoutCompat uiConstraintParent;

  @NonNull
  public final AppCompatTextView uiErrorInfo;

  @NonNull
  public final AppCompatTextView uiErrorTitle;

  @NonNull
  public final AppCompatImageView uiIcon;

  private ElementRouteErrorItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat uiConstraintParent, @NonNull AppCompatTextView uiErrorInfo,
      @NonNull AppCompatTextView uiErrorTitle, @NonNull AppCompatImageView uiIcon) {
    this.rootView = rootView;
    this.uiConstraintParent = uiConstraintParent;
    this.uiErrorInfo = uiErrorInfo;
    this.uiErrorTitle = uiErrorTitle;
    this.uiIcon = uiIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value, while a non-null parent
    // still supplies its layout params. attachToParent true with a null parent throws
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.element_route_error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteErrorItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // The root is taken by cast before any lookup, so a root of the wrong type throws
      // ClassCastException before any missing child is reported. findChildViewById only searches
      // below the root and could not return it.
      LinearLayoutCompat uiConstraintParent = (LinearLayoutCompat) rootView;

      id = R.id.uiErrorInfo;
      AppCompatTextView uiErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiErrorInfo == null) {
        break missingId;
      }

      id = R.id.uiErrorTitle;
      AppCompatTextView uiErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiErrorTitle == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      return new ElementRouteErrorItemBinding((LinearLayoutCompat) rootView, uiConstraintParent,
          uiErrorInfo, uiErrorTitle, uiIcon);
    }
    // getResourceName yields the package:type/entry form. For example, a layout lacking uiIcon but
    // having both texts gives a message ending in id/uiIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
