/*
 * Binds the login teaser layout: a login button container, a register text, an icon, a
 * RecyclerView, three texts, and a route button's icon and label, all reached through public final
 * fields. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated view to bind. Both routes end in the same nine lookups and the private
 * constructor.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementLoginTeaserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnLogin;

  /**
   * Declared as a plain TextView, so the view under this id may be any TextView subclass. The
   * AppCompatTextView fields below require that class or a subclass, or the lookup's assignment
   * throws ClassCastException.
   */
  @NonNull
  public final TextView btnLoginTeaserRegister;

  @NonNull
  public final AppCompatImageView ivLoginTeaserIcon;

  /**
   * Nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvLoginTeaser;

  @NonNull
  public final AppCompatTextView tvLoginTeaserRegisterInfo;

  @NonNull
  public final AppCompatTextView tvLoginTeaserSubTitle;

  @NonNull
  public final AppCompatTextView tvLoginTeaserTitle;

  @NonNull
  public final AppCompatImageView uiRouteButtonIconIv;

  @NonNull
  public final AppCompatTextView uiRouteButtonText;

  private ElementLoginTeaserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnLogin, @NonNull TextView btnLoginTeaserRegister,
      @NonNull AppCompatImageView ivLoginTeaserIcon, @NonNull RecyclerView rvLoginTeaser,
      @NonNull AppCompatTextView tvLoginTeaserRegisterInfo,
      @NonNull AppCompatTextView tvLoginTeaserSubTitle,
      @NonNull AppCompatTextView tvLoginTeaserTitle, @NonNull AppCompatImageView uiRouteButtonIconIv,
      @NonNull AppCompatTextView uiRouteButtonText) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLoginTeaserRegister = btnLoginTeaserRegister;
    this.ivLoginTeaserIcon = ivLoginTeaserIcon;
    this.rvLoginTeaser = rvLoginTeaser;
    this.tvLoginTeaserRegisterInfo = tvLoginTeaserRegisterInfo;
    this.tvLoginTeaserSubTitle = tvLoginTeaserSubTitle;
    this.tvLoginTeaserTitle = tvLoginTeaserTitle;
    this.uiRouteButtonIconIv = uiRouteButtonIconIv;
    this.uiRouteButtonText = uiRouteButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementLoginTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_* attributes on the layout's root are not resolved
    // against any container and the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementLoginTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false so this returns the inflated root rather than parent;
    // attaching, when asked, happens on the next lines.
    View root = inflater.inflate(R.layout.element_login_teaser, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementLoginTeaserBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id naming that view. A layout
    // missing both tvLoginTeaserTitle and uiRouteButtonText reports only tvLoginTeaserTitle, since
    // the search stops at the first gap.
    missingId: {
      id = R.id.btnLogin;
      ConstraintLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginTeaserRegister;
      TextView btnLoginTeaserRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginTeaserRegister == null) {
        break missingId;
      }

      id = R.id.ivLoginTeaserIcon;
      AppCompatImageView ivLoginTeaserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginTeaserIcon == null) {
        break missingId;
      }

      id = R.id.rvLoginTeaser;
      RecyclerView rvLoginTeaser = ViewBindings.findChildViewById(rootView, id);
      if (rvLoginTeaser == null) {
        break missingId;
      }

      id = R.id.tvLoginTeaserRegisterInfo;
      AppCompatTextView tvLoginTeaserRegisterInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTeaserRegisterInfo == null) {
        break missingId;
      }

      id = R.id.tvLoginTeaserSubTitle;
      AppCompatTextView tvLoginTeaserSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTeaserSubTitle == null) {
        break missingId;
      }

      id = R.id.tvLoginTeaserTitle;
      AppCompatTextView tvLoginTeaserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTeaserTitle == null) {
        break missingId;
      }

      id = R.id.uiRouteButtonIconIv;
      AppCompatImageView uiRouteButtonIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButtonIconIv == null) {
        break missingId;
      }

      id = R.id.uiRouteButtonText;
      AppCompatTextView uiRouteButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButtonText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast requires the layout root to
      // be a ConstraintLayout.
      return new ElementLoginTeaserBinding((ConstraintLayout) rootView, btnLogin,
          btnLoginTeaserRegister, ivLoginTeaserIcon, rvLoginTeaser, tvLoginTeaserRegisterInfo,
          tvLoginTeaserSubTitle, tvLoginTeaserTitle, uiRouteButtonIconIv, uiRouteButtonText);
    }
    // id here is the one whose lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
