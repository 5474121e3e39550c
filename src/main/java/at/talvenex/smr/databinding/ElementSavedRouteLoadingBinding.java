/*
 * Binds the element_saved_route_loading layout, a LinearLayoutCompat with a route name, vehicle
 * icon, options button and a two-entry waypoint block of start and end icons with their names.
 * inflate produces the view unattached, optionally adds it to a parent, and passes it to bind.
 * bind looks up nine required children in a fixed order, then either builds the holder or throws
 * NullPointerException naming the first missing id. Unlike the saved-route binding, none of the
 * public fields is the root itself; the root is reachable only through getRoot.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

/**
 * This class represent a loading saved route view.
 */
public final class ElementSavedRouteLoadingBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed view to LinearLayoutCompat, so binding a view of
     * another type fails with ClassCastException, but only after all nine lookups succeeded.
     */
    @NonNull
    private final LinearLayoutCompat rootView;
    
    @NonNull
    public final ConstraintLayout uiConstraintParent;
    
    @NonNull
    public final TextView uiFirstWaypointName;
    
    @NonNull
    public final ImageView uiMoreOptions;
    
    @NonNull
    public final AppCompatTextView uiRouteNameLoading;
    
    @NonNull
    public final TextView uiSecondWaypointName;
    
    @NonNull
    public final AppCompatImageView uiVehicleIconLoading;
    
    @NonNull
    public final ImageView uiWaypointEndIcon;
    
    @NonNull
    public final ConstraintLayout uiWaypointFirstLoading;
    
    @NonNull
    public final ImageView uiWaypointStartIcon;
    
    /**
     * Private; only bind calls it, after all nine lookups returned non-null views.
     */
    private ElementSavedRouteLoadingBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ConstraintLayout uiConstraintParent, @NonNull TextView uiFirstWaypointName,
            @NonNull ImageView uiMoreOptions, @NonNull AppCompatTextView uiRouteNameLoading,
            @NonNull TextView uiSecondWaypointName, @NonNull AppCompatImageView uiVehicleIconLoading,
            @NonNull ImageView uiWaypointEndIcon,
            @NonNull ConstraintLayout uiWaypointFirstLoading,
            @NonNull ImageView uiWaypointStartIcon) {
        this.rootView = rootView;
        this.uiConstraintParent = uiConstraintParent;
        this.uiFirstWaypointName = uiFirstWaypointName;
        this.uiMoreOptions = uiMoreOptions;
        this.uiRouteNameLoading = uiRouteNameLoading;
        this.uiSecondWaypointName = uiSecondWaypointName;
        this.uiVehicleIconLoading = uiVehicleIconLoading;
        this.uiWaypointEndIcon = uiWaypointEndIcon;
        this.uiWaypointFirstLoading = uiWaypointFirstLoading;
        this.uiWaypointStartIcon = uiWaypointStartIcon;
    }
    
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ElementSavedRouteLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller receives a detached view and must add it to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ElementSavedRouteLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout's own root; the parent
        // only provides layout parameters, and addView attaches it afterwards when asked, which
        // fails with NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.element_saved_route_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ElementSavedRouteLoadingBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, after a break, it still names the view whose lookup
        // returned null.
        int id;
        // Labelled block: each break skips the return and falls through to the error below;
        // completing all nine checks returns from inside the block.
        missingId: {
            id = R.id.uiConstraintParent;
            ConstraintLayout uiConstraintParent = ViewBindings.findChildViewById(rootView, id);
            if (uiConstraintParent == null) {
                break missingId;
            }
            
            id = R.id.uiFirstWaypointName;
            TextView uiFirstWaypointName = ViewBindings.findChildViewById(rootView, id);
            if (uiFirstWaypointName == null) {
                break missingId;
            }
            
            id = R.id.uiMoreOptions;
            ImageView uiMoreOptions = ViewBindings.findChildViewById(rootView, id);
            if (uiMoreOptions == null) {
                break missingId;
            }
            
            id = R.id.uiRouteNameLoading;
            AppCompatTextView uiRouteNameLoading = ViewBindings.findChildViewById(rootView, id);
            if (uiRouteNameLoading == null) {
                break missingId;
            }
            
            // Checks run in the order of the constructor parameters; e.g. a layout lacking both
            // uiSecondWaypointName and uiWaypointEndIcon passes the first four lookups and stops
            // here, so only uiSecondWaypointName is reported.
            id = R.id.uiSecondWaypointName;
            TextView uiSecondWaypointName = ViewBindings.findChildViewById(rootView, id);
            if (uiSecondWaypointName == null) {
                break missingId;
            }
            
            id = R.id.uiVehicleIconLoading;
            AppCompatImageView uiVehicleIconLoading = ViewBindings.findChildViewById(rootView, id);
            if (uiVehicleIconLoading == null) {
                break missingId;
            }
            
            id = R.id.uiWaypointEndIcon;
            ImageView uiWaypointEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (uiWaypointEndIcon == null) {
                break missingId;
            }
            
            id = R.id.uiWaypointFirstLoading;
            ConstraintLayout uiWaypointFirstLoading = ViewBindings.findChildViewById(rootView, id);
            if (uiWaypointFirstLoading == null) {
                break missingId;
            }
            
            id = R.id.uiWaypointStartIcon;
            ImageView uiWaypointStartIcon = ViewBindings.findChildViewById(rootView, id);
            if (uiWaypointStartIcon == null) {
                break missingId;
            }
            
            return new ElementSavedRouteLoadingBinding((LinearLayoutCompat) rootView,
                    uiConstraintParent, uiFirstWaypointName, uiMoreOptions, uiRouteNameLoading,
                    uiSecondWaypointName, uiVehicleIconLoading, uiWaypointEndIcon,
                    uiWaypointFirstLoading, uiWaypointStartIcon);
        }
        // getResourceName turns the stored numeric id into its package:type/name form, so the
        // message names the missing view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
