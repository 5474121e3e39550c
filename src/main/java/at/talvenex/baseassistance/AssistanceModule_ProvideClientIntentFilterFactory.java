/*
 * Dagger factory that returns the ClientIntentFilter held by an AssistanceModule. Both get() and
 * the static provideClientIntentFilter ask the module on every call and keep nothing between
 * calls. They throw a NullPointerException through checkNotNullFromProvides if the module returns
 * null.
 */
package at.talvenex.baseassistance;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideClientIntentFilterFactory implements Factory<ClientIntentFilter> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideClientIntentFilterFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public ClientIntentFilter get() {
    return provideClientIntentFilter(module);
  }

  public static AssistanceModule_ProvideClientIntentFilterFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideClientIntentFilterFactory(module);
  }

  public static ClientIntentFilter provideClientIntentFilter(AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientIntentFilter());
  }
}
