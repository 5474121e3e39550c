/*
 * Binds the route transportation mode layout under a LinearLayoutCompat root, whose looked-up
 * children are a FrameLayout holder, a ProgressBar, a duration text and a transport icon. inflate
 * creates the views and delegates to bind. bind finds those four children by id and takes uiRoot
 * from the root itself. It returns the holder, or throws naming the missing id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteTransportationModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout durationLoadingHolder;

  @NonNull
  public final ProgressBar uiProgress;

  /**
   * This is the same object that getRoot returns; bind fills it by casting the root, not through
   * an id lookup.
   */
  @NonNull
  public final LinearLayoutCompat uiRoot;

  @NonNull
  public final AppCompatTextView uiTransportDurationTv;

  @NonNull
  public final AppCompatImageView uiTransportIcon;

  private ElementRouteTransportationModeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout durationLoadingHolder, @NonNull ProgressBar uiProgress,
      @NonNull LinearLayoutCompat uiRoot, @NonNull AppCompatTextView uiTransportDurationTv,
      @NonNull AppCompatImageView uiTransportIcon) {
    this.rootView = rootView;
    this.durationLoadingHolder = durationLoadingHolder;
    this.uiProgress = uiProgress;
    this.uiRoot = uiRoot;
    this.uiTransportDurationTv = uiTransportDurationTv;
    this.uiTransportIcon = uiTransportIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteTransportationModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteTransportationModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind needs. Attaching
    // to parent happens afterwards only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.element_route_transportation_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteTransportationModeBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in `id`.
    int id;
    missingId: {
      id = R.id.durationLoadingHolder;
      FrameLayout durationLoadingHolder = ViewBindings.findChildViewById(rootView, id);
      if (durationLoadingHolder == null) {
        break missingId;
      }

      id = R.id.uiProgress;
      ProgressBar uiProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiProgress == null) {
        break missingId;
      }

      // There is no lookup or null check for uiRoot, because the root itself fills this field. A
      // root that is not a LinearLayoutCompat fails here with ClassCastException, after the first
      // two lookups but before the last two.
      LinearLayoutCompat uiRoot = (LinearLayoutCompat) rootView;

      id = R.id.uiTransportDurationTv;
      AppCompatTextView uiTransportDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportDurationTv == null) {
        break missingId;
      }

      id = R.id.uiTransportIcon;
      AppCompatImageView uiTransportIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportIcon == null) {
        break missingId;
      }

      return new ElementRouteTransportationModeBinding((LinearLayoutCompat) rootView,
          durationLoadingHolder, uiProgress, uiRoot, uiTransportDurationTv, uiTransportIcon);
    }
    // id still holds the value set just before the failed lookup, so the message names that child.
    // For example, it names uiProgress when only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
