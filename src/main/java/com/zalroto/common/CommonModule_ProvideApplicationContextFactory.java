/*
 * Dagger factory around CommonModule.provideApplicationContext. Both get and the static
 * provideApplicationContext call the module on each request, with no caching.
 * Preconditions.checkNotNullFromProvides throws if the module returns null.
 */
package com.zalroto.common;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final CommonModule module;

  public CommonModule_ProvideApplicationContextFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static CommonModule_ProvideApplicationContextFactory create(CommonModule module) {
    return new CommonModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(CommonModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideApplicationContext());
  }

}
