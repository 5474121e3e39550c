/*
 * Dagger members injector for FitmentGuideViewPresenterImpl that fills the presenter's fields
 * after construction. It runs the inherited GenericViewPresenter injector first and then sets the
 * application context and navigation controller, each read from its own Provider at injection
 * time.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FitmentGuideViewPresenterImpl_MembersInjector implements MembersInjector<FitmentGuideViewPresenterImpl> {
    private final MembersInjector<GenericViewPresenter<FitmentGuideView>> supertypeInjector;
    private final Provider<Context> applicationContextProvider;
    private final Provider<SharedNavigationController> navigationControllerProvider;

    public FitmentGuideViewPresenterImpl_MembersInjector(
            MembersInjector<GenericViewPresenter<FitmentGuideView>> supertypeInjector,
            Provider<Context> applicationContextProvider,
            Provider<SharedNavigationController> navigationControllerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.applicationContextProvider = applicationContextProvider;
        this.navigationControllerProvider = navigationControllerProvider;
    }

    @Override
    public void injectMembers(FitmentGuideViewPresenterImpl instance) {
        // A null instance fails at once, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields declared by the supertype are filled before this class's own, so they are already
        // set when the two fields below are assigned.
        supertypeInjector.injectMembers(instance);
        instance.applicationContext = applicationContextProvider.get();
        instance.navigationController = navigationControllerProvider.get();
    }

    /**
     * Static factory that returns a new injector each time, wired to the three given sources.
     */
    public static MembersInjector<FitmentGuideViewPresenterImpl> create(
            MembersInjector<GenericViewPresenter<FitmentGuideView>> supertypeInjector,
            Provider<Context> applicationContextProvider,
            Provider<SharedNavigationController> navigationControllerProvider) {
        return new FitmentGuideViewPresenterImpl_MembersInjector(
                supertypeInjector, applicationContextProvider, navigationControllerProvider);
    }
}
