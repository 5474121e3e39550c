/*
 * Binds the eco-route bottom sheet, whose root is a DisallowInterceptView holding a close button,
 * title, description text and finish button. inflate builds bottom_sheet_eco_route and passes the
 * root to bind. bind takes the root itself as bottomSheetHolder and looks up the other four views
 * by id, throwing with the first absent id. Unlike the screen bindings above, getRoot returns the
 * custom DisallowInterceptView type rather than a ConstraintLayout.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.route.DisallowInterceptView;
import at.talvenex.smr.ui.shared.CloseButton;

import com.google.android.material.button.MaterialButton;

public final class BottomSheetEcoRouteBinding implements ViewBinding {
    @NonNull
    private final DisallowInterceptView rootView;

    /**
     * The same object as rootView. It is public so callers can use it as a field, while rootView
     * stays private behind getRoot.
     */
    @NonNull
    public final DisallowInterceptView bottomSheetHolder;

    @NonNull
    public final CloseButton uiCloseButton;

    @NonNull
    public final TextView uiEcoRouteDescription;

    @NonNull
    public final MaterialButton uiFinishButton;

    @NonNull
    public final AppCompatTextView uiTitle;

    /**
     * Private; bind passes the root for both of the first two parameters.
     */
    private BottomSheetEcoRouteBinding(@NonNull DisallowInterceptView rootView,
            @NonNull DisallowInterceptView bottomSheetHolder,
            @NonNull CloseButton uiCloseButton, @NonNull TextView uiEcoRouteDescription,
            @NonNull MaterialButton uiFinishButton, @NonNull AppCompatTextView uiTitle) {
        this.rootView = rootView;
        this.bottomSheetHolder = bottomSheetHolder;
        this.uiCloseButton = uiCloseButton;
        this.uiEcoRouteDescription = uiEcoRouteDescription;
        this.uiFinishButton = uiFinishButton;
        this.uiTitle = uiTitle;
    }

    @Override
    @NonNull
    public DisallowInterceptView getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetEcoRouteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetEcoRouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; manual attachment below keeps the inflated root
        // as the value passed to bind.
        View root = inflater.inflate(R.layout.bottom_sheet_eco_route, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetEcoRouteBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is uiCloseButton, uiEcoRouteDescription, uiFinishButton, uiTitle; the first
        // null breaks out with id set to that view's id.
        missingId: {
            // The holder needs no lookup because it is the root itself, so it can never be
            // reported missing. A root of any other type throws ClassCastException here, before
            // any child is checked.
            DisallowInterceptView bottomSheetHolder = (DisallowInterceptView) rootView;

            id = R.id.uiCloseButton;
            CloseButton uiCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (uiCloseButton == null) {
                break missingId;
            }

            id = R.id.uiEcoRouteDescription;
            TextView uiEcoRouteDescription = ViewBindings.findChildViewById(rootView, id);
            if (uiEcoRouteDescription == null) {
                break missingId;
            }

            id = R.id.uiFinishButton;
            MaterialButton uiFinishButton = ViewBindings.findChildViewById(rootView, id);
            if (uiFinishButton == null) {
                break missingId;
            }

            id = R.id.uiTitle;
            AppCompatTextView uiTitle = ViewBindings.findChildViewById(rootView, id);
            if (uiTitle == null) {
                break missingId;
            }

            // rootView and bottomSheetHolder receive the same view, so both fields refer to one
            // object.
            return new BottomSheetEcoRouteBinding((DisallowInterceptView) rootView, bottomSheetHolder,
                    uiCloseButton, uiEcoRouteDescription, uiFinishButton, uiTitle);
        }
        // A missing title yields "Missing required view with ID: at.talvenex.smr:id/uiTitle".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
