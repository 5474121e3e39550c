/*
 * Fills the injectable fields of a NoteFragmentViewPresenterImpl through Dagger's MembersInjector
 * contract: the injector for the GenericViewPresenter superclass runs first, then the application
 * context and the shared navigation controller are taken from their providers and written straight
 * into fields of the instance.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteFragmentViewPresenterImpl_MembersInjector
        implements MembersInjector<NoteFragmentViewPresenterImpl> {
    private final MembersInjector<GenericViewPresenter<NoteFragmentView>>
            supertypeInjector;
    private final Provider<Context> applicationContextProvider;
    private final Provider<SharedNavigationController> navigationControllerProvider;

    public NoteFragmentViewPresenterImpl_MembersInjector(
            MembersInjector<GenericViewPresenter<NoteFragmentView>> supertypeInjector,
            Provider<Context> applicationContextProvider,
            Provider<SharedNavigationController> navigationControllerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.applicationContextProvider = applicationContextProvider;
        this.navigationControllerProvider = navigationControllerProvider;
    }

    @Override
    public void injectMembers(NoteFragmentViewPresenterImpl instance) {
        // A null target fails at once with a NullPointerException, before any provider is asked
        // for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass members are injected before this class's own fields, so the superclass
        // part of the presenter is filled when the two assignments below run.
        supertypeInjector.injectMembers(instance);
        // Each injection asks the provider again; whether the same Context object comes back every
        // time depends on how that provider is bound.
        instance.applicationContext = applicationContextProvider.get();
        instance.navigationController = navigationControllerProvider.get();
    }

    public static MembersInjector<NoteFragmentViewPresenterImpl> create(
            MembersInjector<GenericViewPresenter<NoteFragmentView>> supertypeInjector,
            Provider<Context> applicationContextProvider,
            Provider<SharedNavigationController> navigationControllerProvider) {
        return new NoteFragmentViewPresenterImpl_MembersInjector(
                supertypeInjector, applicationContextProvider, navigationControllerProvider);
    }
}
