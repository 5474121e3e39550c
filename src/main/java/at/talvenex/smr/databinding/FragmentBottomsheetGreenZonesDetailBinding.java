/*
 * Gives typed access to the views of the fragment_bottomsheet_green_zones_detail layout. Callers
 * either inflate the layout through one of the two inflate overloads, which both end in bind, or
 * call bind directly on a root inflated elsewhere. bind resolves six child views by ID in a fixed
 * order and takes the root itself as the seventh reference. It then either returns a binding
 * holding all of them or throws on the first absent one. The fields are final, so a binding keeps
 * referring to the view tree it was built from.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.ContactView;
import at.talvenex.smr.ui.shared.ResultHeaderView;

/**
 * Every public field is non-null by construction, because bind reaches the constructor only after
 * each lookup has succeeded.
 */
public final class FragmentBottomsheetGreenZonesDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uiAdditionalInfo;

  @NonNull
  public final AppCompatTextView uiAdditionalInfoLink;

  @NonNull
  public final AppCompatTextView uiComment;

  @NonNull
  public final ContactView uiDocumentView;

  @NonNull
  public final ConstraintLayout uiLinkInfoLayout;

  @NonNull
  public final ResultHeaderView uiResultHeader;

  /**
   * The same object as rootView, since bind takes it from the root by a cast instead of looking it
   * up.
   */
  @NonNull
  public final ConstraintLayout uiRouteDetailRoot;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentBottomsheetGreenZonesDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uiAdditionalInfo, @NonNull AppCompatTextView uiAdditionalInfoLink,
      @NonNull AppCompatTextView uiComment, @NonNull ContactView uiDocumentView,
      @NonNull ConstraintLayout uiLinkInfoLayout, @NonNull ResultHeaderView uiResultHeader,
      @NonNull ConstraintLayout uiRouteDetailRoot) {
    this.rootView = rootView;
    this.uiAdditionalInfo = uiAdditionalInfo;
    this.uiAdditionalInfoLink = uiAdditionalInfoLink;
    this.uiComment = uiComment;
    this.uiDocumentView = uiDocumentView;
    this.uiLinkInfoLayout = uiLinkInfoLayout;
    this.uiResultHeader = uiResultHeader;
    this.uiRouteDetailRoot = uiRouteDetailRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetGreenZonesDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout parameters generated from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetGreenZonesDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build matching layout parameters.
    // Attaching is always done separately below, and attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_green_zones_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetGreenZonesDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.uiAdditionalInfo;
      AppCompatTextView uiAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.uiAdditionalInfoLink;
      AppCompatTextView uiAdditionalInfoLink = ViewBindings.findChildViewById(rootView, id);
      if (uiAdditionalInfoLink == null) {
        break missingId;
      }

      id = R.id.uiComment;
      AppCompatTextView uiComment = ViewBindings.findChildViewById(rootView, id);
      if (uiComment == null) {
        break missingId;
      }

      id = R.id.uiDocumentView;
      ContactView uiDocumentView = ViewBindings.findChildViewById(rootView, id);
      if (uiDocumentView == null) {
        break missingId;
      }

      id = R.id.uiLinkInfoLayout;
      ConstraintLayout uiLinkInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiLinkInfoLayout == null) {
        break missingId;
      }

      id = R.id.uiResultHeader;
      ResultHeaderView uiResultHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiResultHeader == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id is not updated for this step. A root that is
      // not a ConstraintLayout fails here with ClassCastException instead of the missing-view
      // error.
      ConstraintLayout uiRouteDetailRoot = (ConstraintLayout) rootView;

      return new FragmentBottomsheetGreenZonesDetailBinding((ConstraintLayout) rootView,
          uiAdditionalInfo, uiAdditionalInfoLink, uiComment, uiDocumentView, uiLinkInfoLayout,
          uiResultHeader, uiRouteDetailRoot);
    }
    // Only the first missing view in lookup order is reported, for example "Missing required view
    // with ID: at.talvenex.smr:id/uiComment".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
