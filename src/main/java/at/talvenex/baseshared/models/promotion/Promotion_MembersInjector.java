/*
 * Dagger members injector for Promotion: on each injectMembers call it fetches
 * PromotionPreferences from its provider and stores it in the instance's package-visible field.
 */
package at.talvenex.baseshared.models.promotion;

import at.talvenex.baseshared.preferences.PromotionPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Promotion_MembersInjector implements MembersInjector<Promotion> {
    private final Provider<PromotionPreferences> mPreferencesProvider;

    public Promotion_MembersInjector(Provider<PromotionPreferences> mPreferencesProvider) {
        this.mPreferencesProvider = mPreferencesProvider;
    }

    public static MembersInjector<Promotion> create(Provider<PromotionPreferences> mPreferencesProvider) {
        return new Promotion_MembersInjector(mPreferencesProvider);
    }

    @Override
    public void injectMembers(Promotion instance) {
        injectMPreferences(instance, mPreferencesProvider.get());
    }

    /**
     * Writes the field directly, which works only because this class shares Promotion's package.
     */
    public static void injectMPreferences(Promotion instance, PromotionPreferences mPreferences) {
        instance.mPreferences = mPreferences;
    }
}
