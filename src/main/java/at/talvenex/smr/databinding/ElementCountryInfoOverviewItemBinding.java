/*
 * Binds the element_country_info_overview_item layout: a FrameLayout root that holds one
 * CountryInfoContentView. inflate builds the tree and passes it to bind. bind must find that
 * content view by id, or it throws naming R.id.uiContent.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.countryInfo.CountryInfoContentView;

public final class ElementCountryInfoOverviewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CountryInfoContentView uiContent;

  private ElementCountryInfoOverviewItemBinding(@NonNull FrameLayout rootView,
      @NonNull CountryInfoContentView uiContent) {
    this.rootView = rootView;
    this.uiContent = uiContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCountryInfoOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementCountryInfoOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; the view is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.element_country_info_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementCountryInfoOverviewItemBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.uiContent;
      CountryInfoContentView uiContent = ViewBindings.findChildViewById(rootView, id);
      if (uiContent == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException; the cast runs
      // only after uiContent has been found.
      return new ElementCountryInfoOverviewItemBinding((FrameLayout) rootView, uiContent);
    }
    // There is a single lookup, so id can only be R.id.uiContent when execution reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
