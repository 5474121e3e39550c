/*
 * Fills the two injected fields of an already created start-appointment view model factory. Each
 * injectMembers call asks the activity provider first and the user info provider second, once
 * each. Each value is written through a static setter into the factory's package-visible field.
 * The setters can also be called directly with any instance.
 */
package at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel;

import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that writes the injected fields into an already created factory.
 */
public final class StartAppointmentBookingViewModelFactory_MembersInjector implements MembersInjector<StartAppointmentBookingViewModelFactory> {
  /**
   * Not cached here; get is called again on every injection.
   */
  private final Provider<CoreActivityProvider> activityProviderProvider;
  private final Provider<AssistanceUserInfoProvider> assistanceUserInfoProviderProvider;

  public StartAppointmentBookingViewModelFactory_MembersInjector(Provider<CoreActivityProvider> activityProviderProvider, Provider<AssistanceUserInfoProvider> assistanceUserInfoProviderProvider) {
    this.activityProviderProvider = activityProviderProvider;
    this.assistanceUserInfoProviderProvider = assistanceUserInfoProviderProvider;
  }

  /**
   * Static factory equal to calling the constructor.
   */
  public static MembersInjector<StartAppointmentBookingViewModelFactory> create(Provider<CoreActivityProvider> activityProviderProvider, Provider<AssistanceUserInfoProvider> assistanceUserInfoProviderProvider) {
    return new StartAppointmentBookingViewModelFactory_MembersInjector(activityProviderProvider, assistanceUserInfoProviderProvider);
  }

  @Override
  public void injectMembers(StartAppointmentBookingViewModelFactory instance) {
    // If the first provider throws, the user info field is not set either.
    injectActivityProvider(instance, activityProviderProvider.get());
    injectAssistanceUserInfoProvider(instance, assistanceUserInfoProviderProvider.get());
  }

  /**
   * Overwrites any value the field already holds.
   */
  public static void injectActivityProvider(StartAppointmentBookingViewModelFactory instance, CoreActivityProvider activityProvider) {
    instance.activityProvider = activityProvider;
  }

  public static void injectAssistanceUserInfoProvider(StartAppointmentBookingViewModelFactory instance, AssistanceUserInfoProvider assistanceUserInfoProvider) {
    instance.assistanceUserInfoProvider = assistanceUserInfoProvider;
  }
}
