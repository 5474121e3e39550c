/*
 * Builds the POIComponent used by the POI package from a single POIModule. Builder accepts the
 * module, rejecting null, and build() refuses to run until a module has been given, then wraps it
 * in POIComponentImpl. Each getter and inject method of that implementation asks the held module
 * for its object through the matching POIModule_*Factory static call at the moment of the call, so
 * nothing is cached in this class. The inject methods then write those objects into fields of the
 * passed instance through the static setters of the matching *_MembersInjector class.
 */
package at.talvenex.poi;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.POIDetailFragment_MembersInjector;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment_MembersInjector;
import at.talvenex.poi.favoriteserrorcontroller.FavoritesErrorController;
import at.talvenex.poi.favoriteserrorcontroller.FavoritesErrorController_MembersInjector;
import at.talvenex.poi.helper.ExternalApplicationRouteDelegate;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapDirections_MembersInjector;
import at.talvenex.poi.preferences.POIPreferences;
import at.talvenex.poi.search.POISearchFragment;
import at.talvenex.poi.search.POISearchFragment_MembersInjector;
import at.talvenex.poi.search.POISearchResultViewPresenter;
import at.talvenex.poi.search.POISearchResultViewPresenter_MembersInjector;
import at.talvenex.poi.search.POISearchViewPresenter;
import at.talvenex.poi.search.POISearchViewPresenter_MembersInjector;

import com.directions.route.Routing;

import dagger.internal.Preconditions;

public final class DaggerPOIComponent {
  /**
   * Not instantiable; the only entry point is builder().
   */
  private DaggerPOIComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds nothing but the module, so two calls to the same getter or inject method each consult
   * the module again rather than reusing an earlier result.
   */
  private static final class POIComponentImpl implements POIComponent {
    private final POIModule pOIModule;

    private final POIComponentImpl pOIComponentImpl = this;

    /**
     * Only Builder.build() calls this, after checking the module is non-null.
     */
    private POIComponentImpl(POIModule pOIModuleParam) {
      this.pOIModule = pOIModuleParam;
    }

    @Override
    public Context getApplicationContext() {
      // Uses the same factory call as the injection methods, so the getter and an injected
      // mApplicationContext come from one source.
      return POIModule_ProvideApplicationContextFactory.provideApplicationContext(pOIModule);
    }

