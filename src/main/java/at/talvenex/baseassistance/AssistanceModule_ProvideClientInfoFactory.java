/*
 * Dagger factory for ClientInfo, which is in this package and so needs no import. get() forwards
 * to the static provideClientInfo, which rejects a null from the module with a
 * NullPointerException.
 */
package at.talvenex.baseassistance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideClientInfoFactory implements Factory<ClientInfo> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideClientInfoFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public ClientInfo get() {
    return provideClientInfo(module);
  }

  public static AssistanceModule_ProvideClientInfoFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideClientInfoFactory(module);
  }

  public static ClientInfo provideClientInfo(AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientInfo());
  }
}
