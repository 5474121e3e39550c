/*
 * Gives typed access to the views of the route overview layout: text views for the lines,
 * duration, distance, delay and CO2 emission, the details button, the mode icon, the selected
 * banner and their holder layouts. Both inflate overloads end in bind, which finds each required
 * child by ID in a fixed order. Only when all are found is the private constructor called, so no
 * instance exists with a missing view. The first ID that is not found ends the search and is
 * reported in a NullPointerException. The root is exposed both through getRoot and as uiRoot.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.button.MaterialButton;

public final class ElementRouteOverviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also published as uiRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiCo2EmissionTv;

  @NonNull
  public final ConstraintLayout uiContent;

  @NonNull
  public final AppCompatTextView uiDelayTv;

  /**
   * A Material Components button, so findChildViewById must find a MaterialButton under this ID or
   * the cast on assignment fails.
   */
  @NonNull
  public final MaterialButton uiDetailsButton;

  @NonNull
  public final AppCompatTextView uiDistanceTv;

  @NonNull
  public final AppCompatTextView uiDurationTv;

  @NonNull
  public final AppCompatTextView uiFirstLine;

  @NonNull
  public final LinearLayout uiLabelHolder;

  @NonNull
  public final AppCompatTextView uiMoreInfoLabel;

  /**
   * Not looked up by ID: bind assigns the cast root itself to this field.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  @NonNull
  public final ConstraintLayout uiRouteInfoHolder;

  @NonNull
  public final AppCompatTextView uiSecondLine;

  /**
   * Typed only as View, so any view class carrying this ID is accepted and only its presence is
   * checked.
   */
  @NonNull
  public final View uiSelectedBanner;

  @NonNull
  public final AppCompatTextView uiSeparator;

  @NonNull
  public final AppCompatTextView uiSeparatorCo2Emission;

  @NonNull
  public final AppCompatTextView uiThirdLine;

  @NonNull
  public final LinearLayoutCompat uiTimeTextsRoot;

  @NonNull
  public final AppCompatImageView uiTransporationModeIcon;

  /**
   * Private, so callers obtain instances only through bind or inflate, which fill every parameter
   * from one layout.
   */
  private ElementRouteOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiCo2EmissionTv, @NonNull ConstraintLayout uiContent,
      @NonNull AppCompatTextView uiDelayTv, @NonNull MaterialButton uiDetailsButton,
      @NonNull AppCompatTextView uiDistanceTv, @NonNull AppCompatTextView uiDurationTv,
      @NonNull AppCompatTextView uiFirstLine, @NonNull LinearLayout uiLabelHolder,
      @NonNull AppCompatTextView uiMoreInfoLabel, @NonNull ConstraintLayout uiRoot,
      @NonNull ConstraintLayout uiRouteInfoHolder, @NonNull AppCompatTextView uiSecondLine,
      @NonNull View uiSelectedBanner, @NonNull AppCompatTextView uiSeparator,
      @NonNull AppCompatTextView uiSeparatorCo2Emission, @NonNull AppCompatTextView uiThirdLine,
      @NonNull LinearLayoutCompat uiTimeTextsRoot,
      @NonNull AppCompatImageView uiTransporationModeIcon) {
    this.rootView = rootView;
    this.uiCo2EmissionTv = uiCo2EmissionTv;
    this.uiContent = uiContent;
    this.uiDelayTv = uiDelayTv;
    this.uiDetailsButton = uiDetailsButton;
    this.uiDistanceTv = uiDistanceTv;
    this.uiDurationTv = uiDurationTv;
    this.uiFirstLine = uiFirstLine;
    this.uiLabelHolder = uiLabelHolder;
    this.uiMoreInfoLabel = uiMoreInfoLabel;
    this.uiRoot = uiRoot;
    this.uiRouteInfoHolder = uiRouteInfoHolder;
    this.uiSecondLine = uiSecondLine;
    this.uiSelectedBanner = uiSelectedBanner;
    this.uiSeparator = uiSeparator;
    this.uiSeparatorCo2Emission = uiSeparatorCo2Emission;
    this.uiThirdLine = uiThirdLine;
    this.uiTimeTextsRoot = uiTimeTextsRoot;
    this.uiTransporationModeIcon = uiTransporationModeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementRouteOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementRouteOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is always the overview layout's own root; attaching to
    // parent happens only in the addView call below.
    View root = inflater.inflate(R.layout.element_route_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementRouteOverviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup stores its ID in id before searching, and a null result breaks out of this
    // block, leaving id set to the view that was missing.
    missingId: {
      id = R.id.uiCo2EmissionTv;
      // findChildViewById searches the children of rootView and returns null when no view carries
      // the ID; the result is cast to the declared type on assignment, so a wrong view class
      // throws ClassCastException rather than this NullPointerException.
      AppCompatTextView uiCo2EmissionTv = ViewBindings.findChildViewById(rootView, id);
      if (uiCo2EmissionTv == null) {
        break missingId;
      }

      id = R.id.uiContent;
      ConstraintLayout uiContent = ViewBindings.findChildViewById(rootView, id);
      if (uiContent == null) {
        break missingId;
      }

      id = R.id.uiDelayTv;
      AppCompatTextView uiDelayTv = ViewBindings.findChildViewById(rootView, id);
      if (uiDelayTv == null) {
        break missingId;
      }

      id = R.id.uiDetailsButton;
      MaterialButton uiDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiDetailsButton == null) {
        break missingId;
      }

      id = R.id.uiDistanceTv;
      AppCompatTextView uiDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (uiDistanceTv == null) {
        break missingId;
      }

      id = R.id.uiDurationTv;
      AppCompatTextView uiDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (uiDurationTv == null) {
        break missingId;
      }

      id = R.id.uiFirstLine;
      AppCompatTextView uiFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (uiFirstLine == null) {
        break missingId;
      }

      id = R.id.uiLabelHolder;
      LinearLayout uiLabelHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiLabelHolder == null) {
        break missingId;
      }

      id = R.id.uiMoreInfoLabel;
      AppCompatTextView uiMoreInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreInfoLabel == null) {
        break missingId;
      }

      // The root is cast without a lookup and without updating id; if it is not a
      // ConstraintLayout, ClassCastException is thrown before uiRouteInfoHolder is searched.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      id = R.id.uiRouteInfoHolder;
      ConstraintLayout uiRouteInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteInfoHolder == null) {
        break missingId;
      }

      id = R.id.uiSecondLine;
      AppCompatTextView uiSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (uiSecondLine == null) {
        break missingId;
      }

      id = R.id.uiSelectedBanner;
      View uiSelectedBanner = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedBanner == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      AppCompatTextView uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }

      id = R.id.uiSeparatorCo2Emission;
      AppCompatTextView uiSeparatorCo2Emission = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparatorCo2Emission == null) {
        break missingId;
      }

      id = R.id.uiThirdLine;
      AppCompatTextView uiThirdLine = ViewBindings.findChildViewById(rootView, id);
      if (uiThirdLine == null) {
        break missingId;
      }

      id = R.id.uiTimeTextsRoot;
      LinearLayoutCompat uiTimeTextsRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiTimeTextsRoot == null) {
        break missingId;
      }

      id = R.id.uiTransporationModeIcon;
      AppCompatImageView uiTransporationModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTransporationModeIcon == null) {
        break missingId;
      }

      // The root is cast again here; rootView and uiRoot end up as the same object.
      return new ElementRouteOverviewBinding((ConstraintLayout) rootView, uiCo2EmissionTv, uiContent,
          uiDelayTv, uiDetailsButton, uiDistanceTv, uiDurationTv, uiFirstLine, uiLabelHolder,
          uiMoreInfoLabel, uiRoot, uiRouteInfoHolder, uiSecondLine, uiSelectedBanner, uiSeparator,
          uiSeparatorCo2Emission, uiThirdLine, uiTimeTextsRoot, uiTransporationModeIcon);
    }
    // For example, if every view up to uiSeparator is present but uiSeparatorCo2Emission is not,
    // id holds R.id.uiSeparatorCo2Emission and getResourceName turns it into a name of the form
    // package:id/uiSeparatorCo2Emission for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
