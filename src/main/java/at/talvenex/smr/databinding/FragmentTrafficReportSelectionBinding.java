/*
 * Gives typed access to a toolbar, a text view and a RecyclerView of the traffic report selection
 * layout. Both inflate overloads create the layout and pass its root to bind. bind checks the
 * three views in a fixed order, then returns the holder or throws an exception naming the first
 * missing id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentTrafficReportSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView uiTrafficReportHint;

  @NonNull
  public final RecyclerView uiTrafficReportRecycler;

  private FragmentTrafficReportSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView uiTrafficReportHint,
      @NonNull RecyclerView uiTrafficReportRecycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.uiTrafficReportHint = uiTrafficReportHint;
    this.uiTrafficReportRecycler = uiTrafficReportRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrafficReportSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrafficReportSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false and done by addView below when requested. The parent
    // only supplies layout params. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_traffic_report_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrafficReportSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so after a break it names the missing view. Because
    // toolbar is checked first, it is the one reported when several views are missing.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportHint;
      TextView uiTrafficReportHint = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportHint == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportRecycler;
      RecyclerView uiTrafficReportRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportRecycler == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmentTrafficReportSelectionBinding((ConstraintLayout) rootView, toolbar,
          uiTrafficReportHint, uiTrafficReportRecycler);
    }
    // Converts the numeric id left by the failed lookup into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
