/*
 * Binds the element_circle_loading_button layout to typed fields, so callers reach its icon, text,
 * progress bar and inner layouts without doing their own id lookups. Both inflate overloads build
 * the view tree and hand its root to bind. bind resolves each child by id in a fixed order and
 * builds the instance only when every child is found. The fields are set once in the private
 * constructor, so a binding stays tied to the one view tree it was made from.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementCircleLoadingButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout uiButton;

  @NonNull
  public final AppCompatImageView uiButtonIconIv;

  @NonNull
  public final AppCompatTextView uiButtonText;

  @NonNull
  public final ProgressBar uiFinishProgress;

  @NonNull
  public final ConstraintLayout uiLeftSideLayout;

  /**
   * Same object as rootView; bind gets it by casting the root, not by looking up an id.
   */
  @NonNull
  public final ConstraintLayout uiRoot;

  private ElementCircleLoadingButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout uiButton, @NonNull AppCompatImageView uiButtonIconIv,
      @NonNull AppCompatTextView uiButtonText, @NonNull ProgressBar uiFinishProgress,
      @NonNull ConstraintLayout uiLeftSideLayout, @NonNull ConstraintLayout uiRoot) {
    this.rootView = rootView;
    this.uiButton = uiButton;
    this.uiButtonIconIv = uiButtonIconIv;
    this.uiButtonText = uiButtonText;
    this.uiFinishProgress = uiFinishProgress;
    this.uiLeftSideLayout = uiLeftSideLayout;
    this.uiRoot = uiRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCircleLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no parent LayoutParams, and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementCircleLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for that parent
    // but leaves the view detached, so attaching depends only on the flag below.
    View root = inflater.inflate(R.layout.element_circle_loading_button, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementCircleLoadingButtonBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.uiButton;
      ConstraintLayout uiButton = ViewBindings.findChildViewById(rootView, id);
      if (uiButton == null) {
        break missingId;
      }

      id = R.id.uiButtonIconIv;
      AppCompatImageView uiButtonIconIv = ViewBindings.findChildViewById(rootView, id);
      if (uiButtonIconIv == null) {
        break missingId;
      }

      id = R.id.uiButtonText;
      AppCompatTextView uiButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiButtonText == null) {
        break missingId;
      }

      id = R.id.uiFinishProgress;
      ProgressBar uiFinishProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiFinishProgress == null) {
        break missingId;
      }

      id = R.id.uiLeftSideLayout;
      ConstraintLayout uiLeftSideLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiLeftSideLayout == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      ConstraintLayout uiRoot = (ConstraintLayout) rootView;

      return new ElementCircleLoadingButtonBinding((ConstraintLayout) rootView, uiButton,
          uiButtonIconIv, uiButtonText, uiFinishProgress, uiLeftSideLayout, uiRoot);
    }
    // For example, if uiButton is found but uiButtonIconIv is not, id still holds
    // R.id.uiButtonIconIv here, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
