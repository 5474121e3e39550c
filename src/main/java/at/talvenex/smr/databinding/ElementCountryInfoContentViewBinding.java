/*
 * Binds the element_country_info_content_view layout, which exposes no child views, so the binding
 * carries only its root. inflate places the layout's views into a required parent and binds that
 * parent as the root.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import at.talvenex.smr.R;

public final class ElementCountryInfoContentViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ElementCountryInfoContentViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCountryInfoContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.element_country_info_content_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ElementCountryInfoContentViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any View is accepted as root; only null is rejected, by the check above.
    return new ElementCountryInfoContentViewBinding(rootView);
  }
}
