/*
 * Gives typed access to the views of the element_poi_detail_info_view layout, whose
 * LinearLayoutCompat root holds description and title text views, an icon and an included
 * separator. inflate builds the tree and delegates to bind, which looks each child up by id. The
 * separator is found as a plain View and wrapped in its own ElementSharedSeparatorBinding, so
 * callers reach its inner views through uiSeparator. uiContactViewRoot and the value returned by
 * getRoot are the same root object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

public final class ElementPoiDetailInfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat uiContactViewRoot;

  @NonNull
  public final AppCompatTextView uiDescription;

  @NonNull
  public final AppCompatImageView uiIcon;

  @NonNull
  public final ElementSharedSeparatorBinding uiSeparator;

  @NonNull
  public final AppCompatTextView uiTitle;

  private ElementPoiDetailInfoViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat uiContactViewRoot, @NonNull AppCompatTextView uiDescription,
      @NonNull AppCompatImageView uiIcon, @NonNull ElementSharedSeparatorBinding uiSeparator,
      @NonNull AppCompatTextView uiTitle) {
    this.rootView = rootView;
    this.uiContactViewRoot = uiContactViewRoot;
    this.uiDescription = uiDescription;
    this.uiIcon = uiIcon;
    this.uiSeparator = uiSeparator;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPoiDetailInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPoiDetailInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root instead of the parent. Attaching
    // happens on the next lines and needs parent to be non-null, otherwise addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.element_poi_detail_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPoiDetailInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the return and reaches the throw below with id set to
    // the first missing view, tested in the order uiDescription, uiIcon, uiSeparator, uiTitle.
    missingId: {
      // A root that is not a LinearLayoutCompat fails here with ClassCastException before any
      // child is looked up.
      LinearLayoutCompat uiContactViewRoot = (LinearLayoutCompat) rootView;
      id = R.id.uiDescription;
      AppCompatTextView uiDescription = ViewBindings.findChildViewById(rootView, id);
      if (uiDescription == null) {
        break missingId;
      }

      id = R.id.uiIcon;
      AppCompatImageView uiIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiIcon == null) {
        break missingId;
      }

      id = R.id.uiSeparator;
      View uiSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiSeparator == null) {
        break missingId;
      }
      // The separator is wrapped as soon as it is found, before uiTitle is checked, so a missing
      // title still throws after this nested bind has run.
      ElementSharedSeparatorBinding binduiSeparator = ElementSharedSeparatorBinding.bind(uiSeparator);

      id = R.id.uiTitle;
      AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiTitle == null) {
        break missingId;
      }

      return new ElementPoiDetailInfoViewBinding((LinearLayoutCompat) rootView, uiContactViewRoot,
          uiDescription, uiIcon, binduiSeparator, uiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
