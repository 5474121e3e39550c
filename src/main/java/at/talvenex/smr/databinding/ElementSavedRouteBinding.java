/*
 * Binds the element_saved_route layout to typed references for its route name, icons, options
 * button and waypoint list. Either inflate overload inflates the layout without attaching it,
 * optionally adds it to the given parent, and passes the root to bind. bind looks up every
 * required child by id in a fixed order, then either builds the immutable holder or throws
 * NullPointerException naming the first id it could not find. The root view is stored twice: as
 * the value getRoot returns and as uiSavedRouteContainer.
 */
package at.talvenex.smr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talvenex.smr.R;

/**
 * This class represent a saved route view.
 */
public final class ElementSavedRouteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final ConstraintLayout uiConstraintParent;
    
    @NonNull
    public final ImageView uiMoreOptions;
    
    @NonNull
    public final RecyclerView uiRecyclerWaypoints;
    
    @NonNull
    public final AppCompatTextView uiRouteName;
    
    /**
     * Not looked up by id: bind assigns the root itself here, so this is the same object getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout uiSavedRouteContainer;
    
    @NonNull
    public final AppCompatImageView uiTrafficAlertIcon;
    
    @NonNull
    public final AppCompatImageView uiVehicleIcon;
    
    /**
     * Private, so bind is the only way to create an instance, and bind calls it only after every
     * lookup succeeded; no field is therefore null.
     */
    private ElementSavedRouteBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout uiConstraintParent, @NonNull ImageView uiMoreOptions,
            @NonNull RecyclerView uiRecyclerWaypoints, @NonNull AppCompatTextView uiRouteName,
            @NonNull ConstraintLayout uiSavedRouteContainer,
            @NonNull AppCompatImageView uiTrafficAlertIcon,
            @NonNull AppCompatImageView uiVehicleIcon) {
        this.rootView = rootView;
        this.uiConstraintParent = uiConstraintParent;
        this.uiMoreOptions = uiMoreOptions;
        this.uiRecyclerWaypoints = uiRecyclerWaypoints;
        this.uiRouteName = uiRouteName;
        this.uiSavedRouteContainer = uiSavedRouteContainer;
        this.uiTrafficAlertIcon = uiTrafficAlertIcon;
        this.uiVehicleIcon = uiVehicleIcon;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ElementSavedRouteBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the new view is neither attached nor given layout
        // parameters by a parent; the caller must add it somewhere itself.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ElementSavedRouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is requested, so the call returns
        // the layout's own root rather than the parent while still using the parent to build its
        // layout parameters; addView then does the attaching. Passing true with a null parent
        // fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.element_saved_route, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ElementSavedRouteBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was missing.
        int id;
        missingId: {
            id = R.id.uiConstraintParent;
            ConstraintLayout uiConstraintParent = ViewBindings.findChildViewById(rootView, id);
            if (uiConstraintParent == null) {
                break missingId;
            }
            
            id = R.id.uiMoreOptions;
            ImageView uiMoreOptions = ViewBindings.findChildViewById(rootView, id);
            if (uiMoreOptions == null) {
                break missingId;
            }
            
            id = R.id.uiRecyclerWaypoints;
            RecyclerView uiRecyclerWaypoints = ViewBindings.findChildViewById(rootView, id);
            if (uiRecyclerWaypoints == null) {
                break missingId;
            }
            
            id = R.id.uiRouteName;
            AppCompatTextView uiRouteName = ViewBindings.findChildViewById(rootView, id);
            if (uiRouteName == null) {
                break missingId;
            }
            
            // Cast of the root rather than a lookup; a root that is not a ConstraintLayout throws
            // ClassCastException here instead of the missing-view error.
            ConstraintLayout uiSavedRouteContainer = (ConstraintLayout) rootView;
            
            id = R.id.uiTrafficAlertIcon;
            AppCompatImageView uiTrafficAlertIcon = ViewBindings.findChildViewById(rootView, id);
            if (uiTrafficAlertIcon == null) {
                break missingId;
            }
            
            id = R.id.uiVehicleIcon;
            AppCompatImageView uiVehicleIcon = ViewBindings.findChildViewById(rootView, id);
            if (uiVehicleIcon == null) {
                break missingId;
            }
            
            return new ElementSavedRouteBinding((ConstraintLayout) rootView, uiConstraintParent,
                    uiMoreOptions, uiRecyclerWaypoints, uiRouteName, uiSavedRouteContainer,
                    uiTrafficAlertIcon, uiVehicleIcon);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form for the message; with several views missing only the first in
        // lookup order is reported, e.g. both uiMoreOptions and uiVehicleIcon absent yields a
        // message naming uiMoreOptions.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
