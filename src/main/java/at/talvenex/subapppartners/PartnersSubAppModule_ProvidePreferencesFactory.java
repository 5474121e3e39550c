/*
 * Wraps PartnersSubAppModule.providePreferences in Dagger's Factory interface. get forwards to the
 * static providePreferences, which returns the module's stored PartnersPreferences after
 * Preconditions.checkNotNullFromProvides has confirmed it is not null.
 */
package at.talvenex.subapppartners;

import at.talvenex.subapppartners.preferences.PartnersPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PartnersSubAppModule_ProvidePreferencesFactory
    implements Factory<PartnersPreferences> {
  private final PartnersSubAppModule module;

  public PartnersSubAppModule_ProvidePreferencesFactory(PartnersSubAppModule module) {
    this.module = module;
  }

  @Override
  public PartnersPreferences get() {
    return providePreferences(module);
  }

  public static PartnersSubAppModule_ProvidePreferencesFactory create(PartnersSubAppModule module) {
    return new PartnersSubAppModule_ProvidePreferencesFactory(module);
  }

  public static PartnersPreferences providePreferences(PartnersSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
