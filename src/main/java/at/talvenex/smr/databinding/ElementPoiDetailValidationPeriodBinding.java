/*
 * Binds the views of the element_poi_detail_validation_period layout: a ConstraintLayout root with
 * a uiHeader ConstraintLayout, an icon, and title and subtitle text views. inflate reads the
 * layout and forwards the root to bind. bind resolves each child by id and either constructs the
 * binding or throws a NullPointerException carrying the resource name of the missing id. The root
 * is exposed only through getRoot.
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

public final class ElementPoiDetailValidationPeriodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiHeader;

  @NonNull
  public final ImageView uiIcon;

  @NonNull
  public final TextView uiSubtitle;

  @NonNull
  public final TextView uiTitle;

  private ElementPoiDetailValidationPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiHeader, @NonNull ImageView uiIcon, @NonNull TextView uiSubtitle,
      @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.uiHeader = uiHeader;
    this.uiIcon = uiIcon;
    this.uiSubtitle = uiSubtitle;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiDetailValidationPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiDetailValidationPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which bind expects. If
    // attachToParent is true the root is added by hand, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.element_poi_detail_validation_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiDetailValidationPeriodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // uiHeader is a child looked up by id, not the root itself. Lookups run uiHeader, uiIcon,
      // uiSubtitle, uiTitle, and id keeps the last one tried, so the throw names the first that is
      // absent.
      id = R.id.uiHeader;
      ConstraintLayout uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      ImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiSubtitle;
      TextView uiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSubtitle == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      TextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementPoiDetailValidationPeriodBinding((ConstraintLayout) rootView, uiHeader,
          uiIcon, uiSubtitle, uiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
