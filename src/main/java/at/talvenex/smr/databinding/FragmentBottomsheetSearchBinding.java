/*
 * Collects the views of the search bottom-sheet layout into one holder with a typed field for
 * each. Callers either inflate the layout through one of the two inflate overloads, both of which
 * end in bind, or pass an already inflated root straight to bind. bind looks up ten child views by
 * id and stops at the first one it cannot find, throwing a NullPointerException that names that
 * id. Otherwise it returns a holder whose root is the layout's ConstraintLayout.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.search.SearchBar;
import at.talvenex.smr.ui.search.SearchResultsView;
import at.talvenex.smr.ui.search.SearchShortcutsView;
import at.talvenex.smr.ui.shared.CloseButton;

public final class FragmentBottomsheetSearchBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout, and it is exposed
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseButton uiCloseButton;

  @NonNull
  public final ConstraintLayout uiEmptyResult;

  @NonNull
  public final AppCompatTextView uiHeadlineTv;

  @NonNull
  public final ImageView uiModifyDestinationButton;

  @NonNull
  public final RecyclerView uiRouteSearchBars;

  @NonNull
  public final NestedScrollView uiScrollRoot;

  @NonNull
  public final SearchBar uiSearchBar;

  @NonNull
  public final ConstraintLayout uiSearchBarHolder;

  @NonNull
  public final SearchResultsView uiSearchResults;

  @NonNull
  public final SearchShortcutsView uiSearchShortcuts;

  /**
   * The constructor is private, so bind is the only place that creates instances, and every field
   * here comes from a lookup that succeeded.
   */
  private FragmentBottomsheetSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseButton uiCloseButton, @NonNull ConstraintLayout uiEmptyResult,
      @NonNull AppCompatTextView uiHeadlineTv, @NonNull ImageView uiModifyDestinationButton,
      @NonNull RecyclerView uiRouteSearchBars, @NonNull NestedScrollView uiScrollRoot,
      @NonNull SearchBar uiSearchBar, @NonNull ConstraintLayout uiSearchBarHolder,
      @NonNull SearchResultsView uiSearchResults,
      @NonNull SearchShortcutsView uiSearchShortcuts) {
    this.rootView = rootView;
    this.uiCloseButton = uiCloseButton;
    this.uiEmptyResult = uiEmptyResult;
    this.uiHeadlineTv = uiHeadlineTv;
    this.uiModifyDestinationButton = uiModifyDestinationButton;
    this.uiRouteSearchBars = uiRouteSearchBars;
    this.uiScrollRoot = uiScrollRoot;
    this.uiSearchBar = uiSearchBar;
    this.uiSearchBarHolder = uiSearchBarHolder;
    this.uiSearchResults = uiSearchResults;
    this.uiSearchShortcuts = uiSearchShortcuts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomsheetSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot take layout params from a container, so the root keeps
    // only what the layout itself declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomsheetSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for that parent without
    // attaching the root, and the attach happens explicitly below. A caller that passes true must
    // also pass a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bottomsheet_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomsheetSearchBinding bind(@NonNull View rootView) {
    // Any view that is not found leaves the block with its id in "id".
    int id;
    // The lookups run in field order, and id is assigned before each one, so after a break id
    // holds exactly the lookup that failed. For example, if uiCloseButton and uiEmptyResult are
    // found but uiHeadlineTv is not, the break leaves R.id.uiHeadlineTv in id and the remaining
    // seven lookups are skipped.
    missingId: {
      id = R.id.uiCloseButton;
      CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiCloseButton == null) {
        break missingId;
      }

      id = R.id.uiEmptyResult;
      ConstraintLayout uiEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (uiEmptyResult == null) {
        break missingId;
      }

      id = R.id.uiHeadlineTv;
      AppCompatTextView uiHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (uiHeadlineTv == null) {
        break missingId;
      }

      id = R.id.uiModifyDestinationButton;
      ImageView uiModifyDestinationButton = ViewBindings.findChildViewById(rootView, id);
      if (uiModifyDestinationButton == null) {
        break missingId;
      }

      id = R.id.uiRouteSearchBars;
      RecyclerView uiRouteSearchBars = ViewBindings.findChildViewById(rootView, id);
      if (uiRouteSearchBars == null) {
        break missingId;
      }

      id = R.id.uiScrollRoot;
      NestedScrollView uiScrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (uiScrollRoot == null) {
        break missingId;
      }

      id = R.id.uiSearchBar;
      SearchBar uiSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchBar == null) {
        break missingId;
      }

      id = R.id.uiSearchBarHolder;
      ConstraintLayout uiSearchBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchBarHolder == null) {
        break missingId;
      }

      id = R.id.uiSearchResults;
      SearchResultsView uiSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchResults == null) {
        break missingId;
      }

      id = R.id.uiSearchShortcuts;
      SearchShortcutsView uiSearchShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (uiSearchShortcuts == null) {
        break missingId;
      }

      // This line runs only after all ten lookups returned views. If the root is not a
      // ConstraintLayout, the cast throws a ClassCastException instead of the missing-view
      // message.
      return new FragmentBottomsheetSearchBinding((ConstraintLayout) rootView, uiCloseButton,
          uiEmptyResult, uiHeadlineTv, uiModifyDestinationButton, uiRouteSearchBars, uiScrollRoot,
          uiSearchBar, uiSearchBarHolder, uiSearchResults, uiSearchShortcuts);
    }
    // getResourceName turns the int id into a name of the form package:type/entry, such as
    // at.talvenex.smr:id/uiSearchBar, so the exception reports the view by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
