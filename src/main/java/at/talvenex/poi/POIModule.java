/*
 * Supplies a Dagger object graph with six collaborators that the caller builds up front. The
 * constructor stores each one, and each @Provides method hands back the stored reference
 * unchanged. Every injection point therefore receives the very instance the caller passed in, not
 * a newly built one.
 */
package at.talvenex.poi;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.helper.ExternalApplicationRouteDelegate;
import at.talvenex.poi.preferences.POIPreferences;
import at.talvenex.poi.tips.TooltipDelegate;

import com.directions.route.Routing;

import dagger.Provides;

@dagger.Module
public class POIModule {

    private Context mApplicationContext;

    private SharedNavigationController mNavigationController;
    private Routing.Builder mRoutingBuilder;
    private POIPreferences mPOIPreferences;
    private TooltipDelegate mTooltipDelegate;
    private ExternalApplicationRouteDelegate mExternalApplicationRouteDelegate;

    /**
     * All six arguments are stored as given, with no null check, so whatever is passed here is
     * exactly what the matching provider method returns later.
     */
    public POIModule(Context applicationContext, SharedNavigationController navigationController, Routing.Builder routingBuilder, POIPreferences poiPreferences,
            TooltipDelegate tooltipDelegate, ExternalApplicationRouteDelegate externalApplicationRouteDelegate) {
        this.mApplicationContext = applicationContext;
        this.mRoutingBuilder = routingBuilder;
        this.mNavigationController = navigationController;
        this.mPOIPreferences = poiPreferences;
        this.mTooltipDelegate = tooltipDelegate;
        this.mExternalApplicationRouteDelegate = externalApplicationRouteDelegate;
    }

    /**
     * Returns the context exactly as it was passed to the constructor; unlike
     * POIAnalyticsController, this module does not call getApplicationContext() on it.
     */
    @Provides
    Context provideApplicationContext() {
        return this.mApplicationContext;
    }

    @Provides
    Routing.Builder provideRoutingBuilder() {
        return this.mRoutingBuilder;
    }

    @Provides
    SharedNavigationController provideNavigationController() {
        return this.mNavigationController;
    }

    @Provides
    POIPreferences providePOIPreferences() {
        return this.mPOIPreferences;
    }

    @Provides
    TooltipDelegate provideTooltipDelegate() {
        return mTooltipDelegate;
    }

    @Provides
    ExternalApplicationRouteDelegate provideExternalApplicationRouteDelegate() {
        return this.mExternalApplicationRouteDelegate;
    }
}
