/*
 * Exposes the module's client intent filter as a Dagger Factory, reading it on every get and
 * refusing to return null.
 */
package at.talvenex.subappmyoeamtc;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.internal.Factory;

public final class MyTalvenexSubAppModule_ProvideClientIntentFilterFactory
    implements Factory<ClientIntentFilter> {
  private final MyTalvenexSubAppModule module;

  public MyTalvenexSubAppModule_ProvideClientIntentFilterFactory(MyTalvenexSubAppModule module) {
    this.module = module;
  }

  @Override
  public ClientIntentFilter get() {
    ClientIntentFilter provided = module.provideClientIntentFilter();
    // A null filter in the module throws here, on each get, including when the presenter's members
    // are injected.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Each call makes a new factory over the given module.
   */
  public static Factory<ClientIntentFilter> create(MyTalvenexSubAppModule module) {
    return new MyTalvenexSubAppModule_ProvideClientIntentFilterFactory(module);
  }
}
