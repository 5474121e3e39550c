/*
 * Holds the two API key providers passed in from outside and offers each to the dependency graph
 * unchanged, so every injection site receives the same instances given to the constructor.
 */
package at.talvenex.subappassistance;

import at.talvenex.subappassistance.places.GooglePlacesApiKeyProvider;
import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class ApiKeyModule {
    private final TelemedicineApiKeyProvider telemedicineApiKeyProvider;
    private final GooglePlacesApiKeyProvider googlePlacesApiKeyProvider;

    /**
     * Neither argument is checked here; a null only surfaces when a factory calls the matching
     * provide method.
     */
    public ApiKeyModule(TelemedicineApiKeyProvider telemedicineApiKeyProvider, GooglePlacesApiKeyProvider googlePlacesApiKeyProvider) {
        this.telemedicineApiKeyProvider = telemedicineApiKeyProvider;
        this.googlePlacesApiKeyProvider = googlePlacesApiKeyProvider;
    }

    @Provides
    public TelemedicineApiKeyProvider provideTelemedicineApiKeyProvider() {
        return telemedicineApiKeyProvider;
    }

    @Provides
    public GooglePlacesApiKeyProvider provideGooglePlacesApiKeyProvider() {
        return googlePlacesApiKeyProvider;
    }
}
