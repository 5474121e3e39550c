/*
 * Gives typed access to the views of the traffic report detail layout: a scroll container, two
 * separator includes, text inputs, text views, image views, a progress bar, a map view and several
 * ConstraintLayout containers. inflate creates the layout and hands its root to bind. bind looks
 * up twenty-three views in a fixed order and wraps the two separator views in their own bindings.
 * It then builds one holder whose public final fields never change afterwards. If any lookup finds
 * nothing, bind stops at that view and throws an exception carrying its resource name.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.EditText;
import at.talvenex.smr.ui.shared.TalvenexMapView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentTrafficReportDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Holds a nested binding rather than a view. It is built by passing the view found under
   * separator01 to ElementSharedLargeSeparatorBinding.bind, and the separator's inner views are
   * reached through it.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding separator01;

  /**
   * Same binding type as separator01, but built from the view found under separator02. The two
   * fields refer to distinct bindings.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding separator02;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton uiAddImageButton;

  @NonNull
  public final ImageView uiArrow;

  @NonNull
  public final EditText uiDescriptionInput;

  @NonNull
  public final TextView uiDescriptionTitle;

  @NonNull
  public final EditText uiEmailInput;

  @NonNull
  public final TextView uiEmailTitle;

  @NonNull
  public final ProgressBar uiFinishProgress;

  @NonNull
  public final ConstraintLayout uiImageHolder;

  @NonNull
  public final TextView uiLocationTitle;

  @NonNull
  public final ConstraintLayout uiManualLocationSelectionHolder;

  @NonNull
  public final ImageView uiRemoveImage;

  @NonNull
  public final AppCompatTextView uiRouteButtonText;

  @NonNull
  public final ShapeableImageView uiSelectedImage;

  @NonNull
  public final ConstraintLayout uiSelectedImageHolder;

  @NonNull
  public final TextView uiSelectedImageTitle;

  @NonNull
  public final TextView uiSelectedLocation;

  @NonNull
  public final ConstraintLayout uiTrafficReportContentHolder;

  @NonNull
  public final TalvenexMapView uiTrafficReportMap;

  @NonNull
  public final ConstraintLayout uiTrafficReportSubmitButton;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   * That is why each field can be marked NonNull.
   */
  private FragmentTrafficReportDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull ElementSharedLargeSeparatorBinding separator01,
      @NonNull ElementSharedLargeSeparatorBinding separator02, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialButton uiAddImageButton, @NonNull ImageView uiArrow,
      @NonNull EditText uiDescriptionInput, @NonNull TextView uiDescriptionTitle,
      @NonNull EditText uiEmailInput, @NonNull TextView uiEmailTitle,
      @NonNull ProgressBar uiFinishProgress, @NonNull ConstraintLayout uiImageHolder,
      @NonNull TextView uiLocationTitle,
      @NonNull ConstraintLayout uiManualLocationSelectionHolder, @NonNull ImageView uiRemoveImage,
      @NonNull AppCompatTextView uiRouteButtonText, @NonNull ShapeableImageView uiSelectedImage,
      @NonNull ConstraintLayout uiSelectedImageHolder, @NonNull TextView uiSelectedImageTitle,
      @NonNull TextView uiSelectedLocation, @NonNull ConstraintLayout uiTrafficReportContentHolder,
      @NonNull TalvenexMapView uiTrafficReportMap,
      @NonNull ConstraintLayout uiTrafficReportSubmitButton) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.separator01 = separator01;
    this.separator02 = separator02;
    this.toolbar = toolbar;
    this.uiAddImageButton = uiAddImageButton;
    this.uiArrow = uiArrow;
    this.uiDescriptionInput = uiDescriptionInput;
    this.uiDescriptionTitle = uiDescriptionTitle;
    this.uiEmailInput = uiEmailInput;
    this.uiEmailTitle = uiEmailTitle;
    this.uiFinishProgress = uiFinishProgress;
    this.uiImageHolder = uiImageHolder;
    this.uiLocationTitle = uiLocationTitle;
    this.uiManualLocationSelectionHolder = uiManualLocationSelectionHolder;
    this.uiRemoveImage = uiRemoveImage;
    this.uiRouteButtonText = uiRouteButtonText;
    this.uiSelectedImage = uiSelectedImage;
    this.uiSelectedImageHolder = uiSelectedImageHolder;
    this.uiSelectedImageTitle = uiSelectedImageTitle;
    this.uiSelectedLocation = uiSelectedLocation;
    this.uiTrafficReportContentHolder = uiTrafficReportContentHolder;
    this.uiTrafficReportMap = uiTrafficReportMap;
    this.uiTrafficReportSubmitButton = uiTrafficReportSubmitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrafficReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent-derived layout params are applied to the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrafficReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false, and addView below does the attaching instead. The
    // parent still supplies the root's layout params. If attachToParent is true with a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_traffic_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view, as long as every listed id exists beneath rootView and the
   * root itself is a ConstraintLayout.
   */
  @NonNull
  public static FragmentTrafficReportDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its search, so a break leaves id on the missing view. Checks run
    // top to bottom, and only the first missing view is reported, even if later ones are absent
    // too.
    missingId: {
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.separator01;
      // The separator is looked up as a plain View, because it is handed to its own binding rather
      // than stored directly.
      View separator01 = ViewBindings.findChildViewById(rootView, id);
      if (separator01 == null) {
        break missingId;
      }
      // The nested bind runs only after the null check. So when the separator itself is absent,
      // the error names separator01 and does not come from inside the nested binding.
      ElementSharedLargeSeparatorBinding binding_separator01 = ElementSharedLargeSeparatorBinding.bind(separator01);

      id = R.id.separator02;
      View separator02 = ViewBindings.findChildViewById(rootView, id);
      if (separator02 == null) {
        break missingId;
      }
      // Bound independently from the view under separator02, after its own null check, in the same
      // way as separator01.
      ElementSharedLargeSeparatorBinding binding_separator02 = ElementSharedLargeSeparatorBinding.bind(separator02);

      id = R.id.toolbar;
      // The typed lookups rely on an unchecked generic return. A view of an incompatible class
      // under an id fails here with ClassCastException, not with the missing-view message.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uiAddImageButton;
      MaterialButton uiAddImageButton = ViewBindings.findChildViewById(rootView, id);
      if (uiAddImageButton == null) {
        break missingId;
      }

      id = R.id.uiArrow;
      ImageView uiArrow = ViewBindings.findChildViewById(rootView, id);
      if (uiArrow == null) {
        break missingId;
      }

      id = R.id.uiDescriptionInput;
      // EditText here is the app's at.talvenex.smr.ui.shared.EditText, not android.widget.EditText.
      // The view in the layout must be of that class, or this assignment fails with
      // ClassCastException.
      EditText uiDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (uiDescriptionInput == null) {
        break missingId;
      }

      id = R.id.uiDescriptionTitle;
      TextView uiDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.uiEmailInput;
      // Uses the same app EditText class as uiDescriptionInput, so the layout must declare that
      // class under uiEmailInput as well.
      EditText uiEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (uiEmailInput == null) {
        break missingId;
      }

      id = R.id.uiEmailTitle;
      TextView uiEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiEmailTitle == null) {
        break missingId;
      }

      id = R.id.uiFinishProgress;
      ProgressBar uiFinishProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishProgress == null) {
        break missingId;
      }

      id = R.id.uiImageHolder;
      ConstraintLayout uiImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiImageHolder == null) {
        break missingId;
      }

      id = R.id.uiLocationTitle;
      TextView uiLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiLocationTitle == null) {
        break missingId;
      }

      id = R.id.uiManualLocationSelectionHolder;
      ConstraintLayout uiManualLocationSelectionHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiManualLocationSelectionHolder == null) {
        break missingId;
      }

      id = R.id.uiRemoveImage;
      ImageView uiRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (uiRemoveImage == null) {
        break missingId;
      }

      id = R.id.uiRouteButtonText;
      AppCompatTextView uiRouteButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteButtonText == null) {
        break missingId;
      }

      id = R.id.uiSelectedImage;
      ShapeableImageView uiSelectedImage = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedImage == null) {
        break missingId;
      }

      id = R.id.uiSelectedImageHolder;
      ConstraintLayout uiSelectedImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedImageHolder == null) {
        break missingId;
      }

      id = R.id.uiSelectedImageTitle;
      TextView uiSelectedImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedImageTitle == null) {
        break missingId;
      }

      id = R.id.uiSelectedLocation;
      TextView uiSelectedLocation = ViewBindings.findChildViewById(rootView, id);
      if (uiSelectedLocation == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportContentHolder;
      ConstraintLayout uiTrafficReportContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportContentHolder == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportMap;
      // The layout must declare TalvenexMapView (or a subclass) under this id for the assignment to
      // succeed.
      TalvenexMapView uiTrafficReportMap = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportMap == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportSubmitButton;
      ConstraintLayout uiTrafficReportSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportSubmitButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The arguments must stay in the
      // constructor's parameter order: several neighbours share a type, such as the TextViews and
      // ConstraintLayouts, so a swap would still compile and silently mix up fields.
      return new FragmentTrafficReportDetailBinding((ConstraintLayout) rootView, nestedScrollView,
          binding_separator01, binding_separator02, toolbar, uiAddImageButton, uiArrow,
          uiDescriptionInput, uiDescriptionTitle, uiEmailInput, uiEmailTitle, uiFinishProgress,
          uiImageHolder, uiLocationTitle, uiManualLocationSelectionHolder, uiRemoveImage,
          uiRouteButtonText, uiSelectedImage, uiSelectedImageHolder, uiSelectedImageTitle,
          uiSelectedLocation, uiTrafficReportContentHolder, uiTrafficReportMap,
          uiTrafficReportSubmitButton);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
