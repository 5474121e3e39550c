/*
 * Gives the public route stops options screen typed access to a toolbar, a NestedScrollView, a
 * header TextView and a SingleSelectionChipsGroup. The inflate overloads build the view tree and
 * hand it to bind. bind looks up those four children in order and constructs the binding only when
 * every one exists. Otherwise it throws with the name of the first missing view. The fields are
 * final and non-null, so they stay fixed for as long as the view tree is used.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;
import at.talvenex.smr.ui.shared.SingleSelectionChipsGroup;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding class for R.layout.activity_public_route_stops_options
 */
@SuppressWarnings("unused")
public final class ActivityPublicRouteStopsOptionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final NestedScrollView uiScrollView;
    @NonNull
    public final SingleSelectionChipsGroup uiStopsGroup;
    @NonNull
    public final TextView uiStopsHeader;

    /**
     * Reached only from bind after all four lookups succeed, which keeps every field non-null.
     */
    private ActivityPublicRouteStopsOptionsBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull MaterialToolbar toolbar, @NonNull NestedScrollView uiScrollView,
                                                   @NonNull SingleSelectionChipsGroup uiStopsGroup, @NonNull TextView uiStopsHeader) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.uiScrollView = uiScrollView;
        this.uiStopsGroup = uiStopsGroup;
        this.uiStopsHeader = uiStopsHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPublicRouteStopsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPublicRouteStopsOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never requested from the inflater, so it returns the inflated root rather
        // than the parent. bind therefore receives the layout's own top view.
        View view = inflater.inflate(R.layout.activity_public_route_stops_options, parent, false);
        // parent is used without a null check here, so attachToParent must be false when no parent
        // is given.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ActivityPublicRouteStopsOptionsBinding bind(@NonNull View view) {
        int id;
        // The labeled block gives every failed lookup one exit. On that path, id holds the child
        // that was being searched for.
        missingId:
        {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            // The scroll view and the chip group are searched separately among the root's
            // descendants, so both ids must be present somewhere under the root.
            id = R.id.uiScrollView;
            NestedScrollView uiScrollView = ViewBindings.findChildViewById(view, id);
            if (uiScrollView == null) {
                break missingId;
            }

            id = R.id.uiStopsGroup;
            SingleSelectionChipsGroup uiStopsGroup = ViewBindings.findChildViewById(view, id);
            if (uiStopsGroup == null) {
                break missingId;
            }

            id = R.id.uiStopsHeader;
            TextView uiStopsHeader = ViewBindings.findChildViewById(view, id);
            if (uiStopsHeader == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; any other type
            // throws ClassCastException here.
            return new ActivityPublicRouteStopsOptionsBinding((ConstraintLayout) view, toolbar, uiScrollView,
                    uiStopsGroup, uiStopsHeader);
        }
        // For example, if the toolbar and scroll view are found but the chip group is not, id
        // holds R.id.uiStopsGroup. The message then ends with its package:type/entry name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
