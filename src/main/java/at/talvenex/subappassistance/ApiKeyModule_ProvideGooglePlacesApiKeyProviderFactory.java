/*
 * Supplies the Google Places key provider to Dagger by asking ApiKeyModule for it on each get
 * call. The static method lets callers skip creating a factory instance while keeping the same
 * null check.
 */
package at.talvenex.subappassistance;

import at.talvenex.subappassistance.places.GooglePlacesApiKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link GooglePlacesApiKeyProvider} instances.
 *
 * @see ApiKeyModule
 * @see GooglePlacesApiKeyProvider
 */
public final class ApiKeyModule_ProvideGooglePlacesApiKeyProviderFactory implements Factory<GooglePlacesApiKeyProvider> {
  private final ApiKeyModule module;

  public ApiKeyModule_ProvideGooglePlacesApiKeyProviderFactory(ApiKeyModule module) {
    this.module = module;
  }

  @Override
  public GooglePlacesApiKeyProvider get() {
    // No caching: each call asks the module again, which returns its stored instance.
    return provideGooglePlacesApiKeyProvider(module);
  }

  public static ApiKeyModule_ProvideGooglePlacesApiKeyProviderFactory create(ApiKeyModule module) {
    return new ApiKeyModule_ProvideGooglePlacesApiKeyProviderFactory(module);
  }

  public static GooglePlacesApiKeyProvider provideGooglePlacesApiKeyProvider(ApiKeyModule module) {
    // Throws NullPointerException if the module was built with a null provider, instead of
    // injecting null.
    return Preconditions.checkNotNullFromProvides(module.provideGooglePlacesApiKeyProvider());
  }
}
