/*
 * Binds the route overview info block layout: a LinearLayout root holding a container, chevron and
 * icon images, title and description texts, and a RecyclerView for detail entries. inflate builds
 * the tree from the layout resource and hands it to bind. bind resolves all six children by id
 * before it constructs the holder.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementRouteOverviewInfoBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView uiChevron;

  @NonNull
  public final AppCompatTextView uiDescription;

  @NonNull
  public final RecyclerView uiDetailInfoRecycler;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementRouteOverviewInfoBlockBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView uiChevron,
      @NonNull AppCompatTextView uiDescription, @NonNull RecyclerView uiDetailInfoRecycler,
      @NonNull AppCompatImageView uiIcon, @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.container = container;
    this.uiChevron = uiChevron;
    this.uiDescription = uiDescription;
    this.uiDetailInfoRecycler = uiDetailInfoRecycler;
    this.uiIcon = uiIcon;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteOverviewInfoBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root's own layout_ attributes produce
    // no layout params until a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteOverviewInfoBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params. Attaching is done below by addView, so bind always
    // receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.element_route_overview_info_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteOverviewInfoBlockBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in `id`.
    int id;
    // The lookups run in this fixed order, and the first absent child ends the block. If uiIcon
    // and uiTitle are both missing, only uiIcon is named.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.uiChevron;
      AppCompatImageView uiChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiChevron == null) {
        break missingId;
      }

      id = R.id.uiDescription;
      AppCompatTextView uiDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDescription == null) {
        break missingId;
      }

      id = R.id.uiDetailInfoRecycler;
      RecyclerView uiDetailInfoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiDetailInfoRecycler == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException
      // here, after all children were found.
      return new ElementRouteOverviewInfoBlockBinding((LinearLayout) rootView, container, uiChevron,
          uiDescription, uiDetailInfoRecycler, uiIcon, uiTitle);
    }
    // This point is reached only through a break, so id holds the resource id of the missing
    // child. getResourceName turns that id into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
