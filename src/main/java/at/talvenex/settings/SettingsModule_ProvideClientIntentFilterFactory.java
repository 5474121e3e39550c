/*
 * Dagger factory for the ClientIntentFilter held by SettingsModule; get() on an instance and the
 * static helper return the same module value. DaggerSettingsComponent uses only the static helper.
 */
package at.talvenex.settings;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideClientIntentFilterFactory implements Factory<ClientIntentFilter> {
  private final SettingsModule module;

  public SettingsModule_ProvideClientIntentFilterFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ClientIntentFilter get() {
    return provideClientIntentFilter(module);
  }

  public static SettingsModule_ProvideClientIntentFilterFactory create(SettingsModule module) {
    return new SettingsModule_ProvideClientIntentFilterFactory(module);
  }

  public static ClientIntentFilter provideClientIntentFilter(SettingsModule instance) {
    // A module built with a null filter makes this throw a NullPointerException at the first
    // request.
    return Preconditions.checkNotNullFromProvides(instance.provideClientIntentFilter());
  }
}
