/*
 * Exposes the views of the element_poi_detail_partner_info_view layout as typed fields: an
 * ExpandableTextView, an icon and a title under a ConstraintLayout root. Both inflate overloads
 * create the tree from that layout and pass its root to bind. bind finds each child by id and
 * builds the binding, or throws naming the first id it could not find. The root has no public
 * field of its own and is reached only through getRoot.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ExpandableTextView;

public final class ElementPoiDetailPartnerInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableTextView uiExpandable;

  @NonNull
  public final ImageView uiIcon;

  @NonNull
  public final TextView uiTitle;

  private ElementPoiDetailPartnerInfoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableTextView uiExpandable, @NonNull ImageView uiIcon,
      @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.uiExpandable = uiExpandable;
    this.uiIcon = uiIcon;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiDetailPartnerInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiDetailPartnerInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself. attachToParent is honoured
    // just below, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.element_poi_detail_partner_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiDetailPartnerInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No root cast happens before the lookups, so a missing child is reported before a root of
      // the wrong type. A wrong root type only fails, with ClassCastException, at construction.
      id = R.id.uiExpandable;
      ExpandableTextView uiExpandable = ViewBindings.findChildViewById(rootView, id);
      if (uiExpandable == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      ImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      TextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementPoiDetailPartnerInfoViewBinding((ConstraintLayout) rootView, uiExpandable,
          uiIcon, uiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
