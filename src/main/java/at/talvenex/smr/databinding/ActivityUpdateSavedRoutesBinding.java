/*
 * Binds the screen that edits a saved route, holding its toolbar and a SaveRouteView. inflate
 * builds activity_update_saved_routes and passes the root to bind. bind finds toolbar and then
 * uiSaveRouteView by id. If both are present it wraps them through the private constructor;
 * otherwise it throws an exception naming the first missing id.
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
import at.talvenex.smr.ui.route.SaveRouteView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityUpdateSavedRoutesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final SaveRouteView uiSaveRouteView;

    /**
     * Private, so both references have been checked as non-null by bind before they are stored.
     */
    private ActivityUpdateSavedRoutesBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialToolbar toolbar, @NonNull SaveRouteView uiSaveRouteView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiSaveRouteView = uiSaveRouteView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateSavedRoutesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller must attach getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateSavedRoutesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params; attaching manually afterwards means bind always
        // gets the inflated root, even when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_update_saved_routes, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateSavedRoutesBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the missing view; when both are
        // absent, toolbar is reported because it is checked first.
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uiSaveRouteView;
            SaveRouteView uiSaveRouteView = ViewBindings.findChildViewById(rootView, id);
            if (uiSaveRouteView == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
            return new ActivityUpdateSavedRoutesBinding((ConstraintLayout) rootView, toolbar,
                    uiSaveRouteView);
        }
        // The message carries the full resource name, e.g. "Missing required view with ID:
        // at.talvenex.smr:id/uiSaveRouteView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
