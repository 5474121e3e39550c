/*
 * Supplies AccountManagerParams by delegating to DashboardModule.provideAccountManagerParams().
 * get() uses the module passed to the constructor or to create(), and the static method accepts
 * any module instance.
 */
package dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dashboard.authentication.AccountManagerParams;

public final class DashboardModule_ProvideAccountManagerParamsFactory implements Factory<AccountManagerParams> {
  private final DashboardModule module;

  public DashboardModule_ProvideAccountManagerParamsFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public AccountManagerParams get() {
    return provideAccountManagerParams(module);
  }

  public static DashboardModule_ProvideAccountManagerParamsFactory create(DashboardModule module) {
    return new DashboardModule_ProvideAccountManagerParamsFactory(module);
  }

  public static AccountManagerParams provideAccountManagerParams(DashboardModule instance) {
    // Rejects a null result from the module. The module is called anew on each invocation because
    // no value is stored.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountManagerParams());
  }
}
