/*
 * Binds the element_bottomsheet_filter layout, a FrameLayout root holding one RecyclerView, to a
 * typed field. inflate creates the tree and calls bind. bind searches for the single id and
 * constructs the binding only when the view is found. Otherwise it throws NullPointerException
 * carrying that id's resource name.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementBottomsheetFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView uiFilterRv;

  private ElementBottomsheetFilterBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView uiFilterRv) {
    this.rootView = rootView;
    this.uiFilterRv = uiFilterRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementBottomsheetFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementBottomsheetFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout gets layout params from the parent without being attached. Attachment happens
    // only when attachToParent is true, and then a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.element_bottomsheet_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementBottomsheetFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the only way out of this block without returning is the uiFilterRv
    // search coming back null. In that case id is R.id.uiFilterRv when the exception is built.
    missingId: {
      id = R.id.uiFilterRv;
      RecyclerView uiFilterRv = ViewBindings.findChildViewById(rootView, id);
      if (uiFilterRv == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type throws ClassCastException even though
      // the RecyclerView was found.
      return new ElementBottomsheetFilterBinding((FrameLayout) rootView, uiFilterRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
