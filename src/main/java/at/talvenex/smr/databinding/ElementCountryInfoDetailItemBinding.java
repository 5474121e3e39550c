/*
 * Binds the element_country_info_detail_item layout: a header with a title and a chevron, plus a
 * CountryInfoContentView for the body. inflate creates the tree and calls bind, which resolves
 * each child by id in turn. bind constructs the binding only when all children are present;
 * otherwise it throws with the first missing id. uiRoot is the root view itself, so it and getRoot
 * refer to one ConstraintLayout.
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
import at.talvenex.smr.ui.route.countryInfo.CountryInfoContentView;

public final class ElementCountryInfoDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiChevron;

  /**
   * The view found under R.id.uiContent must be a CountryInfoContentView, or the typed assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final CountryInfoContentView uiContent;

  @NonNull
  public final ConstraintLayout uiHeader;

  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementCountryInfoDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiChevron, @NonNull CountryInfoContentView uiContent,
      @NonNull ConstraintLayout uiHeader, @NonNull ConstraintLayout uiRoot,
      @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiChevron = uiChevron;
    this.uiContent = uiContent;
    this.uiHeader = uiHeader;
    this.uiRoot = uiRoot;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCountryInfoDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementCountryInfoDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams here. Attaching waits for the flag check below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.element_country_info_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementCountryInfoDetailItemBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.uiChevron;
      AppCompatImageView uiChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiChevron == null) {
        break missingId;
      }

      id = R.id.uiContent;
      CountryInfoContentView uiContent = ViewBindings.findChildViewById(rootView, id);
      if (uiContent == null) {
        break missingId;
      }

      id = R.id.uiHeader;
      ConstraintLayout uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      // The cast comes after the uiHeader lookup and before the uiTitle lookup. So a missing
      // uiChevron, uiContent or uiHeader is reported before a wrong root type would be.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementCountryInfoDetailItemBinding((ConstraintLayout) rootView, uiChevron,
          uiContent, uiHeader, uiRoot, uiTitle);
    }
    // For example, if all header views are present but uiTitle is missing, id is R.id.uiTitle when
    // the block is left, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
