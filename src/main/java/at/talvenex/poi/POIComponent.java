/*
 * Declares which objects the POI module graph exposes through getters and which POI classes can
 * have their fields filled by inject(...). All values come from POIModule, and DaggerPOIComponent
 * is the implementation this document builds from it.
 */
package at.talvenex.poi;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;
import at.talvenex.poi.favoriteserrorcontroller.FavoritesErrorController;
import at.talvenex.poi.helper.ExternalApplicationRouteDelegate;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.preferences.POIPreferences;
import at.talvenex.poi.search.POISearchFragment;
import at.talvenex.poi.search.POISearchResultViewPresenter;
import at.talvenex.poi.search.POISearchViewPresenter;

import com.directions.route.Routing;

import dagger.Component;

/**
 * POIModule is the only module, so every getter and injection is satisfied by that one module's
 * provide methods.
 */
@Component(modules = {POIModule.class})
public interface POIComponent {
    // Getters let code outside injection obtain module objects, for example the routing builder or
    // preferences, by direct call.
    Context getApplicationContext();
    Routing.Builder getRoutingBuilder();
    SharedNavigationController getNavigationController();
    POIPreferences getPOIPreferences();
    ExternalApplicationRouteDelegate getExternalApplicationRouteDelegate();

    // Each inject overload sets only the fields its target type declares; the call returns nothing
    // and mutates the argument.
    void inject(MapDirections mapDirections);
    void inject(POISearchViewPresenter pOISearchViewPresenter);
    void inject(POISearchFragment pOISearchFragment);
    void inject(POISearchResultViewPresenter pOISearchResultViewPresenter);
    void inject(POIDetailFragment pOIDetailFragment);
    void inject(POIFragmentImpl pOIFragmentImpl);
    void inject(POIRouteApplicationHelper pOIRouteApplicationHelper);
    void inject(FavoritesErrorController favoritesErrorController);
    void inject(FeatureNeedsLoginDialogFragment featureNeedsLoginDialogFragment);
}
