/*
 * Binds the favorite-list login teaser layout, exposing a login text button and an info text below
 * a ConstraintLayout root. inflate creates the views and calls bind. bind alone can wrap a view
 * inflated elsewhere, and it throws if either child is absent.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementLoginTeaserFavoriteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnLoginTeaserLogin;

  @NonNull
  public final AppCompatTextView tvLoginTeaserInfo;

  private ElementLoginTeaserFavoriteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLoginTeaserLogin, @NonNull AppCompatTextView tvLoginTeaserInfo) {
    this.rootView = rootView;
    this.btnLoginTeaserLogin = btnLoginTeaserLogin;
    this.tvLoginTeaserInfo = tvLoginTeaserInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementLoginTeaserFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementLoginTeaserFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The view is returned unattached, which is what
    // lets bind receive the layout root and not the parent.
    View root = inflater.inflate(R.layout.element_login_teaser_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementLoginTeaserFavoriteListBinding bind(@NonNull View rootView) {
    int id;
    // Two required lookups. If btnLoginTeaserLogin is missing, the break leaves id =
    // R.id.btnLoginTeaserLogin and tvLoginTeaserInfo is never searched; if only tvLoginTeaserInfo
    // is missing, id names it instead.
    missingId: {
      id = R.id.btnLoginTeaserLogin;
      TextView btnLoginTeaserLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginTeaserLogin == null) {
        break missingId;
      }

      id = R.id.tvLoginTeaserInfo;
      AppCompatTextView tvLoginTeaserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTeaserInfo == null) {
        break missingId;
      }

      return new ElementLoginTeaserFavoriteListBinding((ConstraintLayout) rootView,
          btnLoginTeaserLogin, tvLoginTeaserInfo);
    }
    // Builds the exception message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
