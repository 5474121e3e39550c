/*
 * Dagger MembersInjector for the push update dialog fragment: it holds a Provider for
 * SharedNavigationController and, in injectMembers, takes one instance from it and writes it into
 * the fragment's package-visible mNavigationController field. The static
 * injectMNavigationController lets a component set that field directly with an instance it already
 * holds.
 */
package at.talvenex.subapptraffic.trafficalert.dialog;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VibsPushNotificationUpdateDialogFragment_MembersInjector implements MembersInjector<VibsPushNotificationUpdateDialogFragment> {
    private final Provider<SharedNavigationController> mNavigationControllerProvider;

    public VibsPushNotificationUpdateDialogFragment_MembersInjector(Provider<SharedNavigationController> mNavigationControllerProvider) {
        this.mNavigationControllerProvider = mNavigationControllerProvider;
    }

    public static MembersInjector<VibsPushNotificationUpdateDialogFragment> create(Provider<SharedNavigationController> mNavigationControllerProvider) {
        return new VibsPushNotificationUpdateDialogFragment_MembersInjector(mNavigationControllerProvider);
    }

    @Override
    public void injectMembers(VibsPushNotificationUpdateDialogFragment instance) {
        // get() is called on every injection, so whether fragments share one controller depends on
        // the provider's scope.
        injectMNavigationController(instance, mNavigationControllerProvider.get());
    }

    public static void injectMNavigationController(VibsPushNotificationUpdateDialogFragment instance, SharedNavigationController mNavigationController) {
        instance.mNavigationController = mNavigationController;
    }
}
