/*
 * Binds the element_country_info_headline_item layout, giving typed access to the country flag
 * image, the country name text and a nested separator binding. bind looks up the three children by
 * id and turns the separator view into its own ElementSharedSeparatorBinding. It builds the
 * instance only if every lookup succeeds. The nested binding is made from the child view, so its
 * root is that child, not this layout's root.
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

public final class ElementCountryInfoHeadlineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiCountryFlag;

  @NonNull
  public final AppCompatTextView uiCountryName;

  /**
   * Held as a nested binding rather than a plain View, so callers go through
   * ElementSharedSeparatorBinding to reach the separator view.
   */
  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator;

  private ElementCountryInfoHeadlineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiCountryFlag, @NonNull AppCompatTextView uiCountryName,
      @NonNull ElementSharedSeparatorBinding uiSeparator) {
    this.rootView = rootView;
    this.uiCountryFlag = uiCountryFlag;
    this.uiCountryName = uiCountryName;
    this.uiSeparator = uiSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCountryInfoHeadlineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementCountryInfoHeadlineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; attaching depends on attachToParent, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.element_country_info_headline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementCountryInfoHeadlineItemBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.uiCountryFlag;
      AppCompatImageView uiCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (uiCountryFlag == null) {
        break missingId;
      }

      id = R.id.uiCountryName;
      AppCompatTextView uiCountryName = ViewBindings.findChildViewById(rootView, id);
      if (uiCountryName == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      // The nested bind runs only after the separator view has been found, so a missing separator
      // is handled by the missing-id exit above. Any failure inside the nested bind comes out of
      // that call instead.
      ElementSharedSeparatorBinding binduiSeparator = ElementSharedSeparatorBinding.bind(uiSeparator);

      return new ElementCountryInfoHeadlineItemBinding((ConstraintLayout) rootView, uiCountryFlag,
          uiCountryName, binduiSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
