/*
 * Adapts provideClientIntentFilter to a Provider. The component uses this factory without
 * DoubleCheck, so every get() reaches the module and repeats the null check.
 */
package at.talvenex.android;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.internal.Factory;

public final class TalvenexApplicationModule_ProvideClientIntentFilterFactory
    implements Factory<ClientIntentFilter> {
  private final TalvenexApplicationModule module;

  public TalvenexApplicationModule_ProvideClientIntentFilterFactory(
      TalvenexApplicationModule module) {
    this.module = module;
  }

  @Override
  public ClientIntentFilter get() {
    ClientIntentFilter provided = module.provideClientIntentFilter();
    // A null filter from the module throws here on each request instead of reaching the injected
    // presenter.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientIntentFilter> create(TalvenexApplicationModule module) {
    return new TalvenexApplicationModule_ProvideClientIntentFilterFactory(module);
  }
}
