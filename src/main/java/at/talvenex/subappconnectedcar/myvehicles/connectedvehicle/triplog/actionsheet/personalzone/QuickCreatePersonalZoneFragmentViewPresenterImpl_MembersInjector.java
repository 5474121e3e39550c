/*
 * Performs member injection for a QuickCreatePersonalZoneFragmentViewPresenterImpl in the Dagger
 * MembersInjector style: the GenericViewPresenter injector fills the inherited members first, and
 * then the application context and the shared navigation controller are pulled from their
 * providers and assigned to fields of the target.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickCreatePersonalZoneFragmentViewPresenterImpl_MembersInjector
        implements MembersInjector<QuickCreatePersonalZoneFragmentViewPresenterImpl> {
    private final MembersInjector<GenericViewPresenter<QuickCreatePersonalZoneFragmentView>>
            supertypeInjector;
    private final Provider<Context> applicationContextProvider;
    private final Provider<SharedNavigationController> navigationControllerProvider;

    public QuickCreatePersonalZoneFragmentViewPresenterImpl_MembersInjector(
            MembersInjector<GenericViewPresenter<QuickCreatePersonalZoneFragmentView>>
                    supertypeInjector,
            Provider<Context> applicationContextProvider,
            Provider<SharedNavigationController> navigationControllerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.applicationContextProvider = applicationContextProvider;
        this.navigationControllerProvider = navigationControllerProvider;
    }

    @Override
    public void injectMembers(QuickCreatePersonalZoneFragmentViewPresenterImpl instance) {
        // A null instance throws a NullPointerException right away, so no provider is queried for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are filled before the subclass fields, the same order the note
        // presenter's injector uses.
        supertypeInjector.injectMembers(instance);
        instance.applicationContext = applicationContextProvider.get();
        // A fresh get() runs on every injection; the binding behind the provider decides whether
        // this is a shared or a new controller.
        instance.navigationController = navigationControllerProvider.get();
    }

    /**
     * Static factory that passes its three arguments straight to the constructor, so both ways of
     * building the injector give the same result.
     */
    public static MembersInjector<QuickCreatePersonalZoneFragmentViewPresenterImpl> create(
            MembersInjector<GenericViewPresenter<QuickCreatePersonalZoneFragmentView>>
                    supertypeInjector,
            Provider<Context> applicationContextProvider,
            Provider<SharedNavigationController> navigationControllerProvider) {
        return new QuickCreatePersonalZoneFragmentViewPresenterImpl_MembersInjector(
                supertypeInjector, applicationContextProvider, navigationControllerProvider);
    }
}
