/*
 * Inflates or binds the chip element layout and keeps its root and chip. inflate calls bind, which
 * checks the single chip lookup before building the binding.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.TalvenexChip;

/**
 * Binding for R.layout.element_talvenex_chip: a ConstraintLayout root holding one TalvenexChip.
 */
public final class ElementTalvenexChipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvenexChip uiTalvenexChip;

  private ElementTalvenexChipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvenexChip uiTalvenexChip) {
    this.rootView = rootView;
    this.uiTalvenexChip = uiTalvenexChip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementTalvenexChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no parent layout parameters apply
    // to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementTalvenexChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false. Attaching through addView instead
    // means bind gets the root in both cases.
    View root = inflater.inflate(R.layout.element_talvenex_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementTalvenexChipBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the error path with id still set to R.id.uiTalvenexChip.
    missingId: {
      id = R.id.uiTalvenexChip;
      // The result is cast to TalvenexChip; another class under this id throws ClassCastException.
      TalvenexChip uiTalvenexChip = ViewBindings.findChildViewById(rootView, id);
      if (uiTalvenexChip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ElementTalvenexChipBinding((ConstraintLayout) rootView, uiTalvenexChip);
    }
    // Only uiTalvenexChip can be reported here, as it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
