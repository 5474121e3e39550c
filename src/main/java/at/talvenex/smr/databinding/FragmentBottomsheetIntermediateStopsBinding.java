/*
 * Gives typed access to the views of the fragment_bottomsheet_intermediate_stops layout: two
 * buttons, a headline text and a RecyclerView. Both inflate overloads inflate the layout detached
 * and hand the root to bind. bind is also the entry point for a root inflated elsewhere. It looks
 * up four child views by ID in a fixed order and builds the binding only when all of them are
 * found, otherwise it throws naming the first one missing.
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

import com.google.android.material.button.MaterialButton;

/**
 * Each field is set once in the constructor and is non-null because bind checks every lookup
 * first.
 */
public final class FragmentBottomsheetIntermediateStopsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton uiCancelButton;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final RecyclerView uiRouteSearchBars;

  @NonNull
  public final MaterialButton uiSaveButton;

  private FragmentBottomsheetIntermediateStopsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton uiCancelButton, @NonNull AppCompatTextView uiHeadlineTv,
      @NonNull RecyclerView uiRouteSearchBars, @NonNull MaterialButton uiSaveButton) {
    this.rootView = rootView;
    this.uiCancelButton = uiCancelButton;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiRouteSearchBars = uiRouteSearchBars;
    this.uiSaveButton = uiSaveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetIntermediateStopsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root's layout parameters
    // underived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetIntermediateStopsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the root is added afterwards, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_intermediate_stops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetIntermediateStopsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.uiCancelButton;
      MaterialButton uiCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCancelButton == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiRouteSearchBars;
      RecyclerView uiRouteSearchBars = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteSearchBars == null) {
        break missingId;
      }

      id = R.id.uiSaveButton;
      MaterialButton uiSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (uiSaveButton == null) {
        break missingId;
      }

      // The root is cast, not searched for, so the layout's root element must be a
      // ConstraintLayout or this line throws ClassCastException.
      return new FragmentBottomsheetIntermediateStopsBinding((ConstraintLayout) rootView,
          uiCancelButton, uiHeadlineTv, uiRouteSearchBars, uiSaveButton);
    }
    // Reached only through a break, where id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
