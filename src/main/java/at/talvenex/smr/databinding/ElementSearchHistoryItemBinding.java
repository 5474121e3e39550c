/*
 * Binds a search history row made of two stacked included layouts: a swipe-to-delete background
 * and a foreground that reuses the search result item layout. bind finds each included view by id
 * and immediately wraps it in its own binding, so the history row exposes nested bindings instead
 * of plain views; a missing include throws NullPointerException naming its id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

/**
 * This class represents an item view of a search history entry.
 */
public final class ElementSearchHistoryItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final ElementSharedSwipeDeleteBackgroundBinding uiBackground;
    
    /**
     * Built by ElementSearchResultItemBinding.bind, which needs the included view to be a
     * ConstraintLayout with all seven of its own children, and throws NullPointerException for the
     * first it cannot find.
     */
    @NonNull
    public final ElementSearchResultItemBinding uiForeground;
    
    private ElementSearchHistoryItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ElementSharedSwipeDeleteBackgroundBinding uiBackground,
            @NonNull ElementSearchResultItemBinding uiForeground) {
        this.rootView = rootView;
        this.uiBackground = uiBackground;
        this.uiForeground = uiForeground;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ElementSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ElementSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.element_search_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ElementSearchHistoryItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.uiBackground;
            View uiBackground = ViewBindings.findChildViewById(rootView, id);
            if (uiBackground == null) {
                break missingId;
            }
            // The background's binding is built before the foreground is looked up, so a failure
            // inside it surfaces ahead of a missing uiForeground.
            ElementSharedSwipeDeleteBackgroundBinding binding_uiBackground = ElementSharedSwipeDeleteBackgroundBinding.bind(uiBackground);
            
            id = R.id.uiForeground;
            View uiForeground = ViewBindings.findChildViewById(rootView, id);
            if (uiForeground == null) {
                break missingId;
            }
            ElementSearchResultItemBinding binding_uiForeground = ElementSearchResultItemBinding.bind(uiForeground);
            
            return new ElementSearchHistoryItemBinding((ConstraintLayout) rootView,
                    binding_uiBackground, binding_uiForeground);
        }
        // Only reached by a break; id still holds the failed lookup, uiBackground or uiForeground,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
