/*
 * Dagger members injector for NoVehicleViewPresenterImpl: it first runs the injector for the
 * MyVehicleViewPresenter supertype, then sets mNavigationController from its provider. create is a
 * static factory that wraps the two collaborators in a new instance.
 */
package at.talvenex.subappconnectedcar.views.nodataview.novehicle;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoVehicleViewPresenterImpl_MembersInjector
        implements MembersInjector<NoVehicleViewPresenterImpl> {
    private final MembersInjector<MyVehicleViewPresenter<NoVehicleView>>
            supertypeInjector;
    private final Provider<SharedNavigationController> mNavigationControllerProvider;

    public NoVehicleViewPresenterImpl_MembersInjector(
            MembersInjector<MyVehicleViewPresenter<NoVehicleView>> supertypeInjector,
            Provider<SharedNavigationController> mNavigationControllerProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mNavigationControllerProvider = mNavigationControllerProvider;
    }

    @Override
    public void injectMembers(NoVehicleViewPresenterImpl instance) {
        // A null target fails fast with NullPointerException before either injector step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are injected first so the superclass state is set before this class's
        // field.
        supertypeInjector.injectMembers(instance);
        // The provider is asked on every injection; whether each call yields the same controller
        // depends on how its binding is scoped.
        instance.mNavigationController = mNavigationControllerProvider.get();
    }

    public static MembersInjector<NoVehicleViewPresenterImpl> create(
            MembersInjector<MyVehicleViewPresenter<NoVehicleView>> supertypeInjector,
            Provider<SharedNavigationController> mNavigationControllerProvider) {
        return new NoVehicleViewPresenterImpl_MembersInjector(
                supertypeInjector, mNavigationControllerProvider);
    }
}
