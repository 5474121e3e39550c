/*
 * Binds the screen that updates a favorite, holding its toolbar and an AddFavoriteView. inflate
 * builds activity_update_favorite and passes the root to bind. bind looks up toolbar and then
 * uiFavoriteView, and throws an exception naming the first absent id if either is missing.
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
import at.talvenex.smr.ui.favorites.AddFavoriteView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityUpdateFavoriteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final AddFavoriteView uiFavoriteView;

    /**
     * Private, so an instance exists only after both lookups in bind succeed.
     */
    private ActivityUpdateFavoriteBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialToolbar toolbar, @NonNull AddFavoriteView uiFavoriteView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiFavoriteView = uiFavoriteView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent-derived layout params and no attachment; the caller places
        // getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateFavoriteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false keeps inflate's return value as the root,
        // which bind needs, rather than the parent.
        View root = inflater.inflate(R.layout.activity_update_favorite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateFavoriteBinding bind(@NonNull View rootView) {
        int id;
        // Order matters only for the message: toolbar is checked first, so when both views are
        // absent the error names toolbar.
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiFavoriteView;
            AddFavoriteView uiFavoriteView = ViewBindings.findChildViewById(rootView, id);
            if (uiFavoriteView == null) {
                break missingId;
            }

            return new ActivityUpdateFavoriteBinding((ConstraintLayout) rootView, toolbar,
                    uiFavoriteView);
        }
        // Reached only through a break, when id holds the id whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
