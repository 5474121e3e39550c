/*
 * Gives typed access to the title, description, dummy description and icon of the route info
 * overview item layout. The inflate overloads inflate that layout and pass its root to bind. bind
 * looks the children up by ID in a fixed order and throws a NullPointerException naming the first
 * one missing. The root itself is also exposed as uiRoot.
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

public final class ElementRouteInfoOverviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiDescription;

  @NonNull
  public final AppCompatTextView uiDummyDescription;

  @NonNull
  public final AppCompatImageView uiIcon;

  /**
   * The same object as rootView, kept as a public field so callers can reach the root under its
   * layout ID name.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementRouteInfoOverviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiDescription, @NonNull AppCompatTextView uiDummyDescription,
      @NonNull AppCompatImageView uiIcon, @NonNull ConstraintLayout uiRoot,
      @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiDescription = uiDescription;
    this.uiDummyDescription = uiDummyDescription;
    this.uiIcon = uiIcon;
    this.uiRoot = uiRoot;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteInfoOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteInfoOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation; attaching happens below through
    // addView, so the returned root is always the item.
    View root = inflater.inflate(R.layout.element_route_info_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteInfoOverviewItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.uiDescription;
      // The lookup covers only the children of rootView, and the result is cast to
      // AppCompatTextView on assignment, so a view of another class with this ID throws
      // ClassCastException.
      AppCompatTextView uiDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDescription == null) {
        break missingId;
      }

      id = R.id.uiDummyDescription;
      AppCompatTextView uiDummyDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDummyDescription == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      // The root needs no lookup, so id is not changed here; a failed cast throws
      // ClassCastException before uiTitle is searched.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementRouteInfoOverviewItemBinding((ConstraintLayout) rootView, uiDescription,
          uiDummyDescription, uiIcon, uiRoot, uiTitle);
    }
    // id still holds the ID of the lookup that broke out, for example uiDummyDescription when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
