/*
 * Binds a FrameLayout item that wraps a single PublicTransportSectionView: inflate builds it from
 * R.layout.element_public_transport_section_item, and bind returns the binding once that view is
 * found under the root.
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
import at.talvenex.smr.ui.route.publicTransport.PublicTransportSectionView;

public final class ElementPublicTransportSectionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PublicTransportSectionView uiSectionView;

  private ElementPublicTransportSectionItemBinding(@NonNull FrameLayout rootView,
      @NonNull PublicTransportSectionView uiSectionView) {
    this.rootView = rootView;
    this.uiSectionView = uiSectionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns FrameLayout rather than View, narrowing ViewBinding's return type so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ElementPublicTransportSectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPublicTransportSectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams; addView below runs only when attachToParent is true
    // and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.element_public_transport_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPublicTransportSectionItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.uiSectionView;
      PublicTransportSectionView uiSectionView = ViewBindings.findChildViewById(rootView, id);
      if (uiSectionView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a FrameLayout; anything else throws
      // ClassCastException.
      return new ElementPublicTransportSectionItemBinding((FrameLayout) rootView, uiSectionView);
    }
    // There is only one lookup, so reaching here always means uiSectionView was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
