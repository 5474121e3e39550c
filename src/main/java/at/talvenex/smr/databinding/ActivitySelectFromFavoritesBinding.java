/*
 * Binds the choose-from-favorites screen, holding its toolbar and the RecyclerView of favorite
 * items. inflate turns activity_select_from_favorites into views and passes the root to bind. bind
 * checks toolbar and then uiFavoriteItemsRv, and either wraps both in an instance or throws an
 * exception naming the first absent id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivitySelectFromFavoritesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final RecyclerView uiFavoriteItemsRv;

    /**
     * Private, so every instance has already passed both lookups in bind.
     */
    private ActivitySelectFromFavoritesBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialToolbar toolbar, @NonNull RecyclerView uiFavoriteItemsRv) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiFavoriteItemsRv = uiFavoriteItemsRv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectFromFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent, so the root carries no parent-derived layout
        // params until it is attached elsewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectFromFavoritesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_from_favorites, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectFromFavoritesBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so the message built after the block names the view
        // that was missing.
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiFavoriteItemsRv;
            RecyclerView uiFavoriteItemsRv = ViewBindings.findChildViewById(rootView, id);
            if (uiFavoriteItemsRv == null) {
                break missingId;
            }

            return new ActivitySelectFromFavoritesBinding((ConstraintLayout) rootView, toolbar,
                    uiFavoriteItemsRv);
        }
        // Converts the numeric id held at the break into its package:type/entry resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
