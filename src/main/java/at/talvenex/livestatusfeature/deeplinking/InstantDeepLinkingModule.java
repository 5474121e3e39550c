/*
 * Dagger module supplying the deep-linking controller, built over the navigation controller and
 * kept once per activity-scoped component through @PerActivity.
 */
package at.talvenex.livestatusfeature.deeplinking;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.livestatusfeature.annotation.PerActivity;

import dagger.Provides;

@dagger.Module
public class InstantDeepLinkingModule {

    @Provides
    @PerActivity
    InstantDeepLinkingController provideInstantDeepLinkingController(SharedNavigationController navigationController) {
        return new InstantDeepLinkingControllerImpl(navigationController);
    }
}
