/*
 * Binds the element_search_results layout, a FrameLayout holding the RecyclerView that lists
 * search results. inflate produces the view unattached, optionally adds it to a parent, and passes
 * it to bind, which needs only the one child.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

/**
 * This class represents the view of the search result list of the search view.
 */
public final class ElementSearchResultsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    
    @NonNull
    public final RecyclerView uiSearchResultsRv;
    
    private ElementSearchResultsBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView uiSearchResultsRv) {
        this.rootView = rootView;
        this.uiSearchResultsRv = uiSearchResultsRv;
    }
    
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ElementSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ElementSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the FrameLayout itself is returned; addView attaches it only
        // on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.element_search_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ElementSearchResultsBinding bind(@NonNull View rootView) {
        // With a single required view there is no labelled block: the one null check throws
        // directly, naming uiSearchResultsRv via getResourceName.
        int id = R.id.uiSearchResultsRv;
        RecyclerView uiSearchResultsRv = ViewBindings.findChildViewById(rootView, id);
        if (uiSearchResultsRv == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast comes after the lookup, so a root of another type throws
        // ClassCastException rather than the missing-view error.
        return new ElementSearchResultsBinding((FrameLayout) rootView, uiSearchResultsRv);
    }
}
