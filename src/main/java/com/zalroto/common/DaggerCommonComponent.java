/*
 * Dagger implementation of CommonComponent. builder() returns a Builder, commonModule supplies the
 * required CommonModule, and build wraps that module in CommonComponentImpl. Both
 * getApplicationContext and inject go through the factory's static provider, so every call asks
 * the module afresh.
 */
package com.zalroto.common;

import android.content.Context;

import com.zalroto.common.macros.Macros;
import com.zalroto.common.macros.Macros_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerCommonComponent {
  private DaggerCommonComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private CommonModule commonModule;

    private Builder() {}

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public CommonComponent build() {
      // Throws if commonModule was never called, and commonModule itself rejects null, so no
      // component is built without a module.
      Preconditions.checkBuilderRequirement(commonModule, CommonModule.class);
      return new CommonComponentImpl(commonModule);
    }
  }

  private static final class CommonComponentImpl implements CommonComponent {
    private final CommonModule commonModule;

    private final CommonComponentImpl commonComponentImpl = this;

    private CommonComponentImpl(CommonModule commonModuleParam) {

      this.commonModule = commonModuleParam;
    }

    @Override
    public void inject(Macros macros) {
      injectMacros(macros);
    }

    @Override
    public Context getApplicationContext() {
      return CommonModule_ProvideApplicationContextFactory.provideApplicationContext(commonModule);
    }

    private Macros injectMacros(Macros instance) {
      // Writes the application context into the Macros instance through its generated members
      // injector. inject discards the returned instance.
      Macros_MembersInjector.injectMContext(instance, CommonModule_ProvideApplicationContextFactory.provideApplicationContext(commonModule));
      return instance;
    }
  }
}
