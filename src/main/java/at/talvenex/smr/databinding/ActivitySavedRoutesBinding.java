/*
 * Binds the saved-routes screen: inflate builds activity_saved_routes, and bind finds its toolbar
 * and route RecyclerView by id, returning an instance only when both exist. When a view is
 * missing, bind throws an exception naming the first absent id, and toolbar is checked before the
 * list.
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

public final class ActivitySavedRoutesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final RecyclerView uiSavedRouteRv;

    /**
     * Private, so bind's checks are the only way to create an instance; each field is set once
     * here and never changes.
     */
    private ActivitySavedRoutesBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialToolbar toolbar, @NonNull RecyclerView uiSavedRouteRv) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiSavedRouteRv = uiSavedRouteRv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySavedRoutesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller places getRoot in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySavedRoutesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the root take layout params from it while
        // inflate still returns the root itself for bind.
        View root = inflater.inflate(R.layout.activity_saved_routes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySavedRoutesBinding bind(@NonNull View rootView) {
        int id;
        // If both views are absent the message names toolbar, because it is looked up first and
        // the break skips the rest.
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiSavedRouteRv;
            RecyclerView uiSavedRouteRv = ViewBindings.findChildViewById(rootView, id);
            if (uiSavedRouteRv == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ActivitySavedRoutesBinding((ConstraintLayout) rootView, toolbar,
                    uiSavedRouteRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
