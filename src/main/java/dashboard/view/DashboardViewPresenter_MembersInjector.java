package dashboard.view;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import dagger.MembersInjector;

import dashboard.accessibility.DashboardAccessibilityFocusNavigator;
import dashboard.authentication.AccountManagerParams;
import dashboard.preferences.DashboardPreferences;

import javax.inject.Provider;

/**
 * Fills the dependency fields of a DashboardViewPresenter under Dagger's MembersInjector contract.
 * It keeps one Provider per dependency; injectMembers asks each one for a value and writes it
 * straight into the matching presenter field through the static inject methods, which can also be
 * called one at a time. The writes are plain field assignments, so those presenter fields must be
 * visible from this package and cannot be final.
 */
public final class DashboardViewPresenter_MembersInjector
    implements MembersInjector<DashboardViewPresenter> {
  /**
   * Each provider is kept, not its value, so a value is fetched only when injectMembers runs, and
   * each run asks again.
   */
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<CoreActivityProvider> activityProvider;

  private final Provider<DashboardPreferences> mPreferencesProvider;

  private final Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider;

  private final Provider<AccountManagerParams> accountManagerParamsProvider;

  private final Provider<DashboardAccessibilityFocusNavigator>
      dashboardAccessibilityFocusNavigatorProvider;

  /**
   * All seven providers are stored as given, without null checks; a null provider fails only when
   * injectMembers calls get on it.
   */
  public DashboardViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<CoreActivityProvider> activityProvider,
      Provider<DashboardPreferences> mPreferencesProvider,
      Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider,
      Provider<AccountManagerParams> accountManagerParamsProvider,
      Provider<DashboardAccessibilityFocusNavigator>
          dashboardAccessibilityFocusNavigatorProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.activityProvider = activityProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mSubAppNavigationHelperProvider = mSubAppNavigationHelperProvider;
    this.accountManagerParamsProvider = accountManagerParamsProvider;
    this.dashboardAccessibilityFocusNavigatorProvider =
        dashboardAccessibilityFocusNavigatorProvider;
  }

  /**
   * Static factory with the same parameters as the constructor; it adds nothing beyond creating
   * the injector.
   */
  public static MembersInjector<DashboardViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<CoreActivityProvider> activityProvider,
      Provider<DashboardPreferences> mPreferencesProvider,
      Provider<SubAppNavigationHelperDelegate> mSubAppNavigationHelperProvider,
      Provider<AccountManagerParams> accountManagerParamsProvider,
      Provider<DashboardAccessibilityFocusNavigator>
          dashboardAccessibilityFocusNavigatorProvider) {
    return new DashboardViewPresenter_MembersInjector(
        mNavigationControllerProvider,
        mApplicationContextProvider,
        activityProvider,
        mPreferencesProvider,
        mSubAppNavigationHelperProvider,
        accountManagerParamsProvider,
        dashboardAccessibilityFocusNavigatorProvider);
  }

  @Override
  public void injectMembers(DashboardViewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    // activityProvider is both a Provider field here and a field of the presenter; the presenter
    // field receives the value returned by get, not the Provider itself.
    injectActivityProvider(instance, activityProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMSubAppNavigationHelper(instance, mSubAppNavigationHelperProvider.get());
    injectAccountManagerParams(instance, accountManagerParamsProvider.get());
    injectDashboardAccessibilityFocusNavigator(
        instance, dashboardAccessibilityFocusNavigatorProvider.get());
  }

  /**
   * Each static inject method writes one field with no checks, so a null value is stored as null
   * and overwrites whatever the field held.
   */
  public static void injectMNavigationController(
      DashboardViewPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(
      DashboardViewPresenter instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectActivityProvider(
      DashboardViewPresenter instance, CoreActivityProvider activityProvider) {
    instance.activityProvider = activityProvider;
  }

  public static void injectMPreferences(
      DashboardViewPresenter instance, DashboardPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMSubAppNavigationHelper(
      DashboardViewPresenter instance, SubAppNavigationHelperDelegate mSubAppNavigationHelper) {
    instance.mSubAppNavigationHelper = mSubAppNavigationHelper;
  }

  public static void injectAccountManagerParams(
      DashboardViewPresenter instance, AccountManagerParams accountManagerParams) {
    instance.accountManagerParams = accountManagerParams;
  }

  /**
   * The presenter gets whatever object the provider returns; whether that object is shared with
   * other consumers depends on how its binding is scoped.
   */
  public static void injectDashboardAccessibilityFocusNavigator(
      DashboardViewPresenter instance,
      DashboardAccessibilityFocusNavigator dashboardAccessibilityFocusNavigator) {
    instance.dashboardAccessibilityFocusNavigator = dashboardAccessibilityFocusNavigator;
  }
}
