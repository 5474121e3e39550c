/*
 * Dagger module that hands out the controller instance given to its constructor, with no
 * construction of its own.
 */
package at.talvenex.android.deeplinking;

import at.talvenex.android.annotation.PerActivity;

import dagger.Provides;

@dagger.Module
public class DeepLinkingModule {

    private DeepLinkingController mDeepLinkingController;

    public DeepLinkingModule(DeepLinkingController pDeepLinkingController) {
        this.mDeepLinkingController = pDeepLinkingController;
    }

    @PerActivity
    @Provides
    DeepLinkingController provideDeepLinkingController() {
        return this.mDeepLinkingController;
    }
}
