/*
 * Holds typed references to the views of the element_poi_label layout. Either inflate overload
 * inflates that layout and hands the root to bind, which looks up the icon, label and text
 * children by id and builds the holder. bind may also be called directly on a tree inflated
 * elsewhere. Every child is required, so an instance exists only when all three were found, and
 * its fields never change afterwards.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementPoiLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final ConstraintLayout uiLabel;

  @NonNull
  public final AppCompatTextView uiText;

  private ElementPoiLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiIcon, @NonNull ConstraintLayout uiLabel,
      @NonNull AppCompatTextView uiText) {
    this.rootView = rootView;
    this.uiIcon = uiIcon;
    this.uiLabel = uiLabel;
    this.uiText = uiText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root rather than the parent; the
    // parent, when given, only supplies layout parameters. Attaching is done by hand below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.element_poi_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiLabelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiLabel;
      ConstraintLayout uiLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiLabel == null) {
        break missingId;
      }

      id = R.id.uiText;
      AppCompatTextView uiText = ViewBindings.findChildViewById(rootView, id);
      if (uiText == null) {
        break missingId;
      }

      return new ElementPoiLabelBinding((ConstraintLayout) rootView, uiIcon, uiLabel, uiText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