    @Override
    public Routing.Builder getRoutingBuilder() {
      return POIModule_ProvideRoutingBuilderFactory.provideRoutingBuilder(pOIModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return POIModule_ProvideNavigationControllerFactory.provideNavigationController(pOIModule);
    }

    @Override
    public POIPreferences getPOIPreferences() {
      return POIModule_ProvidePOIPreferencesFactory.providePOIPreferences(pOIModule);
    }

    @Override
    public ExternalApplicationRouteDelegate getExternalApplicationRouteDelegate() {
      return POIModule_ProvideExternalApplicationRouteDelegateFactory.provideExternalApplicationRouteDelegate(pOIModule);
    }

    @Override
    public void inject(MapDirections mapDirections) {
      // The private helper returns the instance it filled, but the interface method is void, so
      // that return value is dropped here.
      injectMapDirections(mapDirections);
    }

    @Override
    public void inject(POISearchViewPresenter pOISearchViewPresenter) {
      injectPOISearchViewPresenter(pOISearchViewPresenter);
    }

    @Override
    public void inject(POISearchFragment pOISearchFragment) {
      injectPOISearchFragment(pOISearchFragment);
    }

    @Override
    public void inject(POISearchResultViewPresenter pOISearchResultViewPresenter) {
      injectPOISearchResultViewPresenter(pOISearchResultViewPresenter);
    }

    @Override
    public void inject(POIDetailFragment pOIDetailFragment) {
      injectPOIDetailFragment(pOIDetailFragment);
    }

    @Override
    public void inject(POIFragmentImpl pOIFragmentImpl) {
      injectPOIFragmentImpl(pOIFragmentImpl);
    }

    @Override
    public void inject(POIRouteApplicationHelper pOIRouteApplicationHelper) {
    }

    @Override
    public void inject(FavoritesErrorController favoritesErrorController) {
      injectFavoritesErrorController(favoritesErrorController);
    }

    @Override
    public void inject(
        FeatureNeedsLoginDialogFragment featureNeedsLoginDialogFragment) {
      injectFeatureNeedsLoginDialogFragment(featureNeedsLoginDialogFragment);
    }

    private MapDirections injectMapDirections(MapDirections mapDirections) {
      // MapDirections receives only the routing builder, taken from the module at injection time.
      MapDirections_MembersInjector.injectMRoutingBuilder(
          mapDirections, 
          POIModule_ProvideRoutingBuilderFactory.provideRoutingBuilder(pOIModule));
      return mapDirections;
    }

    private POISearchViewPresenter injectPOISearchViewPresenter(
        POISearchViewPresenter pOISearchViewPresenter) {
      POISearchViewPresenter_MembersInjector.injectMApplicationContext(
          pOISearchViewPresenter, 
          POIModule_ProvideApplicationContextFactory.provideApplicationContext(pOIModule));
      return pOISearchViewPresenter;
    }

    private POISearchFragment injectPOISearchFragment(POISearchFragment pOISearchFragment) {
      POISearchFragment_MembersInjector.injectMNavigationController(
          pOISearchFragment, 
          POIModule_ProvideNavigationControllerFactory.provideNavigationController(pOIModule));
      return pOISearchFragment;
    }

    private POISearchResultViewPresenter injectPOISearchResultViewPresenter(
        POISearchResultViewPresenter pOISearchResultViewPresenter) {
      // Two fields are set: the navigation controller first, then the application context.
      POISearchResultViewPresenter_MembersInjector.injectMNavigationController(
          pOISearchResultViewPresenter, 
          POIModule_ProvideNavigationControllerFactory.provideNavigationController(pOIModule));
      POISearchResultViewPresenter_MembersInjector.injectMApplicationContext(
          pOISearchResultViewPresenter, 
          POIModule_ProvideApplicationContextFactory.provideApplicationContext(pOIModule));
      return pOISearchResultViewPresenter;
    }

    private POIDetailFragment injectPOIDetailFragment(POIDetailFragment pOIDetailFragment) {
      POIDetailFragment_MembersInjector.injectMNavigationController(
          pOIDetailFragment, 
          POIModule_ProvideNavigationControllerFactory.provideNavigationController(pOIModule));
      return pOIDetailFragment;
    }

    private POIFragmentImpl injectPOIFragmentImpl(POIFragmentImpl pOIFragmentImpl) {
      // POIFragmentImpl gets three fields. The tooltip delegate has no getter on POIComponent, so
      // injection is the only way this class hands it out.
      POIFragmentImpl_MembersInjector.injectMNavigationController(
          pOIFragmentImpl, 
          POIModule_ProvideNavigationControllerFactory.provideNavigationController(pOIModule));
      POIFragmentImpl_MembersInjector.injectMPreferences(
          pOIFragmentImpl, 
          POIModule_ProvidePOIPreferencesFactory.providePOIPreferences(pOIModule));
      POIFragmentImpl_MembersInjector.injectMTooltipDelegate(
          pOIFragmentImpl, 
          POIModule_ProvideTooltipDelegateFactory.provideTooltipDelegate(pOIModule));
      return pOIFragmentImpl;
    }

    private FavoritesErrorController injectFavoritesErrorController(
        FavoritesErrorController favoritesErrorController) {
      FavoritesErrorController_MembersInjector.injectMApplicationContext(
          favoritesErrorController, 
          POIModule_ProvideApplicationContextFactory.provideApplicationContext(pOIModule));
      return favoritesErrorController;
    }

    private FeatureNeedsLoginDialogFragment injectFeatureNeedsLoginDialogFragment(
        FeatureNeedsLoginDialogFragment featureNeedsLoginDialogFragment) {
      FeatureNeedsLoginDialogFragment_MembersInjector.injectMNavigationController(
          featureNeedsLoginDialogFragment, 
          POIModule_ProvideNavigationControllerFactory.provideNavigationController(pOIModule));
      return featureNeedsLoginDialogFragment;
    }
  }

  /**
   * Collects the module before the component exists; it must be given exactly one non-null module
   * before build().
   */
  public static final class Builder {
    private POIModule pOIModule;

    private Builder() {
    }

    public POIComponent build() {
      // Throws IllegalStateException if pOIModule(...) was never called, so a component never
      // holds a null module.
      Preconditions.checkBuilderRequirement(pOIModule, POIModule.class);
      return new POIComponentImpl(pOIModule);
    }

    public Builder pOIModule(POIModule pOIModule) {
      // A null module throws NullPointerException at once. Calling this twice keeps only the later
      // module, and returning this allows chaining into build().
      this.pOIModule = Preconditions.checkNotNull(pOIModule);
      return this;
    }
  }
}
