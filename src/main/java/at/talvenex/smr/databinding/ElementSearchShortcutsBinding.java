/*
 * Binds the element_search_shortcuts layout by finding its two RecyclerViews under a
 * LinearLayoutCompat root and keeping them in public final fields. Callers either inflate, which
 * builds the tree and hands it to bind, or call bind on a tree that already exists. Either way the
 * lookups happen once, and getRoot returns that root.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementSearchShortcutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView uiDefinedLocationsRv;

  @NonNull
  public final RecyclerView uiHistoryRv;

  private ElementSearchShortcutsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView uiDefinedLocationsRv, @NonNull RecyclerView uiHistoryRv) {
    this.rootView = rootView;
    this.uiDefinedLocationsRv = uiDefinedLocationsRv;
    this.uiHistoryRv = uiHistoryRv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementSearchShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementSearchShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the context for the root's layout attributes. Attaching is done by
    // hand afterwards, so attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.element_search_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementSearchShortcutsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order and stop at the first missing view. If both RecyclerViews
    // are absent, the error names only uiDefinedLocationsRv.
    missingId: {
      id = R.id.uiDefinedLocationsRv;
      RecyclerView uiDefinedLocationsRv = ViewBindings.findChildViewById(rootView, id);
      if (uiDefinedLocationsRv == null) {
        break missingId;
      }

      id = R.id.uiHistoryRv;
      RecyclerView uiHistoryRv = ViewBindings.findChildViewById(rootView, id);
      if (uiHistoryRv == null) {
        break missingId;
      }

      return new ElementSearchShortcutsBinding((LinearLayoutCompat) rootView,
          uiDefinedLocationsRv, uiHistoryRv);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception
    // names the view's ID instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
