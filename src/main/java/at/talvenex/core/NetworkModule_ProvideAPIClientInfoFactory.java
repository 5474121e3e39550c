/*
 * Dagger provider for APIClientInfo. Both get and the static provideAPIClientInfo ask the wrapped
 * NetworkModule, and checkNotNullFromProvides throws if the module returns null, so a module built
 * with a null client info fails when injection happens.
 */
package at.talvenex.core;

import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAPIClientInfoFactory implements Factory<APIClientInfo> {
  private final NetworkModule module;

  public NetworkModule_ProvideAPIClientInfoFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public APIClientInfo get() {
    return provideAPIClientInfo(module);
  }

  public static NetworkModule_ProvideAPIClientInfoFactory create(NetworkModule module) {
    return new NetworkModule_ProvideAPIClientInfoFactory(module);
  }

  public static APIClientInfo provideAPIClientInfo(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAPIClientInfo());
  }
}
