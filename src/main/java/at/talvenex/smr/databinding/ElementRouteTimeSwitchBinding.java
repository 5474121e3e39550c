/*
 * Holds typed references to the route time switch layout: an earlier and a later control, each an
 * image with a text label, under a LinearLayoutCompat root. Code builds it either through inflate,
 * which inflates the layout resource and delegates to bind, or by calling bind on an existing
 * root. bind resolves the four children in a fixed order. It either returns the holder or throws,
 * naming the first id it could not find.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteTimeSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView uiEarlierButton;

  @NonNull
  public final AppCompatTextView uiEarlierText;

  @NonNull
  public final AppCompatImageView uiLaterButton;

  @NonNull
  public final AppCompatTextView uiLaterText;

  private ElementRouteTimeSwitchBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView uiEarlierButton, @NonNull AppCompatTextView uiEarlierText,
      @NonNull AppCompatImageView uiLaterButton, @NonNull AppCompatTextView uiLaterText) {
    this.rootView = rootView;
    this.uiEarlierButton = uiEarlierButton;
    this.uiEarlierText = uiEarlierText;
    this.uiLaterButton = uiLaterButton;
    this.uiLaterText = uiLaterText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteTimeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent means the root gets no layout params from its layout_
    // attributes until a container later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteTimeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_route_time_switch, parent, false);
    // With attachToParent true, parent must be non-null, or this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteTimeSwitchBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in `id`.
    int id;
    // Example: if uiLaterButton is absent, the first two lookups succeed and id is set to
    // R.id.uiLaterButton. The break then skips uiLaterText, and the exception below names
    // uiLaterButton.
    missingId: {
      id = R.id.uiEarlierButton;
      AppCompatImageView uiEarlierButton = ViewBindings.findChildViewById(rootView, id);
      if (uiEarlierButton == null) {
        break missingId;
      }

      id = R.id.uiEarlierText;
      AppCompatTextView uiEarlierText = ViewBindings.findChildViewById(rootView, id);
      if (uiEarlierText == null) {
        break missingId;
      }

      id = R.id.uiLaterButton;
      AppCompatImageView uiLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (uiLaterButton == null) {
        break missingId;
      }

      id = R.id.uiLaterText;
      AppCompatTextView uiLaterText = ViewBindings.findChildViewById(rootView, id);
      if (uiLaterText == null) {
        break missingId;
      }

      return new ElementRouteTimeSwitchBinding((LinearLayoutCompat) rootView, uiEarlierButton,
          uiEarlierText, uiLaterButton, uiLaterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
