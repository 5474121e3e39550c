/*
 * Supplies the telemedicine key provider to Dagger by delegating each get call to ApiKeyModule.
 * create and the static provide method give the same result with or without a factory instance.
 */
package at.talvenex.subappassistance;

import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link TelemedicineApiKeyProvider} instances.
 *
 * @see ApiKeyModule
 * @see TelemedicineApiKeyProvider
 */
public final class ApiKeyModule_ProvideTelemedicineApiKeyProviderFactory implements Factory<TelemedicineApiKeyProvider> {
  private final ApiKeyModule module;

  public ApiKeyModule_ProvideTelemedicineApiKeyProviderFactory(ApiKeyModule module) {
    this.module = module;
  }

  @Override
  public TelemedicineApiKeyProvider get() {
    // Nothing is cached; every call goes back to the module, which hands back the instance it
    // stores.
    return provideTelemedicineApiKeyProvider(module);
  }

  public static ApiKeyModule_ProvideTelemedicineApiKeyProviderFactory create(ApiKeyModule module) {
    return new ApiKeyModule_ProvideTelemedicineApiKeyProviderFactory(module);
  }

  public static TelemedicineApiKeyProvider provideTelemedicineApiKeyProvider(ApiKeyModule module) {
    // A null from the module becomes a NullPointerException here, so dependents never receive
    // null.
    return Preconditions.checkNotNullFromProvides(module.provideTelemedicineApiKeyProvider());
  }
}
