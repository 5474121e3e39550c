/*
 * Sets the API key provider field on a GooglePlacesInitializerImpl. injectMembers pulls one value
 * from the held provider per call and passes it to the static injectGooglePlacesApiKeyProvider,
 * which assigns the field directly, so that field must stay non-private and in the same package.
 */
package at.talvenex.subappassistance.places;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GooglePlacesInitializerImpl_MembersInjector implements MembersInjector<GooglePlacesInitializerImpl> {
  private final Provider<GooglePlacesApiKeyProvider> googlePlacesApiKeyProvider;

  public GooglePlacesInitializerImpl_MembersInjector(
      Provider<GooglePlacesApiKeyProvider> googlePlacesApiKeyProvider) {
    this.googlePlacesApiKeyProvider = googlePlacesApiKeyProvider;
  }

  public static MembersInjector<GooglePlacesInitializerImpl> create(
      Provider<GooglePlacesApiKeyProvider> googlePlacesApiKeyProvider) {
    return new GooglePlacesInitializerImpl_MembersInjector(googlePlacesApiKeyProvider);
  }

  @Override
  public void injectMembers(GooglePlacesInitializerImpl instance) {
    injectGooglePlacesApiKeyProvider(instance, googlePlacesApiKeyProvider.get());
  }

  public static void injectGooglePlacesApiKeyProvider(GooglePlacesInitializerImpl instance,
      GooglePlacesApiKeyProvider googlePlacesApiKeyProvider) {
    // Overwrites any value the field held before.
    instance.googlePlacesApiKeyProvider = googlePlacesApiKeyProvider;
  }
}
