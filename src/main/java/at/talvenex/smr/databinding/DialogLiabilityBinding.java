/*
 * Wraps the dialog_liability layout: a CoordinatorLayout root plus six children looked up by id,
 * namely one button, three image views, a LinearLayoutCompat and a plain view. inflate builds the
 * tree and delegates to bind. bind checks each child in a fixed order and constructs the binding
 * only when all are present. A missing child ends bind with a NullPointerException whose message
 * holds that id's full resource name.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.button.MaterialButton;

public final class DialogLiabilityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnLiabilityAccepted;

  @NonNull
  public final AppCompatImageView ivLiabilityDialogBM;

  @NonNull
  public final AppCompatImageView ivLiabilityDialogEControl;

  @NonNull
  public final AppCompatImageView ivLiabilityDialogTALVENEX;

  @NonNull
  public final LinearLayoutCompat llLiability;

  /**
   * Typed as View, so any kind of view under this id passes bind without a cast failure.
   */
  @NonNull
  public final View vSeparator;

  /**
   * Private; reached only from bind, after every child has been found, so each stored reference is
   * non-null.
   */
  private DialogLiabilityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnLiabilityAccepted,
      @NonNull AppCompatImageView ivLiabilityDialogBM,
      @NonNull AppCompatImageView ivLiabilityDialogEControl,
      @NonNull AppCompatImageView ivLiabilityDialogTALVENEX,
      @NonNull LinearLayoutCompat llLiability, @NonNull View vSeparator) {
    this.rootView = rootView;
    this.btnLiabilityAccepted = btnLiabilityAccepted;
    this.ivLiabilityDialogBM = ivLiabilityDialogBM;
    this.ivLiabilityDialogEControl = ivLiabilityDialogEControl;
    this.ivLiabilityDialogTALVENEX = ivLiabilityDialogTALVENEX;
    this.llLiability = llLiability;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiabilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, so the layout's root is what comes back; attaching, if requested, is
    // done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_liability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiabilityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is updated before each search, breaking out leaves the first failing id in it; if
    // both ivLiabilityDialogBM and llLiability are absent, only ivLiabilityDialogBM is reported.
    missingId: {
      id = R.id.btnLiabilityAccepted;
      MaterialButton btnLiabilityAccepted = ViewBindings.findChildViewById(rootView, id);
      if (btnLiabilityAccepted == null) {
        break missingId;
      }

      id = R.id.ivLiabilityDialogBM;
      // If the view found under this id is not an AppCompatImageView, this assignment throws
      // ClassCastException instead of breaking out.
      AppCompatImageView ivLiabilityDialogBM = ViewBindings.findChildViewById(rootView, id);
      if (ivLiabilityDialogBM == null) {
        break missingId;
      }

      id = R.id.ivLiabilityDialogEControl;
      AppCompatImageView ivLiabilityDialogEControl = ViewBindings.findChildViewById(rootView, id);
      if (ivLiabilityDialogEControl == null) {
        break missingId;
      }

      id = R.id.ivLiabilityDialogTALVENEX;
      AppCompatImageView ivLiabilityDialogTALVENEX = ViewBindings.findChildViewById(rootView, id);
      if (ivLiabilityDialogTALVENEX == null) {
        break missingId;
      }

      id = R.id.llLiability;
      LinearLayoutCompat llLiability = ViewBindings.findChildViewById(rootView, id);
      if (llLiability == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all six lookups succeed, so a wrong root
      // type surfaces as ClassCastException only then.
      return new DialogLiabilityBinding((CoordinatorLayout) rootView, btnLiabilityAccepted,
          ivLiabilityDialogBM, ivLiabilityDialogEControl, ivLiabilityDialogTALVENEX, llLiability,
          vSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
