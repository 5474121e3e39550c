/*
 * Adapts provideSubAppNavigationHelperDelegate to a Provider with a null check; the component
 * caches its first successful result through DoubleCheck, so later getter calls skip this method.
 */
package at.talvenex.android;

import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import dagger.internal.Factory;

public final class TalvenexApplicationModule_ProvideSubAppNavigationHelperDelegateFactory
    implements Factory<SubAppNavigationHelperDelegate> {
  private final TalvenexApplicationModule module;

  public TalvenexApplicationModule_ProvideSubAppNavigationHelperDelegateFactory(
      TalvenexApplicationModule module) {
    this.module = module;
  }

  @Override
  public SubAppNavigationHelperDelegate get() {
    SubAppNavigationHelperDelegate provided = module.provideSubAppNavigationHelperDelegate();
    // A null delegate fails with NullPointerException; nothing is cached after a throw, so the
    // next request calls the module again.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SubAppNavigationHelperDelegate> create(TalvenexApplicationModule module) {
    return new TalvenexApplicationModule_ProvideSubAppNavigationHelperDelegateFactory(module);
  }
}
