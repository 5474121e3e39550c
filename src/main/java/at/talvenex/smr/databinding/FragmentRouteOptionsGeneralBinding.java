/*
 * Binds the fragment_route_options_general layout to two typed fields. The first is the view under
 * gradientResetButton, wrapped in a nested ViewGradientButtonBinding; the second is the
 * RecyclerView under uiTransportModesRv. The inflate overloads build the tree and hand its root to
 * bind, which checks both ids in that order and throws on the first one missing. bind casts the
 * root to ConstraintLayout only after both are found.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class FragmentRouteOptionsGeneralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not the raw view but a binding built from it, created before uiTransportModesRv is looked up.
   */
  @NonNull
  public final ViewGradientButtonBinding gradientResetButton;

  @NonNull
  public final RecyclerView uiTransportModesRv;

  private FragmentRouteOptionsGeneralBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGradientButtonBinding gradientResetButton,
      @NonNull RecyclerView uiTransportModesRv) {
    this.rootView = rootView;
    this.gradientResetButton = gradientResetButton;
    this.uiTransportModesRv = uiTransportModesRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteOptionsGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteOptionsGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the next step so that bind
    // gets this layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_route_options_general, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it before
      // bind checks any id.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteOptionsGeneralBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.gradientResetButton;
      View gradientResetButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientResetButton == null) {
        break missingId;
      }
      ViewGradientButtonBinding binding_gradientResetButton = ViewGradientButtonBinding.bind(gradientResetButton);

      id = R.id.uiTransportModesRv;
      RecyclerView uiTransportModesRv = ViewBindings.findChildViewById(rootView, id);
      if (uiTransportModesRv == null) {
        break missingId;
      }

      return new FragmentRouteOptionsGeneralBinding((ConstraintLayout) rootView,
          binding_gradientResetButton, uiTransportModesRv);
    }
    // With gradientResetButton missing, id still holds R.id.gradientResetButton, so the message
    // names that resource and uiTransportModesRv is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
