/*
 * Binds the camera result bottom sheet layout, whose root is a NestedScrollView, and exposes nine
 * typed child views, among them a FixedSizeWebView and a CardView. Callers either inflate, which
 * creates the tree and passes it to bind, or call bind directly on a tree already inflated from
 * this layout. bind resolves the children by id in declaration order and builds the binding only
 * when all nine are present; otherwise it throws with the first absent id. All fields are final,
 * so a binding stays tied to one view tree.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.FixedSizeWebView;
import at.talvenex.smr.ui.shared.ResultHeaderView;

public final class FragmentBottomsheetCameraResultBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout holderOperatorLogo;

  @NonNull
  public final AppCompatImageView uiDragHandle;

  @NonNull
  public final ConstraintLayout uiOperatorHolder;

  @NonNull
  public final AppCompatImageView uiOperatorLogo;

  @NonNull
  public final AppCompatTextView uiOperatorTv;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  @NonNull
  public final ConstraintLayout uiSearchResultDetails;

  @NonNull
  public final FixedSizeWebView uiWebStream;

  @NonNull
  public final CardView uiWebStreamHolder;

  private FragmentBottomsheetCameraResultBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout holderOperatorLogo, @NonNull AppCompatImageView uiDragHandle,
      @NonNull ConstraintLayout uiOperatorHolder, @NonNull AppCompatImageView uiOperatorLogo,
      @NonNull AppCompatTextView uiOperatorTv, @NonNull ResultHeaderView uiResultHeader,
      @NonNull ConstraintLayout uiSearchResultDetails, @NonNull FixedSizeWebView uiWebStream,
      @NonNull CardView uiWebStreamHolder) {
    this.rootView = rootView;
    this.holderOperatorLogo = holderOperatorLogo;
    this.uiDragHandle = uiDragHandle;
    this.uiOperatorHolder = uiOperatorHolder;
    this.uiOperatorLogo = uiOperatorLogo;
    this.uiOperatorTv = uiOperatorTv;
    this.uiResultHeader = uiResultHeader;
    this.uiSearchResultDetails = uiSearchResultDetails;
    this.uiWebStream = uiWebStream;
    this.uiWebStreamHolder = uiWebStreamHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetCameraResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have no container to be resolved against,
    // so use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetCameraResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot is false so that the addView below
    // is the single attach, and attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_camera_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetCameraResultBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id left in "id".
    int id;
    // Lookups run in this order, so when several children are absent only the first is reported;
    // with both holderOperatorLogo and uiWebStream missing, the message names holderOperatorLogo.
    missingId: {
      id = R.id.holderOperatorLogo;
      LinearLayout holderOperatorLogo = ViewBindings.findChildViewById(rootView, id);
      if (holderOperatorLogo == null) {
        break missingId;
      }

      id = R.id.uiDragHandle;
      AppCompatImageView uiDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (uiDragHandle == null) {
        break missingId;
      }

      id = R.id.uiOperatorHolder;
      ConstraintLayout uiOperatorHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiOperatorHolder == null) {
        break missingId;
      }

      id = R.id.uiOperatorLogo;
      AppCompatImageView uiOperatorLogo = ViewBindings.findChildViewById(rootView, id);
      if (uiOperatorLogo == null) {
        break missingId;
      }

      id = R.id.uiOperatorTv;
      AppCompatTextView uiOperatorTv = ViewBindings.findChildViewById(rootView, id);
      if (uiOperatorTv == null) {
        break missingId;
      }

      id = R.id.uiResultHeader;
      ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiResultHeader == null) {
        break missingId;
      }

      id = R.id.uiSearchResultDetails;
      ConstraintLayout uiSearchResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchResultDetails == null) {
        break missingId;
      }

      id = R.id.uiWebStream;
      // findChildViewById returns its result typed by the assignment target, so a view with this
      // id but another class fails with ClassCastException rather than a missing-view error.
      FixedSizeWebView uiWebStream = ViewBindings.findChildViewById(rootView, id);
      if (uiWebStream == null) {
        break missingId;
      }

      id = R.id.uiWebStreamHolder;
      CardView uiWebStreamHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiWebStreamHolder == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found; a root that is not a
      // NestedScrollView fails here with ClassCastException.
      return new FragmentBottomsheetCameraResultBinding((NestedScrollView) rootView,
          holderOperatorLogo, uiDragHandle, uiOperatorHolder, uiOperatorLogo, uiOperatorTv,
          uiResultHeader, uiSearchResultDetails, uiWebStream, uiWebStreamHolder);
    }
    // Reached only through a break, with id still naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
