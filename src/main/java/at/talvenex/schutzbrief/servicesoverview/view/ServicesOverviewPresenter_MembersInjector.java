/*
 * Fills the presenter's two injected fields from the providers it holds. injectMembers asks each
 * provider for an instance and writes it straight into the matching field. Each static method sets
 * one field. This works because both fields are package-visible and this class sits in the
 * presenter's package.
 */
package at.talvenex.schutzbrief.servicesoverview.view;

import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServicesOverviewPresenter_MembersInjector implements MembersInjector<ServicesOverviewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider;

  public ServicesOverviewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.assistanceAccessibilityFocusNavigatorProvider = assistanceAccessibilityFocusNavigatorProvider;
  }

  public static MembersInjector<ServicesOverviewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<AssistanceAccessibilityFocusNavigator> assistanceAccessibilityFocusNavigatorProvider) {
    return new ServicesOverviewPresenter_MembersInjector(mNavigationControllerProvider, assistanceAccessibilityFocusNavigatorProvider);
  }

  /**
   * Calls each provider on every injection, so whether instances are shared depends on the
   * providers.
   */
  @Override
  public void injectMembers(ServicesOverviewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectAssistanceAccessibilityFocusNavigator(instance, assistanceAccessibilityFocusNavigatorProvider.get());
  }

  public static void injectMNavigationController(ServicesOverviewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectAssistanceAccessibilityFocusNavigator(ServicesOverviewPresenter instance,
      AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator) {
    instance.assistanceAccessibilityFocusNavigator = assistanceAccessibilityFocusNavigator;
  }
}
