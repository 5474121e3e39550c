/*
 * Keeps one process-wide POIComponent in static fields. buildWith wraps its six arguments in a new
 * POIModule, builds the component through DaggerPOIComponent and stores both the component and the
 * route delegate. Every getter just returns what the latest buildWith stored, and each returns
 * null until buildWith has run, so building must come first.
 */
package at.talvenex.poi;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.helper.ExternalApplicationRouteDelegate;
import at.talvenex.poi.preferences.POIPreferences;
import at.talvenex.poi.tips.TooltipDelegate;

import com.directions.route.Routing;

public class POIComponentBuilder {
    private static POIComponent sComponent;
    private static ExternalApplicationRouteDelegate mExternalApplicationRouteDelegate;


    /**
     * Protected, so it can be subclassed, but all of its state is static and shared.
     */
    protected POIComponentBuilder() {
    }

    public static POIComponent buildWith(Context appContext, SharedNavigationController navigationController,
                                         Routing.Builder routingBuilder, POIPreferences preferences,
                                         TooltipDelegate tooltipDelegate,
                                         ExternalApplicationRouteDelegate externalApplicationRouteDelegate) {

        // Every call replaces the previously stored component. Objects injected earlier keep the
        // values they were given.
        sComponent = DaggerPOIComponent.builder()
                .pOIModule(new POIModule(appContext, navigationController, routingBuilder, preferences, tooltipDelegate, externalApplicationRouteDelegate))
                .build();
        // Stored separately so the route delegate can be read without the component; it is the
        // same object passed into the module.
        mExternalApplicationRouteDelegate = externalApplicationRouteDelegate;

        return sComponent;
    }

    /**
     * An instance method over the static field, so every instance sees the same component.
     */
    public POIComponent getPOIComponent() {
        return sComponent;
    }

    public static POIComponent getComponent(){
        return sComponent;
    }

    /**
     * Returns the delegate from the most recent buildWith call, or null before the first one.
     */
    public static ExternalApplicationRouteDelegate getExternalApplicationRoute(){
        return mExternalApplicationRouteDelegate;
    }
}
