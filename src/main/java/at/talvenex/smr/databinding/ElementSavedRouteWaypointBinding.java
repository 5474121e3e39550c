/*
 * Binds one waypoint row of a saved route, element_saved_route_waypoint: an icon, a name and the
 * line views drawn above and below it. inflate produces the row unattached, optionally adds it to
 * a parent and passes it to bind, which looks up the four children in order and either builds the
 * holder or throws NullPointerException naming the first missing id.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

/**
 * This class represent a waypoint item view of a saved route.
 */
public final class ElementSavedRouteWaypointBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final ImageView uiWaypointIcon;
    
    /**
     * Typed as plain View, so callers get only View methods on this and the upper line view.
     */
    @NonNull
    public final View uiWaypointLowerLine;
    
    @NonNull
    public final TextView uiWaypointName;
    
    @NonNull
    public final View uiWaypointUpperLine;
    
    private ElementSavedRouteWaypointBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView uiWaypointIcon, @NonNull View uiWaypointLowerLine,
            @NonNull TextView uiWaypointName, @NonNull View uiWaypointUpperLine) {
        this.rootView = rootView;
        this.uiWaypointIcon = uiWaypointIcon;
        this.uiWaypointLowerLine = uiWaypointLowerLine;
        this.uiWaypointName = uiWaypointName;
        this.uiWaypointUpperLine = uiWaypointUpperLine;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ElementSavedRouteWaypointBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent, so no parent-derived layout parameters are applied to
        // the row.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ElementSavedRouteWaypointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the row itself is returned; addView then attaches it only
        // when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.element_saved_route_waypoint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ElementSavedRouteWaypointBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error after a break names the missing view, e.g. a
        // row lacking uiWaypointName reports that id even if uiWaypointUpperLine is missing too.
        int id;
        missingId: {
            id = R.id.uiWaypointIcon;
            ImageView uiWaypointIcon = ViewBindings.findChildViewById(rootView, id);
            if (uiWaypointIcon == null) {
                break missingId;
            }
            
            id = R.id.uiWaypointLowerLine;
            View uiWaypointLowerLine = ViewBindings.findChildViewById(rootView, id);
            if (uiWaypointLowerLine == null) {
                break missingId;
            }
            
            id = R.id.uiWaypointName;
            TextView uiWaypointName = ViewBindings.findChildViewById(rootView, id);
            if (uiWaypointName == null) {
                break missingId;
            }
            
            id = R.id.uiWaypointUpperLine;
            View uiWaypointUpperLine = ViewBindings.findChildViewById(rootView, id);
            if (uiWaypointUpperLine == null) {
                break missingId;
            }
            
            // The root cast happens after the four lookups; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ElementSavedRouteWaypointBinding((ConstraintLayout) rootView, uiWaypointIcon,
                    uiWaypointLowerLine, uiWaypointName, uiWaypointUpperLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
