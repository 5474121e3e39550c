/*
 * Binds a search result row, element_search_result_item: an icon, a title, a location line, an
 * input button with a separate click area view, and an item separator. inflate produces the view
 * unattached, optionally adds it to a parent, and passes it to bind, which looks up seven required
 * children in order and throws NullPointerException naming the first missing id.
 * ElementSearchHistoryItemBinding calls bind on its included foreground view, so this binding also
 * serves as the front layer of a history row.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

/**
 * This class represents an item view of a search result.
 */
public final class ElementSearchResultItemBinding implements ViewBinding {
    /**
     * Same object as uiSearchResultRoot; bind stores the one root view in both.
     */
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final View uiItemSeparator;
    
    @NonNull
    public final AppCompatImageView uiResultIcon;
    
    @NonNull
    public final AppCompatImageView uiResultInputButton;
    
    /**
     * A plain View separate from uiResultInputButton; bind requires both, so the layout must
     * contain each id.
     */
    @NonNull
    public final View uiResultInputButtonClickArea;
    
    @NonNull
    public final AppCompatTextView uiResultLocationText;
    
    @NonNull
    public final ConstraintLayout uiResultNameRoot;
    
    @NonNull
    public final AppCompatTextView uiResultTitle;
    
    @NonNull
    public final ConstraintLayout uiSearchResultRoot;
    
    /**
     * Private; bind calls it only after all seven lookups returned non-null views, so no field is
     * null.
     */
    private ElementSearchResultItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull View uiItemSeparator, @NonNull AppCompatImageView uiResultIcon,
            @NonNull AppCompatImageView uiResultInputButton,
            @NonNull View uiResultInputButtonClickArea,
            @NonNull AppCompatTextView uiResultLocationText,
            @NonNull ConstraintLayout uiResultNameRoot,
            @NonNull AppCompatTextView uiResultTitle,
            @NonNull ConstraintLayout uiSearchResultRoot) {
        this.rootView = rootView;
        this.uiItemSeparator = uiItemSeparator;
        this.uiResultIcon = uiResultIcon;
        this.uiResultInputButton = uiResultInputButton;
        this.uiResultInputButtonClickArea = uiResultInputButtonClickArea;
        this.uiResultLocationText = uiResultLocationText;
        this.uiResultNameRoot = uiResultNameRoot;
        this.uiResultTitle = uiResultTitle;
        this.uiSearchResultRoot = uiSearchResultRoot;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ElementSearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment; the caller must place the returned view itself.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ElementSearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so this call returns the row's own root; the parent only
        // provides layout parameters until addView runs, which fails with NullPointerException for
        // a null parent.
        View root = inflater.inflate(R.layout.element_search_result_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ElementSearchResultItemBinding bind(@NonNull View rootView) {
        // Set before each lookup so that after a break it names the missing view; e.g. a row
        // without uiResultTitle passes six checks and reports uiResultTitle.
        int id;
        missingId: {
            id = R.id.uiItemSeparator;
            View uiItemSeparator = ViewBindings.findChildViewById(rootView, id);
            if (uiItemSeparator == null) {
                break missingId;
            }
            
            id = R.id.uiResultIcon;
            AppCompatImageView uiResultIcon = ViewBindings.findChildViewById(rootView, id);
            if (uiResultIcon == null) {
                break missingId;
            }
            
            id = R.id.uiResultInputButton;
            AppCompatImageView uiResultInputButton = ViewBindings.findChildViewById(rootView, id);
            if (uiResultInputButton == null) {
                break missingId;
            }
            
            id = R.id.uiResultInputButtonClickArea;
            View uiResultInputButtonClickArea = ViewBindings.findChildViewById(rootView, id);
            if (uiResultInputButtonClickArea == null) {
                break missingId;
            }
            
            id = R.id.uiResultLocationText;
            AppCompatTextView uiResultLocationText = ViewBindings.findChildViewById(rootView, id);
            if (uiResultLocationText == null) {
                break missingId;
            }
            
            id = R.id.uiResultNameRoot;
            ConstraintLayout uiResultNameRoot = ViewBindings.findChildViewById(rootView, id);
            if (uiResultNameRoot == null) {
                break missingId;
            }
            
            id = R.id.uiResultTitle;
            AppCompatTextView uiResultTitle = ViewBindings.findChildViewById(rootView, id);
            if (uiResultTitle == null) {
                break missingId;
            }
            
            // Assigned by casting the root, not by lookup; a root of another type throws
            // ClassCastException here, after all seven lookups succeeded.
            ConstraintLayout uiSearchResultRoot = (ConstraintLayout) rootView;
            
            return new ElementSearchResultItemBinding((ConstraintLayout) rootView, uiItemSeparator,
                    uiResultIcon, uiResultInputButton, uiResultInputButtonClickArea,
                    uiResultLocationText, uiResultNameRoot, uiResultTitle, uiSearchResultRoot);
        }
        // getResourceName turns the numeric id into its package:type/name form so the message
        // names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
