/*
 * Fills a club card presenter's two injected fields. It keeps one provider per field, and
 * injectMembers pulls one value from each provider and assigns it straight to the presenter's
 * package-visible field. The static inject methods set a single field from an already obtained
 * value, without going through a provider.
 */
package dashboard.widget.clubcard;

import dagger.MembersInjector;

import dashboard.authentication.AccountManagerParams;
import dashboard.useragent.DashboardUserAgentProvider;

import javax.inject.Provider;

public final class DashboardWidgetClubCardPresenter_MembersInjector implements MembersInjector<DashboardWidgetClubCardPresenter> {
  private final Provider<AccountManagerParams> accountManagerParamsProvider;

  private final Provider<DashboardUserAgentProvider> userAgentProvider;

  public DashboardWidgetClubCardPresenter_MembersInjector(
      Provider<AccountManagerParams> accountManagerParamsProvider,
      Provider<DashboardUserAgentProvider> userAgentProvider) {
    this.accountManagerParamsProvider = accountManagerParamsProvider;
    this.userAgentProvider = userAgentProvider;
  }

  /**
   * Static factory with the same effect as the constructor; the argument order must match, account
   * params first and user agent second.
   */
  public static MembersInjector<DashboardWidgetClubCardPresenter> create(
      Provider<AccountManagerParams> accountManagerParamsProvider,
      Provider<DashboardUserAgentProvider> userAgentProvider) {
    return new DashboardWidgetClubCardPresenter_MembersInjector(accountManagerParamsProvider, userAgentProvider);
  }

  /**
   * Every call asks each provider again, so whether presenters share an instance depends on how
   * the providers are scoped.
   */
  @Override
  public void injectMembers(DashboardWidgetClubCardPresenter instance) {
    injectAccountManagerParams(instance, accountManagerParamsProvider.get());
    injectUserAgentProvider(instance, userAgentProvider.get());
  }

  public static void injectAccountManagerParams(DashboardWidgetClubCardPresenter instance,
      AccountManagerParams accountManagerParams) {
    instance.accountManagerParams = accountManagerParams;
  }

  public static void injectUserAgentProvider(DashboardWidgetClubCardPresenter instance,
      DashboardUserAgentProvider userAgentProvider) {
    instance.userAgentProvider = userAgentProvider;
  }
}
