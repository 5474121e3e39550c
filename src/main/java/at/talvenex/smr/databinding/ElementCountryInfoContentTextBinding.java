/*
 * Binds the element_country_info_content_text layout, whose views are inflated straight into a
 * given parent rather than under a root of their own. For that reason inflate requires a parent,
 * and the binding's root is the parent itself. bind finds the content, separator and title views
 * by id under that parent.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementCountryInfoContentTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView uiContent;

  @NonNull
  public final View uiSeparator;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementCountryInfoContentTextBinding(@NonNull View rootView,
      @NonNull AppCompatTextView uiContent, @NonNull View uiSeparator,
      @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiContent = uiContent;
    this.uiSeparator = uiSeparator;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementCountryInfoContentTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, since the views cannot be inflated without a container to hold
    // them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater attaches the inflated views to
    // parent.
    inflater.inflate(R.layout.element_country_info_content_text, parent);
    // The lookup starts from parent, because that is now where the inflated views live.
    return bind(parent);
  }

  @NonNull
  public static ElementCountryInfoContentTextBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.uiContent;
      AppCompatTextView uiContent = ViewBindings.findChildViewById(rootView, id);
      if (uiContent == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      // rootView is stored as is, with no cast, so any View type is accepted as the root here.
      return new ElementCountryInfoContentTextBinding(rootView, uiContent, uiSeparator, uiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
