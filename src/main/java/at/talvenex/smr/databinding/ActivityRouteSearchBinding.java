/*
 * Gives typed access to the route-search screen's views so callers reach the close button, search
 * bar, results, shortcuts, quick actions and empty-result layout without searching by id again.
 * Either inflate overload builds the activity_route_search layout and hands its root to bind. bind
 * looks up eight views by id in a fixed order. If all are found it builds the instance through the
 * private constructor; otherwise it throws an exception naming the first id it could not find.
 * Every reference is final, so it stays tied to the tree returned by getRoot.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.search.SearchBar;
import at.talvenex.smr.ui.search.SearchResultsView;
import at.talvenex.smr.ui.search.SearchShortcutsView;
import at.talvenex.smr.ui.shared.CloseButton;
import at.talvenex.smr.ui.shared.QuickLocationActionsView;

/**
 * Instances come only from bind, so every public field holds a non-null descendant of rootView as
 * it was at bind time. The fields are never refreshed if views are later removed or replaced.
 */
public final class ActivityRouteSearchBinding implements ViewBinding {
    /**
     * The layout's outermost view, kept private and handed out through getRoot as the ViewBinding
     * interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CloseButton uiCloseButton;

    @NonNull
    public final ConstraintLayout uiEmptyResult;

    @NonNull
    public final NestedScrollView uiParentScrollView;

    @NonNull
    public final QuickLocationActionsView uiQuickActions;

    @NonNull
    public final SearchBar uiSearchBar;

    @NonNull
    public final ConstraintLayout uiSearchBarHolder;

    @NonNull
    public final SearchResultsView uiSearchResults;

    @NonNull
    public final SearchShortcutsView uiSearchShortcuts;

    /**
     * Private, so an instance exists only after bind has found all eight views; the constructor
     * itself checks nothing.
     */
    private ActivityRouteSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull CloseButton uiCloseButton, @NonNull ConstraintLayout uiEmptyResult,
            @NonNull NestedScrollView uiParentScrollView,
            @NonNull QuickLocationActionsView uiQuickActions, @NonNull SearchBar uiSearchBar,
            @NonNull ConstraintLayout uiSearchBarHolder,
            @NonNull SearchResultsView uiSearchResults,
            @NonNull SearchShortcutsView uiSearchShortcuts) {
        this.rootView = rootView;
        this.uiCloseButton = uiCloseButton;
        this.uiEmptyResult = uiEmptyResult;
        this.uiParentScrollView = uiParentScrollView;
        this.uiQuickActions = uiQuickActions;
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
    public static ActivityRouteSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params derived from a parent and is not
        // attached; the caller must add getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRouteSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params that suit it.
        // Attachment stays false and is done by hand below, because attach mode would make inflate
        // return the parent rather than the inflated root that bind needs.
        View root = inflater.inflate(R.layout.activity_route_search, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRouteSearchBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup just failed.
        int id;
        // Each step sets id before searching, and the first null breaks out, so only the earliest
        // missing view in this order is reported. For example, if both uiSearchBar and
        // uiSearchResults are absent, the error names uiSearchBar and never reaches the later
        // check.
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

            id = R.id.uiParentScrollView;
            NestedScrollView uiParentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (uiParentScrollView == null) {
                break missingId;
            }

            id = R.id.uiQuickActions;
            QuickLocationActionsView uiQuickActions = ViewBindings.findChildViewById(rootView, id);
            if (uiQuickActions == null) {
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

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here instead of the missing-view error.
            return new ActivityRouteSearchBinding((ConstraintLayout) rootView, uiCloseButton,
                    uiEmptyResult, uiParentScrollView, uiQuickActions, uiSearchBar,
                    uiSearchBarHolder, uiSearchResults, uiSearchShortcuts);
        }
        // getResourceName returns "package:type/entry". A missing close button reads, for example,
        // "Missing required view with ID: at.talvenex.smr:id/uiCloseButton".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
