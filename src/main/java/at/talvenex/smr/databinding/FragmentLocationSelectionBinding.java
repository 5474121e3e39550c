/*
 * Ties the location selection layout to typed references. bind checks each required id under the
 * given root in order, and only when all of them are present does it pass them to the private
 * constructor, which stores them in final fields. Both inflate overloads inflate
 * R.layout.fragment_location_selection and route through bind, so they share the same checks. A
 * missing id aborts with a NullPointerException that names it, and no binding is returned. Every
 * field holds a view directly; no nested binding is built here.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.TalvenexMapView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentLocationSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView uiCityTv;

  /**
   * MaterialButton comes from the Material Components library; the element under this id must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton uiConfirmButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final AppCompatTextView uiHintDescriptionTv;

  @NonNull
  public final ConstraintLayout uiHintLayout;

  @NonNull
  public final AppCompatTextView uiHintTitleTv;

  @NonNull
  public final ConstraintLayout uiLocationContainer;

  /**
   * Typed as the app's TalvenexMapView, so callers can use its methods without a cast.
   */
  @NonNull
  public final TalvenexMapView uiMap;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final AppCompatTextView uiStreetTv;

  /**
   * Only stores references. bind has already rejected any missing view, so every argument arrives
   * non-null.
   */
  private FragmentLocationSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar toolbar, @NonNull AppCompatTextView uiCityTv,
      @NonNull MaterialButton uiConfirmButton, @NonNull AppCompatTextView uiHeadlineTv,
      @NonNull AppCompatTextView uiHintDescriptionTv, @NonNull ConstraintLayout uiHintLayout,
      @NonNull AppCompatTextView uiHintTitleTv, @NonNull ConstraintLayout uiLocationContainer,
      @NonNull TalvenexMapView uiMap, @NonNull ConstraintLayout uiSearchResultDetails,
      @NonNull AppCompatTextView uiStreetTv) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.uiCityTv = uiCityTv;
    this.uiConfirmButton = uiConfirmButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiHintDescriptionTv = uiHintDescriptionTv;
    this.uiHintLayout = uiHintLayout;
    this.uiHintTitleTv = uiHintTitleTv;
    this.uiLocationContainer = uiLocationContainer;
    this.uiMap = uiMap;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiStreetTv = uiStreetTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root itself for bind. A
    // supplied parent still contributes layout params.
    View root = inflater.inflate(R.layout.fragment_location_selection, parent, false);
    // Requires a non-null parent when true, since addView is called on it before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order. For example, if both toolbar and uiStreetTv were absent,
    // id would still be R.id.toolbar at the break, and the error would name toolbar.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uiCityTv;
      AppCompatTextView uiCityTv = ViewBindings.findChildViewById(rootView, id);
      if (uiCityTv == null) {
        break missingId;
      }

      id = R.id.uiConfirmButton;
      MaterialButton uiConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (uiConfirmButton == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiHintDescriptionTv;
      AppCompatTextView uiHintDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHintDescriptionTv == null) {
        break missingId;
      }

      id = R.id.uiHintLayout;
      ConstraintLayout uiHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiHintLayout == null) {
        break missingId;
      }

      id = R.id.uiHintTitleTv;
      AppCompatTextView uiHintTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHintTitleTv == null) {
        break missingId;
      }

      id = R.id.uiLocationContainer;
      ConstraintLayout uiLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationContainer == null) {
        break missingId;
      }

      // The map must be an TalvenexMapView in the layout, not just any map view.
      id = R.id.uiMap;
      TalvenexMapView uiMap = ViewBindings.findChildViewById(rootView, id);
      if (uiMap == null) {
        break missingId;
      }

      id = R.id.uiSearchResultDetails;
      ConstraintLayout uiSearchResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchResultDetails == null) {
        break missingId;
      }

      id = R.id.uiStreetTv;
      AppCompatTextView uiStreetTv = ViewBindings.findChildViewById(rootView, id);
      if (uiStreetTv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires rootView to be a
      // ConstraintLayout; otherwise it throws ClassCastException.
      return new FragmentLocationSelectionBinding((ConstraintLayout) rootView, toolbar, uiCityTv,
          uiConfirmButton, uiHeadlineTv, uiHintDescriptionTv, uiHintLayout, uiHintTitleTv,
          uiLocationContainer, uiMap, uiSearchResultDetails, uiStreetTv);
    }
    // Runs only after a break. The resource name makes the message identify the missing view by
    // name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
