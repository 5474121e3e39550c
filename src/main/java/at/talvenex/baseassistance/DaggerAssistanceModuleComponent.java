/*
 * Builds an AssistanceModuleComponent around a single AssistanceModule and serves its objects.
 * Callers run builder(), then assistanceModule(module), then build(). The component then answers
 * getters and fills the fields of engines, presenters, fragments and a view model through their
 * MembersInjector classes. Every getter forwards to the static provide method of the matching
 * AssistanceModule factory, and each inject method reuses those getters, so all values come from
 * the one module passed to the builder.
 */
package at.talvenex.baseassistance;

import android.content.Context;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine_MembersInjector;
import at.talvenex.baseassistance.backend.masterdata.MasterData;
import at.talvenex.baseassistance.backend.masterdata.MasterData_MembersInjector;
import at.talvenex.baseassistance.backend.push.PushEngine;
import at.talvenex.baseassistance.backend.push.PushEngine_MembersInjector;
import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine;
import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine_MembersInjector;
import at.talvenex.baseassistance.backend.schutzbrief.engines.TermsAndConditionsEngine;
import at.talvenex.baseassistance.backend.schutzbrief.engines.TermsAndConditionsEngine_MembersInjector;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleViewPresenter;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleViewPresenter_MembersInjector;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment_MembersInjector;
import at.talvenex.baseassistance.contactoeamtc.model.AssistanceCallCallbackViewModel;
import at.talvenex.baseassistance.contactoeamtc.model.AssistanceCallCallbackViewModel_MembersInjector;
import at.talvenex.baseassistance.costrefund.CostRefundFragment;
import at.talvenex.baseassistance.costrefund.CostRefundFragment_MembersInjector;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;

import com.google.gson.Gson;
import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.internal.Preconditions;

/**
 * Dagger component over AssistanceModule. Obtain it through builder(); nothing is scoped, so every
 * getter and injection asks the module again.
 */
public final class DaggerAssistanceModuleComponent {
  /**
   * Private, so builder() is the only way to reach a component.
   */
  private DaggerAssistanceModuleComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the one required module; it stays null until assistanceModule(...) is called, and
   * calling that again replaces the earlier module.
   */
  public static final class Builder {
    private AssistanceModule assistanceModule;

    private Builder() {}

    public Builder assistanceModule(AssistanceModule assistanceModule) {
      // checkNotNull throws NullPointerException for a null module, so build() can only fail on a
      // module that was never set.
      this.assistanceModule = Preconditions.checkNotNull(assistanceModule);
      return this;
    }

    /**
     * Throws IllegalStateException if assistanceModule(...) was never called.
     */
    public AssistanceModuleComponent build() {
      Preconditions.checkBuilderRequirement(assistanceModule, AssistanceModule.class);
      // Each build() makes a new component; two components built from the same module share only
      // that module.
      return new AssistanceModuleComponentImpl(assistanceModule);
    }
  }

  /**
   * Keeps the module and creates no Provider or factory objects. Each getter calls a static
   * provide method, which throws NullPointerException if the module returns null.
   */
  private static final class AssistanceModuleComponentImpl implements AssistanceModuleComponent {
    private final AssistanceModule assistanceModule;

    private AssistanceModuleComponentImpl(AssistanceModule assistanceModule) {
      this.assistanceModule = assistanceModule;
    }

    @Override
    public Context getApplicationContext() {
      return AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule);
    }

    @Override
    public ActionBarProvider getActionBarProvider() {
      return AssistanceModule_ProvideActionBarProviderFactory.provideActionBarProvider(assistanceModule);
    }

    @Override
    public Gson getGson() {
      return AssistanceModule_ProvideGsonFactory.provideGson(assistanceModule);
    }

    @Override
    public AssistancePreferences getAssistancePreferences() {
      return AssistanceModule_ProvideAssistancePreferencesFactory.provideAssistancePreferences(assistanceModule);
    }

    @Override
    public ClientInfo getClientInfo() {
      return AssistanceModule_ProvideClientInfoFactory.provideClientInfo(assistanceModule);
    }

    @Override
    public SharedPermissionController getSharedPermissionController() {
      return AssistanceModule_ProvideSharedPermissionControllerFactory.provideSharedPermissionController(assistanceModule);
    }

    @Override
    public ClientIntentFilter getClientIntentFilter() {
      return AssistanceModule_ProvideClientIntentFilterFactory.provideClientIntentFilter(assistanceModule);
    }

    @Override
    public void inject(AssistanceEngine instance) {
      // The three fields are set one after another. If a provide call throws, the fields set
      // before it stay set and the later ones are left untouched.
      AssistanceEngine_MembersInjector.injectMContext(instance, getApplicationContext());
      AssistanceEngine_MembersInjector.injectMPreferences(instance, getAssistancePreferences());
      // The component interface has no getter for the data persistence helper, so it is fetched
      // straight from its factory; MasterData does the same.
      AssistanceEngine_MembersInjector.injectMDataPersistanceHelper(instance, AssistanceModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(assistanceModule));
    }

    @Override
    public void inject(PushEngine instance) {
      // Gets the preferences and the ClientInfo from the module at injection time. Later changes
      // reach the engine only through those objects, not through a new injection.
      PushEngine_MembersInjector.injectMPreferences(instance, getAssistancePreferences());
      PushEngine_MembersInjector.injectMClientInfo(instance, getClientInfo());
    }

    @Override
    public void inject(MasterData instance) {
      MasterData_MembersInjector.injectMContext(instance, getApplicationContext());
      MasterData_MembersInjector.injectMPreferences(instance, getAssistancePreferences());
      MasterData_MembersInjector.injectMDataPersistanceHelper(instance, AssistanceModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(assistanceModule));
    }

    @Override
    public void inject(ServicesEngine instance) {
      // Only the application context is injected here; TermsAndConditionsEngine gets the same
      // single field.
      ServicesEngine_MembersInjector.injectMContext(instance, getApplicationContext());
    }

    @Override
    public void inject(TermsAndConditionsEngine instance) {
      TermsAndConditionsEngine_MembersInjector.injectMContext(instance, getApplicationContext());
    }

    @Override
    public void inject(AssistanceChooseVehicleViewPresenter instance) {
      // The navigation controller is the presenter's only injected field.
      AssistanceChooseVehicleViewPresenter_MembersInjector.injectMNavigationController(instance, getNavigationController());
    }

    @Override
    public void inject(ContactTalvenexFragment instance) {
      // Three separate module calls, in this order: navigation controller, intent filter,
      // preferences.
      ContactTalvenexFragment_MembersInjector.injectMNavigationController(instance, getNavigationController());
      ContactTalvenexFragment_MembersInjector.injectMClientIntentFilter(instance, getClientIntentFilter());
      ContactTalvenexFragment_MembersInjector.injectAssistancePreferences(instance, getAssistancePreferences());
    }

    @Override
    public void inject(AssistanceCallCallbackViewModel instance) {
      // The preferences are the view model's only injected dependency.
      AssistanceCallCallbackViewModel_MembersInjector.injectMPreferences(instance, getAssistancePreferences());
    }

    @Override
    public void inject(CostRefundFragment instance) {
      // Gson comes from the same module as every other value here, so the fragment decodes with
      // the module's Gson configuration.
      CostRefundFragment_MembersInjector.injectMGson(instance, getGson());
      CostRefundFragment_MembersInjector.injectMNavigationController(instance, getNavigationController());
    }
  }
}
