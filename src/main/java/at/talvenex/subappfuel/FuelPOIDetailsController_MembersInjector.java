/*
 * Dagger members injector that fills FuelPOIDetailsController's dashboardControllerDelegate and
 * context fields. injectMembers reads both providers once per instance, create builds an injector
 * from the two providers, and the static inject methods set one field directly from a given value.
 */
package at.talvenex.subappfuel;

import android.content.Context;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FuelPOIDetailsController_MembersInjector implements MembersInjector<FuelPOIDetailsController> {

    private final Provider<DashboardControllerDelegate> dashboardControllerDelegateProvider;
    private final Provider<Context> contextProvider;

    public FuelPOIDetailsController_MembersInjector(Provider<DashboardControllerDelegate> dashboardControllerDelegateProvider, Provider<Context> contextProvider) {
        this.dashboardControllerDelegateProvider = dashboardControllerDelegateProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(FuelPOIDetailsController instance) {
        // Each call takes a fresh value from each provider, so sharing between controllers depends
        // on the providers' scope.
        instance.dashboardControllerDelegate = dashboardControllerDelegateProvider.get();
        instance.context = contextProvider.get();
    }

    public static MembersInjector<FuelPOIDetailsController> create(Provider<DashboardControllerDelegate> dashboardControllerDelegateProvider, Provider<Context> contextProvider) {
        return new FuelPOIDetailsController_MembersInjector(dashboardControllerDelegateProvider, contextProvider);
    }

    public static void injectDashboardControllerDelegate(FuelPOIDetailsController instance, DashboardControllerDelegate dashboardControllerDelegate) {
        instance.dashboardControllerDelegate = dashboardControllerDelegate;
    }

    public static void injectContext(FuelPOIDetailsController instance, Context context) {
        instance.context = context;
    }
}
