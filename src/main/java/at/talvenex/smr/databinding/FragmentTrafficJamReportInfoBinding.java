/*
 * Gives direct typed access to four views of the traffic-jam report info layout: a toolbar, two
 * text views and an inner ConstraintLayout. Both inflate overloads create the layout and pass its
 * root to bind. bind looks the views up in a fixed order, then either builds an immutable holder
 * or throws an exception naming the first view it could not find.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentTrafficJamReportInfoBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, and it is the same view object that was passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView uiInfo;

  @NonNull
  public final TextView uiInfoTitle;

  @NonNull
  public final ConstraintLayout uiTrafficReportContentHolder;

  private FragmentTrafficJamReportInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView uiInfo, @NonNull TextView uiInfoTitle,
      @NonNull ConstraintLayout uiTrafficReportContentHolder) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.uiInfo = uiInfo;
    this.uiInfoTitle = uiInfoTitle;
    this.uiTrafficReportContentHolder = uiTrafficReportContentHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrafficJamReportInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrafficJamReportInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false here, and addView below attaches the root when asked.
    // The parent is still used to build the root's layout params. If attachToParent is true,
    // parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_traffic_jam_report_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrafficJamReportInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id on the view that was missing. If
    // both toolbar and uiInfo are absent, only toolbar is reported, because it is checked first.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uiInfo;
      TextView uiInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiInfo == null) {
        break missingId;
      }

      id = R.id.uiInfoTitle;
      TextView uiInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiInfoTitle == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportContentHolder;
      ConstraintLayout uiTrafficReportContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportContentHolder == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a ConstraintLayout, even when
      // every child id was found.
      return new FragmentTrafficJamReportInfoBinding((ConstraintLayout) rootView, toolbar, uiInfo,
          uiInfoTitle, uiTrafficReportContentHolder);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
