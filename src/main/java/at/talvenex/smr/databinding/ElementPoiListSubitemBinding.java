/*
 * Binds the element_poi_list_subitem layout: a ConstraintLayout root with a title view, an
 * additional-info text view and an icon, each found by id. Both inflate overloads end in bind.
 * bind either returns a binding whose three fields are all set or throws a NullPointerException
 * naming the first missing id.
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

public final class ElementPoiListSubitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiSubItemAdditionalInfo;

  @NonNull
  public final AppCompatImageView uiSubItemIcon;

  @NonNull
  public final AppCompatTextView uiSubItemTitle;

  private ElementPoiListSubitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiSubItemAdditionalInfo,
      @NonNull AppCompatImageView uiSubItemIcon, @NonNull AppCompatTextView uiSubItemTitle) {
    this.rootView = rootView;
    this.uiSubItemAdditionalInfo = uiSubItemAdditionalInfo;
    this.uiSubItemIcon = uiSubItemIcon;
    this.uiSubItemTitle = uiSubItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiListSubitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root carries no layout parameters from a container and
    // nothing is attached; the caller adds getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiListSubitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; with true it would return
    // the parent, which is not the view bind expects.
    View root = inflater.inflate(R.layout.element_poi_list_subitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiListSubitemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.uiSubItemAdditionalInfo;
      AppCompatTextView uiSubItemAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiSubItemAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiSubItemIcon;
      AppCompatImageView uiSubItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiSubItemIcon == null) {
        break missingId;
      }

      id = R.id.uiSubItemTitle;
      AppCompatTextView uiSubItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSubItemTitle == null) {
        break missingId;
      }

      // The cast comes last, after all three lookups succeed, so a root of another type fails with
      // ClassCastException only when every child was present.
      return new ElementPoiListSubitemBinding((ConstraintLayout) rootView,
          uiSubItemAdditionalInfo, uiSubItemIcon, uiSubItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
