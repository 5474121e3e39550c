/*
 * Wraps the fragment_traffic_jam_report_detail layout in typed references to nineteen children.
 * These include a toolbar, a scroll view, a nested separator binding, a description input and its
 * title, image add, remove and preview views, a progress bar, info text and several
 * ConstraintLayout holders, one of them referenced as the submit button. The inflate overloads
 * build the tree and pass it to bind. bind resolves every child by ID in declaration order and
 * builds the instance through the private constructor only once all nineteen are found. If any
 * lookup returns null, bind throws a NullPointerException naming that ID, and no partial binding
 * is returned.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentTrafficJamReportDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Stored as a nested binding produced by ElementSharedLargeSeparatorBinding.bind, so callers
   * reach the separator through that object.
   */
  @NonNull
  public final ElementSharedLargeSeparatorBinding separator02;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View space;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton uiAddImageButton;

  @NonNull
  public final ImageView uiArrow;

  /**
   * This is the app's own at.talvenex.smr.ui.shared.EditText, not android.widget.EditText. Code
   * that expects the framework class cannot take this field directly.
   */
  @NonNull
  public final EditText uiDescriptionInput;

  @NonNull
  public final TextView uiDescriptionTitle;

  @NonNull
  public final ProgressBar uiFinishProgress;

  @NonNull
  public final ConstraintLayout uiImageHolder;

  @NonNull
  public final TextView uiInfo;

  @NonNull
  public final ConstraintLayout uiMoreInfoHolder;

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
  public final ConstraintLayout uiTrafficReportContentHolder;

  /**
   * A ConstraintLayout, not a Button. Click handling has to be attached to this layout by the
   * caller.
   */
  @NonNull
  public final ConstraintLayout uiTrafficReportSubmitButton;

  private FragmentTrafficJamReportDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull ElementSharedLargeSeparatorBinding separator02, @NonNull View space,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialButton uiAddImageButton,
      @NonNull ImageView uiArrow, @NonNull EditText uiDescriptionInput,
      @NonNull TextView uiDescriptionTitle, @NonNull ProgressBar uiFinishProgress,
      @NonNull ConstraintLayout uiImageHolder, @NonNull TextView uiInfo,
      @NonNull ConstraintLayout uiMoreInfoHolder, @NonNull ImageView uiRemoveImage,
      @NonNull AppCompatTextView uiRouteButtonText,
      @NonNull ShapeableImageView uiSelectedImage,
      @NonNull ConstraintLayout uiSelectedImageHolder,
      @NonNull TextView uiSelectedImageTitle,
      @NonNull ConstraintLayout uiTrafficReportContentHolder,
      @NonNull ConstraintLayout uiTrafficReportSubmitButton) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.separator02 = separator02;
    this.space = space;
    this.toolbar = toolbar;
    this.uiAddImageButton = uiAddImageButton;
    this.uiArrow = uiArrow;
    this.uiDescriptionInput = uiDescriptionInput;
    this.uiDescriptionTitle = uiDescriptionTitle;
    this.uiFinishProgress = uiFinishProgress;
    this.uiImageHolder = uiImageHolder;
    this.uiInfo = uiInfo;
    this.uiMoreInfoHolder = uiMoreInfoHolder;
    this.uiRemoveImage = uiRemoveImage;
    this.uiRouteButtonText = uiRouteButtonText;
    this.uiSelectedImage = uiSelectedImage;
    this.uiSelectedImageHolder = uiSelectedImageHolder;
    this.uiSelectedImageTitle = uiSelectedImageTitle;
    this.uiTrafficReportContentHolder = uiTrafficReportContentHolder;
    this.uiTrafficReportSubmitButton = uiTrafficReportSubmitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrafficJamReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrafficJamReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters while inflating stays detached. When
    // attachToParent is true, the root is added to the parent by hand, and the parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_traffic_jam_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrafficJamReportDetailBinding bind(@NonNull View rootView) {
    int id;
    // All nineteen lookups share one id variable, which is reassigned before each search.
    // Whichever lookup first returns null leaves its ID in id for the message after the block.
    missingId: {
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.separator02;
      View separator02 = ViewBindings.findChildViewById(rootView, id);
      if (separator02 == null) {
        break missingId;
      }
      // The separator's nested bind runs as soon as it is found, so its own checks happen before
      // any later lookup such as space or toolbar.
      ElementSharedLargeSeparatorBinding binding_separator02 = ElementSharedLargeSeparatorBinding.bind(separator02);

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The result type comes from this declaration. A view with this ID that is not a
      // MaterialToolbar raises ClassCastException, not the missing-view error.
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
      // Assigning to the app's EditText type means a framework EditText with this ID is rejected
      // by a cast failure.
      EditText uiDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (uiDescriptionInput == null) {
        break missingId;
      }

      id = R.id.uiDescriptionTitle;
      TextView uiDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.uiFinishProgress;
      ProgressBar uiFinishProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishProgress == null) {
        break missingId;
      }

      id = R.id.uiImageHolder;
      // Several children here (image holder, more-info holder, selected-image holder, content
      // holder, submit button) are all ConstraintLayout. Only the ID separates them, and each is
      // checked on its own.
      ConstraintLayout uiImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiImageHolder == null) {
        break missingId;
      }

      id = R.id.uiInfo;
      TextView uiInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiInfo == null) {
        break missingId;
      }

      id = R.id.uiMoreInfoHolder;
      ConstraintLayout uiMoreInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiMoreInfoHolder == null) {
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

      id = R.id.uiTrafficReportContentHolder;
      ConstraintLayout uiTrafficReportContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportContentHolder == null) {
        break missingId;
      }

      id = R.id.uiTrafficReportSubmitButton;
      // This is the last lookup. If every earlier child exists and only this one is missing, the
      // message names uiTrafficReportSubmitButton.
      ConstraintLayout uiTrafficReportSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (uiTrafficReportSubmitButton == null) {
        break missingId;
      }

      // The nineteen arguments must follow the constructor's order exactly. Many neighbours share
      // a type (TextView, ImageView, ConstraintLayout), so a swap would compile but bind the wrong
      // views.
      return new FragmentTrafficJamReportDetailBinding((ConstraintLayout) rootView, nestedScrollView,
          binding_separator02, space, toolbar, uiAddImageButton, uiArrow, uiDescriptionInput,
          uiDescriptionTitle, uiFinishProgress, uiImageHolder, uiInfo, uiMoreInfoHolder,
          uiRemoveImage, uiRouteButtonText, uiSelectedImage, uiSelectedImageHolder,
          uiSelectedImageTitle, uiTrafficReportContentHolder, uiTrafficReportSubmitButton);
    }
    // getResourceName converts the stored ID into its "package:id/name" form. For example, a
    // missing uiInfo gives a message ending in "id/uiInfo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
