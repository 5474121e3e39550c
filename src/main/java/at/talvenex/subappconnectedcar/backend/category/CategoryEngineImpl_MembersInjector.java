/*
 * Fills CategoryEngineImpl's preferences from a provider supplied at creation; the value is
 * fetched only when injectMembers runs.
 */
package at.talvenex.subappconnectedcar.backend.category;

import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryEngineImpl_MembersInjector implements MembersInjector<CategoryEngineImpl> {
    private final Provider<ConnectedCarPreferences> mPreferencesProvider;

    public CategoryEngineImpl_MembersInjector(Provider<ConnectedCarPreferences> mPreferencesProvider) {
        this.mPreferencesProvider = mPreferencesProvider;
    }

    @Override
    public void injectMembers(CategoryEngineImpl instance) {
        // The instance is used only for this null check, since the assignment below does not touch
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This writes a static field, so injecting any instance overwrites the preferences seen by
        // every CategoryEngineImpl; the most recent injection wins.
        CategoryEngineImpl.mPreferences = mPreferencesProvider.get();
    }

    public static MembersInjector<CategoryEngineImpl> create(
            Provider<ConnectedCarPreferences> mPreferencesProvider) {
        return new CategoryEngineImpl_MembersInjector(mPreferencesProvider);
    }
}
