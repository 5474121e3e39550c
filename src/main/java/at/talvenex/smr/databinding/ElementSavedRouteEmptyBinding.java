/*
 * Binds the element_saved_route_empty layout, a LinearLayoutCompat holding a title, content text,
 * icon and an included separator. inflate creates the unattached view, optionally adds it to a
 * parent, and hands it to bind, which checks each required child in order and throws
 * NullPointerException naming the first missing id. The separator is not kept as a plain view:
 * bind wraps it in its own ElementSharedLargeSeparatorBinding, so this holder nests another
 * binding.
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

/**
 * This class represent an empty saved route view.
 */
public final class ElementSavedRouteEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;
    
    /**
     * Binding of the included separator layout, built from the child view found under
     * emptySeparator rather than from this layout's root.
     */
    @NonNull
    public final ElementSharedLargeSeparatorBinding emptySeparator;
    
    @NonNull
    public final AppCompatTextView uiEmptyContent;
    
    @NonNull
    public final AppCompatImageView uiEmptyIcon;
    
    /**
     * Same object as the root; bind assigns it by cast, not by lookup.
     */
    @NonNull
    public final LinearLayoutCompat uiEmptySavedRouteContainer;
    
    @NonNull
    public final AppCompatTextView uiEmptyTitle;
    
    private ElementSavedRouteEmptyBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ElementSharedLargeSeparatorBinding emptySeparator,
            @NonNull AppCompatTextView uiEmptyContent, @NonNull AppCompatImageView uiEmptyIcon,
            @NonNull LinearLayoutCompat uiEmptySavedRouteContainer,
            @NonNull AppCompatTextView uiEmptyTitle) {
        this.rootView = rootView;
        this.emptySeparator = emptySeparator;
        this.uiEmptyContent = uiEmptyContent;
        this.uiEmptyIcon = uiEmptyIcon;
        this.uiEmptySavedRouteContainer = uiEmptySavedRouteContainer;
        this.uiEmptyTitle = uiEmptyTitle;
    }
    
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ElementSavedRouteEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ElementSavedRouteEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; the parent, if any,
        // only supplies layout parameters until addView attaches it, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.element_saved_route_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ElementSavedRouteEmptyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.emptySeparator;
            View emptySeparator = ViewBindings.findChildViewById(rootView, id);
            if (emptySeparator == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, before uiEmptyContent and
            // the rest are checked, so anything that call throws surfaces ahead of a missing later
            // view.
            ElementSharedLargeSeparatorBinding binding_emptySeparator = ElementSharedLargeSeparatorBinding.bind(emptySeparator);
            
            id = R.id.uiEmptyContent;
            AppCompatTextView uiEmptyContent = ViewBindings.findChildViewById(rootView, id);
            if (uiEmptyContent == null) {
                break missingId;
            }
            
            id = R.id.uiEmptyIcon;
            AppCompatImageView uiEmptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (uiEmptyIcon == null) {
                break missingId;
            }
            
            LinearLayoutCompat uiEmptySavedRouteContainer = (LinearLayoutCompat) rootView;
            
            id = R.id.uiEmptyTitle;
            AppCompatTextView uiEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (uiEmptyTitle == null) {
                break missingId;
            }
            
            return new ElementSavedRouteEmptyBinding((LinearLayoutCompat) rootView,
                    binding_emptySeparator, uiEmptyContent, uiEmptyIcon, uiEmptySavedRouteContainer,
                    uiEmptyTitle);
        }
        // Only reachable by break; id still holds the failed lookup, so the message names that
        // view, e.g. a missing uiEmptyIcon reports uiEmptyIcon even when uiEmptyTitle is also
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
