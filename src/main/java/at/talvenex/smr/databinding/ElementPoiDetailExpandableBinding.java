/*
 * Wraps an expandable detail section. Its ConstraintLayout root holds a header ConstraintLayout, a
 * chevron, an icon, a title, a subtitle and a RecyclerView for the expandable content. The inflate
 * overloads feed bind, which finds all six children by ID among the root's descendants. Only when
 * all six are present does bind call the private constructor. The first absent child, in field
 * order, produces a NullPointerException naming its ID.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementPoiDetailExpandableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView uiChevron;

  @NonNull
  public final RecyclerView uiExpandableRecycler;

  /**
   * A separate ConstraintLayout found by ID below the root, unlike rootView itself, so it is a
   * different object from getRoot().
   */
  @NonNull
  public final ConstraintLayout uiHeader;

  @NonNull
  public final ImageView uiIcon;

  @NonNull
  public final TextView uiSubtitle;

  @NonNull
  public final TextView uiTitle;

  private ElementPoiDetailExpandableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView uiChevron, @NonNull RecyclerView uiExpandableRecycler,
      @NonNull ConstraintLayout uiHeader, @NonNull ImageView uiIcon, @NonNull TextView uiSubtitle,
      @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.uiChevron = uiChevron;
    this.uiExpandableRecycler = uiExpandableRecycler;
    this.uiHeader = uiHeader;
    this.uiIcon = uiIcon;
    this.uiSubtitle = uiSubtitle;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiDetailExpandableBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes are not resolved against one, and the caller
    // handles attaching and layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiDetailExpandableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the parent only shapes layout params. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.element_poi_detail_expandable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiDetailExpandableBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The search covers every descendant of the root, so a view nested deeper, for instance inside
    // uiHeader, is still found from rootView. Each lookup starts again from the root.
    missingId: {
      ImageView uiChevron = ViewBindings.findChildViewById(rootView, R.id.uiChevron);
      if (uiChevron == null) {
        id = R.id.uiChevron;
        break missingId;
      }

      // A view with this ID that is not a RecyclerView fails with ClassCastException at this
      // assignment rather than with the missing-view message.
      RecyclerView uiExpandableRecycler = ViewBindings.findChildViewById(rootView,
          R.id.uiExpandableRecycler);
      if (uiExpandableRecycler == null) {
        id = R.id.uiExpandableRecycler;
        break missingId;
      }

      // If uiHeader and uiTitle are both absent, only uiHeader is reported, because its check runs
      // first and breaks out of the block.
      ConstraintLayout uiHeader = ViewBindings.findChildViewById(rootView, R.id.uiHeader);
      if (uiHeader == null) {
        id = R.id.uiHeader;
        break missingId;
      }

      ImageView uiIcon = ViewBindings.findChildViewById(rootView, R.id.uiIcon);
      if (uiIcon == null) {
        id = R.id.uiIcon;
        break missingId;
      }

      TextView uiSubtitle = ViewBindings.findChildViewById(rootView, R.id.uiSubtitle);
      if (uiSubtitle == null) {
        id = R.id.uiSubtitle;
        break missingId;
      }

      TextView uiTitle = ViewBindings.findChildViewById(rootView, R.id.uiTitle);
      if (uiTitle == null) {
        id = R.id.uiTitle;
        break missingId;
      }

      // The root cast happens only after all six lookups succeed. A wrong root type therefore
      // never masks a missing child.
      return new ElementPoiDetailExpandableBinding((ConstraintLayout) rootView, uiChevron,
          uiExpandableRecycler, uiHeader, uiIcon, uiSubtitle, uiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
