/*
 * Wraps a layout whose root is itself the turns RecyclerView, so bind does no child lookup and
 * cannot fail on a missing id. getRoot and uiTurnsRecycler return the same object.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

public final class FragmentRouteDetailTurnBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView uiTurnsRecycler;

  private FragmentRouteDetailTurnBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView uiTurnsRecycler) {
    this.rootView = rootView;
    this.uiTurnsRecycler = uiTurnsRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteDetailTurnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteDetailTurnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_route_detail_turn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteDetailTurnBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts, since casting null does not throw, and
    // yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than RecyclerView throws ClassCastException here.
    RecyclerView uiTurnsRecycler = (RecyclerView) rootView;

    return new FragmentRouteDetailTurnBinding((RecyclerView) rootView, uiTurnsRecycler);
  }
}
