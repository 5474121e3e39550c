/*
 * Binds the element_expandable_webview layout, whose views are inflated straight into a container
 * the caller supplies rather than under a root of their own. The only inflate overload attaches
 * them to that parent and then binds the parent itself, so getRoot returns the caller's container.
 * bind looks up the chevron, header bar, title, WebView and its wrapper, and throws on the first
 * one missing.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementExpandableWebviewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the views were inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView uiChevron;

  @NonNull
  public final ConstraintLayout uiHeaderBar;

  @NonNull
  public final AppCompatTextView uiTitle;

  @NonNull
  public final WebView uiWebView;

  @NonNull
  public final FrameLayout uiWebViewWrapper;

  private ElementExpandableWebviewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView uiChevron, @NonNull ConstraintLayout uiHeaderBar,
      @NonNull AppCompatTextView uiTitle, @NonNull WebView uiWebView,
      @NonNull FrameLayout uiWebViewWrapper) {
    this.rootView = rootView;
    this.uiChevron = uiChevron;
    this.uiHeaderBar = uiHeaderBar;
    this.uiTitle = uiTitle;
    this.uiWebView = uiWebView;
    this.uiWebViewWrapper = uiWebViewWrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementExpandableWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this explicit test turns a null parent into a
    // NullPointerException with the message parent before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, which is why bind receives parent
    // rather than the inflater's result.
    inflater.inflate(R.layout.element_expandable_webview, parent);
    return bind(parent);
  }

  @NonNull
  public static ElementExpandableWebviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.uiChevron;
      AppCompatImageView uiChevron = ViewBindings.findChildViewById(rootView, id);
      if (uiChevron == null) {
        break missingId;
      }

      id = R.id.uiHeaderBar;
      ConstraintLayout uiHeaderBar = ViewBindings.findChildViewById(rootView, id);
      if (uiHeaderBar == null) {
        break missingId;
      }

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      id = R.id.uiWebView;
      WebView uiWebView = ViewBindings.findChildViewById(rootView, id);
      if (uiWebView == null) {
        break missingId;
      }

      id = R.id.uiWebViewWrapper;
      FrameLayout uiWebViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (uiWebViewWrapper == null) {
        break missingId;
      }

      // No cast is applied, so any View that contains these five IDs can be bound, including a
      // parent that holds other children as well.
      return new ElementExpandableWebviewBinding(rootView, uiChevron, uiHeaderBar, uiTitle,
          uiWebView, uiWebViewWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
