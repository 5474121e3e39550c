/*
 * Binds the long additional-info layout: a LinearLayoutCompat root with a title text and an
 * ExpandableTextView from the app's shared UI package. Both inflate overloads funnel into bind,
 * which requires both children to be present and the root to be a LinearLayoutCompat.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ExpandableTextView;

public final class ElementLongAdditionalInfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as ExpandableTextView, so the lookup in bind fails with ClassCastException if the layout
   * puts a different view class under this id.
   */
  @NonNull
  public final ExpandableTextView uiAdditionalInfo;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementLongAdditionalInfoViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ExpandableTextView uiAdditionalInfo, @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiAdditionalInfo = uiAdditionalInfo;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementLongAdditionalInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementLongAdditionalInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_long_additional_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementLongAdditionalInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.uiAdditionalInfo;
      ExpandableTextView uiAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout-rooted bindings here, this casts to LinearLayoutCompat. Any
      // other root type throws ClassCastException even though the children were found.
      return new ElementLongAdditionalInfoViewBinding((LinearLayoutCompat) rootView,
          uiAdditionalInfo, uiTitle);
    }
    // id is left at whichever lookup failed, with uiAdditionalInfo tried before uiTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
