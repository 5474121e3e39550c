/*
 * Dagger component implementation for SchutzbriefComponent, assembled through Builder. The builder
 * must receive an AssistanceModule before build, and the resulting component keeps that module and
 * asks it for every dependency on demand. Nothing is cached here, so each getter call and each
 * inject call goes back to the module's provider methods, and whether two calls see the same
 * object depends on the module alone.
 */
package at.talvenex.schutzbrief;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideNavigationControllerFactory;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.schutzbrief.servicedescription.view.ServiceDescriptionViewPresenter;
import at.talvenex.schutzbrief.servicedescription.view.ServiceDescriptionViewPresenter_MembersInjector;
import at.talvenex.schutzbrief.servicesoverview.view.ServicesOverviewPresenter;
import at.talvenex.schutzbrief.servicesoverview.view.ServicesOverviewPresenter_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSchutzbriefComponent {
  private DaggerSchutzbriefComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class SchutzbriefComponentImpl implements SchutzbriefComponent {
    private final AssistanceModule assistanceModule;

    private final SchutzbriefComponentImpl schutzbriefComponentImpl = this;

    private SchutzbriefComponentImpl(AssistanceModule assistanceModuleParam) {
      this.assistanceModule = assistanceModuleParam;


    }


    @Override
    public AssistanceAccessibilityFocusNavigator getAssistanceAccessibilityFocusNavigator() {
      return AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory.provideAssistanceAccessibilityFocusNavigator(assistanceModule);
    }


    @Override
    public void inject(ServiceDescriptionViewPresenter presenter) {
      injectServiceDescriptionViewPresenter(presenter);
    }


    @Override
    public void inject(ServicesOverviewPresenter presenter) {
      injectServicesOverviewPresenter(presenter);
    }

    /**
     * Sets the navigation controller and then the accessibility focus navigator on the presenter,
     * each freshly requested from the module; inject discards the returned instance.
     */
    private ServiceDescriptionViewPresenter injectServiceDescriptionViewPresenter(
        ServiceDescriptionViewPresenter instance) {
      ServiceDescriptionViewPresenter_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      ServiceDescriptionViewPresenter_MembersInjector.injectAssistanceAccessibilityFocusNavigator(instance, AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory.provideAssistanceAccessibilityFocusNavigator(assistanceModule));
      return instance;
    }

    /**
     * Sets the same two fields in the same order as for the description presenter, using this
     * presenter's own members injector.
     */
    private ServicesOverviewPresenter injectServicesOverviewPresenter(
        ServicesOverviewPresenter instance) {
      ServicesOverviewPresenter_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      ServicesOverviewPresenter_MembersInjector.injectAssistanceAccessibilityFocusNavigator(instance, AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory.provideAssistanceAccessibilityFocusNavigator(assistanceModule));
      return instance;
    }
  }

  public static final class Builder {
    private AssistanceModule assistanceModule;

    private Builder() {
    }

    public Builder assistanceModule(AssistanceModule assistanceModule) {
      // Fails at once with a NullPointerException when given null, rather than at build time.
      this.assistanceModule = Preconditions.checkNotNull(assistanceModule);
      return this;
    }

    /**
     * build throws an IllegalStateException when assistanceModule was never set; each call returns
     * a new component wrapping the same module.
     */
    public SchutzbriefComponent build() {
      Preconditions.checkBuilderRequirement(assistanceModule, AssistanceModule.class);
      return new SchutzbriefComponentImpl(assistanceModule);
    }
  }
}
