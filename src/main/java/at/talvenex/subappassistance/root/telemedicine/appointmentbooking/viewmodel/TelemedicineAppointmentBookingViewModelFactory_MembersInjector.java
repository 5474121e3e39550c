/*
 * Fills the three injected fields of an already created appointment-booking view model factory.
 * Each injectMembers call asks each provider once, in the order user info, context, API key
 * provider. Each value is written through a static setter into the factory's package-visible
 * field. The static setters can also be used on their own with any instance.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel;

import android.content.Context;
import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider;
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that writes the injected fields into an already created factory.
 */
public final class TelemedicineAppointmentBookingViewModelFactory_MembersInjector implements MembersInjector<TelemedicineAppointmentBookingViewModelFactory> {
  /**
   * Each provider is asked anew on every injectMembers call and is not cached here.
   */
  private final Provider<AssistanceUserInfoProvider> userInfoProviderProvider;
  private final Provider<Context> contextProvider;
  private final Provider<TelemedicineApiKeyProvider> apiKeyProviderProvider;

  public TelemedicineAppointmentBookingViewModelFactory_MembersInjector(Provider<AssistanceUserInfoProvider> userInfoProviderProvider, Provider<Context> contextProvider, Provider<TelemedicineApiKeyProvider> apiKeyProviderProvider) {
    this.userInfoProviderProvider = userInfoProviderProvider;
    this.contextProvider = contextProvider;
    this.apiKeyProviderProvider = apiKeyProviderProvider;
  }

  /**
   * Static factory equal to calling the constructor.
   */
  public static MembersInjector<TelemedicineAppointmentBookingViewModelFactory> create(Provider<AssistanceUserInfoProvider> userInfoProviderProvider, Provider<Context> contextProvider, Provider<TelemedicineApiKeyProvider> apiKeyProviderProvider) {
    return new TelemedicineAppointmentBookingViewModelFactory_MembersInjector(userInfoProviderProvider, contextProvider, apiKeyProviderProvider);
  }

  @Override
  public void injectMembers(TelemedicineAppointmentBookingViewModelFactory instance) {
    // The three fields are set one after another. An exception from a provider leaves the later
    // fields unset.
    injectUserInfoProvider(instance, userInfoProviderProvider.get());
    injectContext(instance, contextProvider.get());
    injectApiKeyProvider(instance, apiKeyProviderProvider.get());
  }

  public static void injectUserInfoProvider(TelemedicineAppointmentBookingViewModelFactory instance, AssistanceUserInfoProvider userInfoProvider) {
    instance.userInfoProvider = userInfoProvider;
  }

  public static void injectContext(TelemedicineAppointmentBookingViewModelFactory instance, Context context) {
    // Whether this is an application or an activity context depends on the binding behind
    // contextProvider.
    instance.context = context;
  }

  public static void injectApiKeyProvider(TelemedicineAppointmentBookingViewModelFactory instance, TelemedicineApiKeyProvider apiKeyProvider) {
    instance.apiKeyProvider = apiKeyProvider;
  }
}
