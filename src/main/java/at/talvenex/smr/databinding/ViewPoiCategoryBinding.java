/*
 * Wraps the view_poi_category layout, exposing a RecyclerView and a title text as typed fields.
 * Both inflate overloads go through bind, which locates the list first and then the title,
 * returning a full binding or throwing for the first absent view.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ViewPoiCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView uiCategoryRv;

  @NonNull
  public final AppCompatTextView uiCategoryTitle;

  private ViewPoiCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView uiCategoryRv, @NonNull AppCompatTextView uiCategoryTitle) {
    this.rootView = rootView;
    this.uiCategoryRv = uiCategoryRv;
    this.uiCategoryTitle = uiCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPoiCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPoiCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from the parent here; when attachToParent is true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.view_poi_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPoiCategoryBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message
    int id;
    // id tracks the current lookup, so a break leaves it pointing at the missing child; a missing
    // list stops before the title is searched.
    missingId: {
      id = R.id.uiCategoryRv;
      RecyclerView uiCategoryRv = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryRv == null) {
        break missingId;
      }

      id = R.id.uiCategoryTitle;
      AppCompatTextView uiCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiCategoryTitle == null) {
        break missingId;
      }

      // Both children were found; the root element must be a ConstraintLayout for this cast.
      return new ViewPoiCategoryBinding((ConstraintLayout) rootView, uiCategoryRv, uiCategoryTitle);
    }
    // The id is turned into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
