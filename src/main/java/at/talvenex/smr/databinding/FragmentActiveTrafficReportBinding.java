/*
 * Binds the active traffic report screen layout: a LinearLayoutCompat root holding a toolbar, a
 * progress bar, several text views, a plain view and nested layout containers. The two inflate
 * overloads create the view tree and pass it to bind, and bind can also take a view inflated
 * elsewhere. bind resolves eleven children in a fixed order. It either returns a binding holding
 * all of them or throws for the first one it cannot find. Fields are public, final and assigned
 * once, so a caller reads them directly for as long as it keeps the binding.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentActiveTrafficReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as plain View, so bind only checks that some view with this id exists, not its class.
   */
  @NonNull
  public final View space;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayoutCompat uiCountdownHolder;

  @NonNull
  public final ProgressBar uiFinishProgress;

  @NonNull
  public final TextView uiFirstNumber;

  @NonNull
  public final TextView uiInfo;

  @NonNull
  public final TextView uiMinutesLabel;

  @NonNull
  public final AppCompatTextView uiRouteButtonText;

  @NonNull
  public final TextView uiSecondNumber;

  @NonNull
  public final ConstraintLayout uiTrafficReportCancelButton;

  @NonNull
  public final ConstraintLayout uiTrafficReportContentHolder;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentActiveTrafficReportBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View space, @NonNull MaterialToolbar toolbar,
      @NonNull LinearLayoutCompat uiCountdownHolder, @NonNull ProgressBar uiFinishProgress,
      @NonNull TextView uiFirstNumber, @NonNull TextView uiInfo, @NonNull TextView uiMinutesLabel,
      @NonNull AppCompatTextView uiRouteButtonText, @NonNull TextView uiSecondNumber,
      @NonNull ConstraintLayout uiTrafficReportCancelButton,
      @NonNull ConstraintLayout uiTrafficReportContentHolder) {
    this.rootView = rootView;
    this.space = space;
    this.toolbar = toolbar;
    this.uiCountdownHolder = uiCountdownHolder;
    this.uiFinishProgress = uiFinishProgress;
    this.uiFirstNumber = uiFirstNumber;
    this.uiInfo = uiInfo;
    this.uiMinutesLabel = uiMinutesLabel;
    this.uiRouteButtonText = uiRouteButtonText;
    this.uiSecondNumber = uiSecondNumber;
    this.uiTrafficReportCancelButton = uiTrafficReportCancelButton;
    this.uiTrafficReportContentHolder = uiTrafficReportContentHolder;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveTrafficReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root keeps no container-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveTrafficReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. It gets the parent only for layout params, and the
    // root is added by hand just below when requested. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_active_traffic_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveTrafficReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup so the failure path can report it. The first null
      // result ends the search, and views later in the order are not looked up at all.
      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uiCountdownHolder;
      LinearLayoutCompat uiCountdownHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiCountdownHolder == null) {
        break missingId;
      }

      id = R.id.uiFinishProgress;
      ProgressBar uiFinishProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishProgress == null) {
        break missingId;
      }

      id = R.id.uiFirstNumber;
      TextView uiFirstNumber = ViewBindings.findChildViewById(rootView, id);
      if (uiFirstNumber == null) {
        break missingId;
      }

      id = R.id.uiInfo;
      TextView uiInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiInfo == null) {
        break missingId;
      }

      id = R.id.uiMinutesLabel;
      TextView uiMinutesLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiMinutesLabel == null) {
        break missingId;
      }

      id = R.id.uiRouteButtonText;
      AppCompatTextView uiRouteButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButtonText == null) {
        break missingId;
      }

      id = R.id.uiSecondNumber;
      TextView uiSecondNumber = ViewBindings.findChildViewById(rootView, id);
      if (uiSecondNumber == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportCancelButton;
      // Containers are required too: if the tree lacks this id, bind throws rather than returning
      // a binding with a null field.
      ConstraintLayout uiTrafficReportCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportCancelButton == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportContentHolder;
      ConstraintLayout uiTrafficReportContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportContentHolder == null) {
        break missingId;
      }

      // Runs only when all eleven lookups succeed. The root cast throws ClassCastException if the
      // bound view is not a LinearLayoutCompat.
      return new FragmentActiveTrafficReportBinding((LinearLayoutCompat) rootView, space, toolbar,
          uiCountdownHolder, uiFinishProgress, uiFirstNumber, uiInfo, uiMinutesLabel,
          uiRouteButtonText, uiSecondNumber, uiTrafficReportCancelButton,
          uiTrafficReportContentHolder);
    }
    // Only reached through a break. It turns the last tried id into a name such as
    // "at.talvenex.smr:id/toolbar", and the thrown NullPointerException carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
