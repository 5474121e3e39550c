/*
 * Wraps an inflated filter bar layout and gives typed access to seven of its child views plus its
 * LinearLayoutCompat root. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or call bind on a view they already have. bind looks each child
 * up once, so a caller can keep the returned binding and read its public fields instead of
 * searching the tree again. Every field is set once in the private constructor and never
 * reassigned.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementTransportationFilterbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView uiChangeIndicator;

  @NonNull
  public final ConstraintLayout uiOptions;

  @NonNull
  public final AppCompatImageView uiRouteSettingImg;

  @NonNull
  public final AppCompatTextView uiSettingsLabel;

  @NonNull
  public final AppCompatTextView uiStartTimeTv;

  @NonNull
  public final AppCompatTextView uiTimeLabel;

  @NonNull
  public final LinearLayoutCompat uiTimeSelectorHolder;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ElementTransportationFilterbarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView uiChangeIndicator, @NonNull ConstraintLayout uiOptions,
      @NonNull AppCompatImageView uiRouteSettingImg, @NonNull AppCompatTextView uiSettingsLabel,
      @NonNull AppCompatTextView uiStartTimeTv, @NonNull AppCompatTextView uiTimeLabel,
      @NonNull LinearLayoutCompat uiTimeSelectorHolder) {
    this.rootView = rootView;
    this.uiChangeIndicator = uiChangeIndicator;
    this.uiOptions = uiOptions;
    this.uiRouteSettingImg = uiRouteSettingImg;
    this.uiSettingsLabel = uiSettingsLabel;
    this.uiStartTimeTv = uiStartTimeTv;
    this.uiTimeLabel = uiTimeLabel;
    this.uiTimeSelectorHolder = uiTimeSelectorHolder;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTransportationFilterbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTransportationFilterbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here even though attaching happens later, so the inflater can build
    // layout params that fit that parent. Attaching is done by hand just below, not by the
    // inflater. When attachToParent is true, parent must not be null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.element_transportation_filterbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTransportationFilterbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are looked up in a fixed order, and the search stops at the first one that is
      // missing, leaving its id in id for the error message. Views after it are never checked. For
      // example, if uiOptions is absent, uiRouteSettingImg and the rest are skipped and only
      // uiOptions is named.
      id = R.id.uiChangeIndicator;
      ImageView uiChangeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (uiChangeIndicator == null) {
        break missingId;
      }

      id = R.id.uiOptions;
      ConstraintLayout uiOptions = ViewBindings.findChildViewById(rootView, id);
      if (uiOptions == null) {
        break missingId;
      }

      id = R.id.uiRouteSettingImg;
      AppCompatImageView uiRouteSettingImg = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteSettingImg == null) {
        break missingId;
      }

      id = R.id.uiSettingsLabel;
      AppCompatTextView uiSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsLabel == null) {
        break missingId;
      }

      id = R.id.uiStartTimeTv;
      AppCompatTextView uiStartTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (uiStartTimeTv == null) {
        break missingId;
      }

      id = R.id.uiTimeLabel;
      AppCompatTextView uiTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiTimeLabel == null) {
        break missingId;
      }

      id = R.id.uiTimeSelectorHolder;
      LinearLayoutCompat uiTimeSelectorHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiTimeSelectorHolder == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed. The cast throws ClassCastException if the root
      // of the bound view is not a LinearLayoutCompat.
      return new ElementTransportationFilterbarBinding((LinearLayoutCompat) rootView,
          uiChangeIndicator, uiOptions, uiRouteSettingImg, uiSettingsLabel, uiStartTimeTv,
          uiTimeLabel, uiTimeSelectorHolder);
    }
    // Reached only through a break. The numeric id is turned into its full resource name for the
    // message, e.g. "at.talvenex.smr:id/uiOptions".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
