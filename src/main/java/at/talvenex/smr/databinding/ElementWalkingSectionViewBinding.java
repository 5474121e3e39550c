/*
 * Binds the walking section layout: a LinearLayoutCompat root with a header, a chevron, a turns
 * container, a section text and an included separator. bind finds each child in order. For the
 * separator, it wraps the found view in an ElementSharedSeparatorBinding, so callers reach its
 * contents through a nested binding rather than a plain view. The inflate methods only create the
 * view tree and delegate to bind.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementWalkingSectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView uiChevron;

  @NonNull
  public final ConstraintLayout uiHeader;

  /**
   * Nested binding for the separator child, built in bind from the view found under
   * R.id.uiSeparator.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator;

  @NonNull
  public final LinearLayoutCompat uiTurns;

  @NonNull
  public final AppCompatTextView uiWalkingSectionText;

  private ElementWalkingSectionViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView uiChevron, @NonNull ConstraintLayout uiHeader,
      @NonNull ElementSharedSeparatorBinding uiSeparator, @NonNull LinearLayoutCompat uiTurns,
      @NonNull AppCompatTextView uiWalkingSectionText) {
    this.rootView = rootView;
    this.uiChevron = uiChevron;
    this.uiHeader = uiHeader;
    this.uiSeparator = uiSeparator;
    this.uiTurns = uiTurns;
    this.uiWalkingSectionText = uiWalkingSectionText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementWalkingSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementWalkingSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it only shapes the root's layout params here. The root is added to the
    // parent just below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.element_walking_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementWalkingSectionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.uiChevron;
      AppCompatImageView uiChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiChevron == null) {
        break missingId;
      }

      id = R.id.uiHeader;
      ConstraintLayout uiHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiHeader == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      // Typed as plain View because it is only passed on to ElementSharedSeparatorBinding.bind
      // rather than stored.
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      // Called before uiTurns and uiWalkingSectionText are looked up, so anything it throws stops
      // bind before those two are checked.
      ElementSharedSeparatorBinding binding_uiSeparator = ElementSharedSeparatorBinding.bind(uiSeparator);

      id = R.id.uiTurns;
      LinearLayoutCompat uiTurns = ViewBindings.findChildViewById(rootView, id);
      if (uiTurns == null) {
        break missingId;
      }

      id = R.id.uiWalkingSectionText;
      AppCompatTextView uiWalkingSectionText = ViewBindings.findChildViewById(rootView, id);
      if (uiWalkingSectionText == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the raw separator view found earlier.
      return new ElementWalkingSectionViewBinding((LinearLayoutCompat) rootView, uiChevron, uiHeader,
          binding_uiSeparator, uiTurns, uiWalkingSectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
