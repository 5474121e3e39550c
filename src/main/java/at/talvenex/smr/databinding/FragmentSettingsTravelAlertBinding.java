/*
 * Wraps the fragment_settings_travel_alert layout, whose only typed child is its scroll view. The
 * inflate overloads build the tree and pass it to bind, which creates an instance only once the
 * scroll view is found under the root. If it is not found, bind throws.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class FragmentSettingsTravelAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView uiScrollView;

  private FragmentSettingsTravelAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView uiScrollView) {
    this.rootView = rootView;
    this.uiScrollView = uiScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsTravelAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTravelAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The view is attached afterwards, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_travel_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsTravelAlertBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any failure names uiScrollView. The labelled block keeps the same
    // throw path as the larger bindings.
    missingId: {
      id = R.id.uiScrollView;
      NestedScrollView uiScrollView = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollView == null) {
        break missingId;
      }

      // The root is cast without a check, so passing a view whose class is not ConstraintLayout
      // raises ClassCastException here.
      return new FragmentSettingsTravelAlertBinding((ConstraintLayout) rootView, uiScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
