/*
 * Adapts provideTalvenexApplication to a Provider: get() returns the module's stored application
 * after a null check, and the component wraps the factory from create in DoubleCheck.
 */
package at.talvenex.android;

import dagger.internal.Factory;

public final class TalvenexApplicationModule_ProvideTalvenexApplicationFactory
    implements Factory<TalvenexApplication> {
  private final TalvenexApplicationModule module;

  public TalvenexApplicationModule_ProvideTalvenexApplicationFactory(
      TalvenexApplicationModule module) {
    this.module = module;
  }

  @Override
  public TalvenexApplication get() {
    TalvenexApplication provided = module.provideTalvenexApplication();
    // A module built with a null application fails here on the first request, not when the module
    // is constructed.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TalvenexApplication> create(TalvenexApplicationModule module) {
    return new TalvenexApplicationModule_ProvideTalvenexApplicationFactory(module);
  }
}
