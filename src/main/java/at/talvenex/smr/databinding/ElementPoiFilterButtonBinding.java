/*
 * Maps the element_poi_filter_button layout to typed fields for its two image views, uiSettingImg
 * and uiSettingChangeIndicator, under a ConstraintLayout root. Both inflate overloads build the
 * view tree and delegate to bind. bind resolves each image view by id and either constructs the
 * binding or throws with the missing resource name.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementPoiFilterButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiSettingChangeIndicator;

  @NonNull
  public final ImageView uiSettingImg;

  private ElementPoiFilterButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView uiSettingChangeIndicator, @NonNull ImageView uiSettingImg) {
    this.rootView = rootView;
    this.uiSettingChangeIndicator = uiSettingChangeIndicator;
    this.uiSettingImg = uiSettingImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiFilterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiFilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned for bind. When
    // attachToParent is true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.element_poi_filter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiFilterButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // uiSettingChangeIndicator is searched first, so if both views are absent the error names
      // its id.
      id = R.id.uiSettingChangeIndicator;
      ImageView uiSettingChangeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingChangeIndicator == null) {
        break missingId;
      }

      id = R.id.uiSettingImg;
      ImageView uiSettingImg = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingImg == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups pass; a root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      return new ElementPoiFilterButtonBinding((ConstraintLayout) rootView,
          uiSettingChangeIndicator, uiSettingImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
