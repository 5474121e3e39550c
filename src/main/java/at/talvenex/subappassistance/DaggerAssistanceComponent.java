/*
 * Builds the assistance feature's dependency graph with Dagger. A Builder collects three modules,
 * and build() checks that all are set before passing them to a private component. The component
 * answers each getter and each inject call by calling the matching static provide method on the
 * module that owns that type. Nothing is cached here, so every getter call and every injection
 * asks the module again, and whether the same object comes back is up to the module. Injection
 * fills fields of an object that already exists, so callers create the object first and call
 * inject before reading those fields.
 */
package at.talvenex.subappassistance;

import android.content.Context;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.AssistanceModule_ProvideActionBarProviderFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideActivityProviderFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideApplicationContextFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideAssistancePreferencesFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideDataPersistanceHelperFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideGsonFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideNavigationControllerFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideSharedPermissionControllerFactory;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.subappassistance.dialog.AssistanceStatusUpdateDialogFragment;
import at.talvenex.subappassistance.dialog.AssistanceStatusUpdateDialogFragment_MembersInjector;
import at.talvenex.subappassistance.places.GooglePlacesInitializerImpl;
import at.talvenex.subappassistance.places.GooglePlacesInitializerImpl_MembersInjector;
import at.talvenex.subappassistance.request.RequestAssistanceFragment;
import at.talvenex.subappassistance.request.RequestAssistanceFragment_MembersInjector;
import at.talvenex.subappassistance.request.view.RequestAssistanceSheetPresenter;
import at.talvenex.subappassistance.request.view.RequestAssistanceSheetPresenter_MembersInjector;
import at.talvenex.subappassistance.root.AssistanceRootFragment;
import at.talvenex.subappassistance.root.AssistanceRootFragment_MembersInjector;
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelFactory;
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelFactory_MembersInjector;
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelFactory;
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelFactory_MembersInjector;
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModelFactory;
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModelFactory_MembersInjector;
import at.talvenex.subappassistance.root.view.AssistanceRootFragmentViewPresenter;
import at.talvenex.subappassistance.root.view.AssistanceRootFragmentViewPresenter_MembersInjector;
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerAssistanceComponent {
  /**
   * The private constructor means this class is never instantiated; builder() is the only way in.
   */
  private DaggerAssistanceComponent() {}

  /**
   * Each call returns a fresh Builder. Two components built this way share only the module objects
   * that were passed to them.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters may be called in any order and more than once, and the last value wins. A null
   * argument fails at once in checkNotNull rather than later at build().
   */
  public static final class Builder {
    private AssistanceModule assistanceModule;

    private AssistanceUserInfoModule assistanceUserInfoModule;

    private ApiKeyModule apiKeyModule;

    private Builder() {
    }

    public Builder assistanceModule(AssistanceModule assistanceModule) {
      this.assistanceModule = Preconditions.checkNotNull(assistanceModule);
      return this;
    }

    public Builder assistanceUserInfoModule(AssistanceUserInfoModule assistanceUserInfoModule) {
      this.assistanceUserInfoModule = Preconditions.checkNotNull(assistanceUserInfoModule);
      return this;
    }

    public Builder apiKeyModule(ApiKeyModule apiKeyModule) {
      this.apiKeyModule = Preconditions.checkNotNull(apiKeyModule);
      return this;
    }

    /**
     * All three modules are required. checkBuilderRequirement throws and names the missing module
     * class when a setter was skipped, so leaving out apiKeyModule fails here rather than later,
     * when an API key would be injected.
     */
    public AssistanceComponent build() {
      Preconditions.checkBuilderRequirement(assistanceModule, AssistanceModule.class);
      Preconditions.checkBuilderRequirement(assistanceUserInfoModule, AssistanceUserInfoModule.class);
      Preconditions.checkBuilderRequirement(apiKeyModule, ApiKeyModule.class);
      return new AssistanceComponentImpl(assistanceModule, assistanceUserInfoModule, apiKeyModule);
    }
  }

  private static final class AssistanceComponentImpl implements AssistanceComponent {
    private final AssistanceComponentImpl assistanceComponentImpl = this;

    /**
     * These three modules are the only source of every value the component provides, and they are
     * held for the component's whole lifetime.
     */
    private final AssistanceModule assistanceModule;

    private final AssistanceUserInfoModule assistanceUserInfoModule;

    private final ApiKeyModule apiKeyModule;

    private AssistanceComponentImpl(AssistanceModule assistanceModuleParam,
        AssistanceUserInfoModule assistanceUserInfoModuleParam, ApiKeyModule apiKeyModuleParam) {
      this.assistanceModule = assistanceModuleParam;
      this.assistanceUserInfoModule = assistanceUserInfoModuleParam;
      this.apiKeyModule = apiKeyModuleParam;
    }

    /**
     * The getters expose graph objects to code outside the component. Every getter reads from
     * assistanceModule except getAssistanceUserInfoProvider, which reads from
     * assistanceUserInfoModule.
     */
    @Override
    public Context getApplicationContext() {
      return AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule);
    }

    @Override
    public ActionBarProvider getActionBarProvider() {
      return AssistanceModule_ProvideActionBarProviderFactory.provideActionBarProvider(assistanceModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule);
    }

    @Override
    public Gson getGson() {
      return AssistanceModule_ProvideGsonFactory.provideGson(assistanceModule);
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
      return AssistanceModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(assistanceModule);
    }

    @Override
    public AssistancePreferences getAssistancePreferences() {
      return AssistanceModule_ProvideAssistancePreferencesFactory.provideAssistancePreferences(assistanceModule);
    }

    @Override
    public SharedPermissionController getSharedPermissionController() {
      return AssistanceModule_ProvideSharedPermissionControllerFactory.provideSharedPermissionController(assistanceModule);
    }

    @Override
    public CoreActivityProvider getActivityProviderWrapper() {
      // The getter's name differs from the provide method it calls. This is the same source that
      // is injected into StartAppointmentBookingViewModelFactory as its activity provider.
      return AssistanceModule_ProvideActivityProviderFactory.provideActivityProvider(assistanceModule);
    }

    /**
     * This is the only getter backed by assistanceUserInfoModule. The same provide method also
     * feeds both telemedicine booking factories during injection.
     */
    @Override
    public AssistanceUserInfoProvider getAssistanceUserInfoProvider() {
      return AssistanceUserInfoModule_ProvideAssistanceUserInfoProviderFactory.provideAssistanceUserInfoProvider(assistanceUserInfoModule);
    }

    @Override
    public AssistanceAccessibilityFocusNavigator getAssistanceAccessibilityFocusNavigator(
        ) {
      return AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory.provideAssistanceAccessibilityFocusNavigator(assistanceModule);
    }

    /**
     * Each inject overload calls the private helper for its exact parameter type. Java picks the
     * overload by the argument's static type at compile time, so a subclass passed as one of these
     * types receives only the fields that type's member injector sets.
     */
    @Override
    public void inject(RequestAssistanceFragment instance) {
      injectRequestAssistanceFragment(instance);
    }

    @Override
    public void inject(RequestAssistanceSheetPresenter instance) {
      injectRequestAssistanceSheetPresenter(instance);
    }

    @Override
    public void inject(AssistanceStatusUpdateDialogFragment instance) {
      injectAssistanceStatusUpdateDialogFragment(instance);
    }

    @Override
    public void inject(AssistanceRootFragment instance) {
      injectAssistanceRootFragment(instance);
    }

    @Override
    public void inject(AssistanceRootFragmentViewPresenter instance) {
      injectAssistanceRootFragmentViewPresenter(instance);
    }

    @Override
    public void inject(TelemedicineRootViewModelFactory instance) {
      injectTelemedicineRootViewModelFactory(instance);
    }

    @Override
    public void inject(TelemedicineAppointmentBookingViewModelFactory instance) {
      injectTelemedicineAppointmentBookingViewModelFactory(instance);
    }

    @Override
    public void inject(StartAppointmentBookingViewModelFactory instance) {
      injectStartAppointmentBookingViewModelFactory(instance);
    }

    @Override
    public void inject(GooglePlacesInitializerImpl instance) {
      injectGooglePlacesInitializerImpl(instance);
    }

    /**
     * Sets the navigation controller and then the preferences, calling the provide methods anew on
     * every injection. The helper returns the same instance it was given, and the public inject
     * methods ignore that return value.
     */
    private RequestAssistanceFragment injectRequestAssistanceFragment(
        RequestAssistanceFragment instance) {
      RequestAssistanceFragment_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      RequestAssistanceFragment_MembersInjector.injectAssistancePreferences(instance, AssistanceModule_ProvideAssistancePreferencesFactory.provideAssistancePreferences(assistanceModule));
      return instance;
    }

    private RequestAssistanceSheetPresenter injectRequestAssistanceSheetPresenter(
        RequestAssistanceSheetPresenter instance) {
      // Sets three fields, context, navigation controller and preferences, all drawn from
      // assistanceModule.
      RequestAssistanceSheetPresenter_MembersInjector.injectMApplicationContext(instance, AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule));
      RequestAssistanceSheetPresenter_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      RequestAssistanceSheetPresenter_MembersInjector.injectMPreferences(instance, AssistanceModule_ProvideAssistancePreferencesFactory.provideAssistancePreferences(assistanceModule));
      return instance;
    }

    private AssistanceStatusUpdateDialogFragment injectAssistanceStatusUpdateDialogFragment(
        AssistanceStatusUpdateDialogFragment instance) {
      // The dialog fragment, the root fragment and the telemedicine root factory each receive only
      // the navigation controller.
      AssistanceStatusUpdateDialogFragment_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      return instance;
    }

    private AssistanceRootFragment injectAssistanceRootFragment(
        AssistanceRootFragment instance) {
      AssistanceRootFragment_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      return instance;
    }

    private AssistanceRootFragmentViewPresenter injectAssistanceRootFragmentViewPresenter(
        AssistanceRootFragmentViewPresenter instance) {
      AssistanceRootFragmentViewPresenter_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      AssistanceRootFragmentViewPresenter_MembersInjector.injectMApplicationContext(instance, AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule));
      // Of the inject targets, only this presenter receives the accessibility focus navigator.
      // Other code can reach it only through the getter above.
      AssistanceRootFragmentViewPresenter_MembersInjector.injectAssistanceAccessibilityFocusNavigator(instance, AssistanceModule_ProvideAssistanceAccessibilityFocusNavigatorFactory.provideAssistanceAccessibilityFocusNavigator(assistanceModule));
      return instance;
    }

    private TelemedicineRootViewModelFactory injectTelemedicineRootViewModelFactory(
        TelemedicineRootViewModelFactory instance) {
      TelemedicineRootViewModelFactory_MembersInjector.injectNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      return instance;
    }

    private TelemedicineAppointmentBookingViewModelFactory injectTelemedicineAppointmentBookingViewModelFactory(
        TelemedicineAppointmentBookingViewModelFactory instance) {
      // This factory draws on all three modules: user info from assistanceUserInfoModule, the
      // telemedicine key provider from apiKeyModule, and the context from assistanceModule.
      TelemedicineAppointmentBookingViewModelFactory_MembersInjector.injectUserInfoProvider(instance, AssistanceUserInfoModule_ProvideAssistanceUserInfoProviderFactory.provideAssistanceUserInfoProvider(assistanceUserInfoModule));
      // apiKeyModule supplies two separate providers: the telemedicine key here and the Google
      // Places key further down. No getter exposes either one, so injection is the only way to
      // reach them.
      TelemedicineAppointmentBookingViewModelFactory_MembersInjector.injectApiKeyProvider(instance, ApiKeyModule_ProvideTelemedicineApiKeyProviderFactory.provideTelemedicineApiKeyProvider(apiKeyModule));
      TelemedicineAppointmentBookingViewModelFactory_MembersInjector.injectContext(instance, AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule));
      return instance;
    }

    private StartAppointmentBookingViewModelFactory injectStartAppointmentBookingViewModelFactory(
        StartAppointmentBookingViewModelFactory instance) {
      StartAppointmentBookingViewModelFactory_MembersInjector.injectAssistanceUserInfoProvider(instance, AssistanceUserInfoModule_ProvideAssistanceUserInfoProviderFactory.provideAssistanceUserInfoProvider(assistanceUserInfoModule));
      // The activity provider comes from the same provide method that getActivityProviderWrapper
      // calls.
      StartAppointmentBookingViewModelFactory_MembersInjector.injectActivityProvider(instance, AssistanceModule_ProvideActivityProviderFactory.provideActivityProvider(assistanceModule));
      return instance;
    }

    private GooglePlacesInitializerImpl injectGooglePlacesInitializerImpl(
        GooglePlacesInitializerImpl instance) {
      // Only the Places API key provider is set for this type; nothing from assistanceModule or
      // assistanceUserInfoModule is used.
      GooglePlacesInitializerImpl_MembersInjector.injectGooglePlacesApiKeyProvider(instance, ApiKeyModule_ProvideGooglePlacesApiKeyProviderFactory.provideGooglePlacesApiKeyProvider(apiKeyModule));
      return instance;
    }
  }
}
