/*
 * Builds the object graph for the live status feature from an AssistanceModule and an
 * InstantDeepLinkingModule, and uses it to fill fields in activities, fragments, presenters and
 * the AssistanceEngine. Callers go through builder(), set the modules, then call build(), which
 * returns the LiveStatusComponent implementation holding those modules. Most getters and injectors
 * call the AssistanceModule's provide methods directly each time they run, so every request
 * reaches the module anew. The deep linking controller differs: it is made lazily, once per
 * component, from the navigation controller provider, and is then reused.
 */
package at.talvenex.livestatusfeature;

import android.content.Context;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.AssistanceModule_ProvideActionBarProviderFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideActivityProviderFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideApplicationContextFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideAssistancePreferencesFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideClientInfoFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideDataPersistanceHelperFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideGsonFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideNavigationControllerFactory;
import at.talvenex.baseassistance.AssistanceModule_ProvideSharedPermissionControllerFactory;
import at.talvenex.baseassistance.ClientInfo;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine_MembersInjector;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedActivity_MembersInjector;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.livestatusfeature.deeplinking.InstantDeepLinkingController;
import at.talvenex.livestatusfeature.deeplinking.InstantDeepLinkingModule;
import at.talvenex.livestatusfeature.deeplinking.InstantDeepLinkingModule_ProvideInstantDeepLinkingControllerFactory;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendContactViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendContactViewPresenter_MembersInjector;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendLocationViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendLocationViewPresenter_MembersInjector;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendPictureViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendPictureViewPresenter_MembersInjector;
import at.talvenex.livestatusfeature.view.LiveStatusBaseViewPresenter;
import at.talvenex.livestatusfeature.view.LiveStatusBaseViewPresenter_MembersInjector;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLiveStatusComponent {
  /**
   * Private constructor, so instances are never made and the class only hands out builders.
   */
  private DaggerLiveStatusComponent() {}

  /**
   * Returns a fresh Builder on each call; builders share no state, so each one yields its own
   * component.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required module: build() throws if this is still null.
     */
    private AssistanceModule assistanceModule;

    /**
     * Optional module: build() creates a default one when none was set.
     */
    private InstantDeepLinkingModule instantDeepLinkingModule;

    private Builder() {}

    public Builder assistanceModule(AssistanceModule assistanceModule) {
      // Preconditions.checkNotNull throws a NullPointerException right away for a null argument,
      // so the error surfaces at this call and not later inside build().
      this.assistanceModule = Preconditions.checkNotNull(assistanceModule);
      return this;
    }

    public Builder instantDeepLinkingModule(InstantDeepLinkingModule instantDeepLinkingModule) {
      // Same null check as above; passing null here fails even though the module itself is
      // optional.
      this.instantDeepLinkingModule = Preconditions.checkNotNull(instantDeepLinkingModule);
      return this;
    }

    /**
     * Calling build() twice on one builder gives two components that share the same module objects
     * but each cache their own deep linking controller.
     */
    public LiveStatusComponent build() {
      // Throws IllegalStateException when assistanceModule() was never called, since every getter
      // and injector reads from this module.
      Preconditions.checkBuilderRequirement(assistanceModule, AssistanceModule.class);
      // The default module is written back into the builder, so a second build() reuses that same
      // instance instead of making another.
      if (instantDeepLinkingModule == null) {
        this.instantDeepLinkingModule = new InstantDeepLinkingModule();
      }
      return new LiveStatusComponentImpl(assistanceModule, instantDeepLinkingModule);
    }
  }

  /**
   * Holds the AssistanceModule for direct provide calls plus the two providers set up in
   * initialize(); it is reachable only through Builder.build().
   */
  private static final class LiveStatusComponentImpl implements LiveStatusComponent {
    private final AssistanceModule assistanceModule;

    private final LiveStatusComponentImpl liveStatusComponentImpl = this;

    /**
     * Unscoped provider: each get() asks the module again; here it only feeds the deep linking
     * factory.
     */
    private Provider<SharedNavigationController> provideNavigationControllerProvider;

    /**
     * Wrapped in DoubleCheck, so the first get() builds the controller and every later get()
     * returns that same object for the life of this component.
     */
    private Provider<InstantDeepLinkingController> provideInstantDeepLinkingControllerProvider;

    private LiveStatusComponentImpl(AssistanceModule assistanceModule,
        InstantDeepLinkingModule instantDeepLinkingModule) {

      this.assistanceModule = assistanceModule;
      // initialize() runs inside the constructor so both providers exist before any inject method
      // can read them.
      initialize(assistanceModule, instantDeepLinkingModule);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AssistanceModule assistanceModule,
        final InstantDeepLinkingModule instantDeepLinkingModule) {
      // Must be created first, because the next line passes it into the deep linking controller
      // factory.
      this.provideNavigationControllerProvider = AssistanceModule_ProvideNavigationControllerFactory.create(assistanceModule);
      // DoubleCheck caches the first result under double-checked locking, so even concurrent first
      // calls end up with a single controller.
      this.provideInstantDeepLinkingControllerProvider = DoubleCheck.provider(InstantDeepLinkingModule_ProvideInstantDeepLinkingControllerFactory.create(instantDeepLinkingModule, provideNavigationControllerProvider));
    }

    @Override
    public void inject(AssistancePreferences assistancePreferences) {

    }

    @Override
    public Context getApplicationContext() {
      // These getters call the module's provide method on every call and keep nothing, so whether
      // callers share one object depends on what AssistanceModule returns.
      return AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule);
    }

    @Override
    public ActionBarProvider getActionBarProvider() {
      return AssistanceModule_ProvideActionBarProviderFactory.provideActionBarProvider(assistanceModule);
    }

    @Override
    public CoreActivityProvider getActivityProvider() {
      return AssistanceModule_ProvideActivityProviderFactory.provideActivityProvider(assistanceModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule);
    }

    @Override
    public ClientInfo getClientInfo() {
      return AssistanceModule_ProvideClientInfoFactory.provideClientInfo(assistanceModule);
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
    public SharedPermissionController getSharedPermissionController() {
      return AssistanceModule_ProvideSharedPermissionControllerFactory.provideSharedPermissionController(assistanceModule);
    }

    @Override
    public void inject(LiveStatusBaseViewPresenter liveStatusBaseViewPresenter) {
      // Each public inject method hands off to a private helper that changes the instance in
      // place; the helper's return value is dropped here.
      injectLiveStatusBaseViewPresenter(liveStatusBaseViewPresenter);
    }

    @Override
    public void inject(LiveStatusBaseFragment baseFragment) {
      injectLiveStatusBaseFragment(baseFragment);
    }

    @Override
    public void inject(InstallFullAppFragment installFullAppFragment) {

    }

    @Override
    public void inject(LiveStatusSendPictureViewPresenter liveStatusSendPictureViewPresenter) {
      injectLiveStatusSendPictureViewPresenter(liveStatusSendPictureViewPresenter);
    }

    @Override
    public void inject(LiveStatusSendContactViewPresenter liveStatusSendContactViewPresenter) {
      injectLiveStatusSendContactViewPresenter(liveStatusSendContactViewPresenter);
    }

    @Override
    public void inject(LiveStatusSendLocationViewPresenter liveStatusSendLocationViewPresenter) {
      injectLiveStatusSendLocationViewPresenter(liveStatusSendLocationViewPresenter);
    }

    @Override
    public void inject(LiveStatusActivity liveStatusActivity) {
      injectLiveStatusActivity(liveStatusActivity);
    }

    @Override
    public void inject(AssistanceEngine assistanceEngine) {
      injectAssistanceEngine(assistanceEngine);
    }

    @Override
    public void inject(LiveStatusCameraFragment liveStatusCameraFragment) {
      injectLiveStatusCameraFragment(liveStatusCameraFragment);
    }

    private LiveStatusBaseViewPresenter injectLiveStatusBaseViewPresenter(
        LiveStatusBaseViewPresenter instance) {
      // Application context, navigation controller and preferences are each fetched from the
      // module at injection time, so they are set only once this method runs.
      LiveStatusBaseViewPresenter_MembersInjector.injectMApplicationContext(instance, AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule));
      LiveStatusBaseViewPresenter_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      LiveStatusBaseViewPresenter_MembersInjector.injectAssistancePreferences(instance, AssistanceModule_ProvideAssistancePreferencesFactory.provideAssistancePreferences(assistanceModule));
      return instance;
    }

    private LiveStatusBaseFragment injectLiveStatusBaseFragment(LiveStatusBaseFragment instance) {
      // Only the navigation controller field is set on the base fragment.
      LiveStatusBaseFragment_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      return instance;
    }

    private LiveStatusSendPictureViewPresenter injectLiveStatusSendPictureViewPresenter(
        LiveStatusSendPictureViewPresenter instance) {
      LiveStatusSendPictureViewPresenter_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      LiveStatusSendPictureViewPresenter_MembersInjector.injectMApplicationContext(instance, AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule));
      // Picture presenter is the only presenter given the permission controller, alongside
      // navigation and application context.
      LiveStatusSendPictureViewPresenter_MembersInjector.injectMPermissionController(instance, AssistanceModule_ProvideSharedPermissionControllerFactory.provideSharedPermissionController(assistanceModule));
      return instance;
    }

    private LiveStatusSendContactViewPresenter injectLiveStatusSendContactViewPresenter(
        LiveStatusSendContactViewPresenter instance) {
      LiveStatusSendContactViewPresenter_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      return instance;
    }

    private LiveStatusSendLocationViewPresenter injectLiveStatusSendLocationViewPresenter(
        LiveStatusSendLocationViewPresenter instance) {
      LiveStatusSendLocationViewPresenter_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      LiveStatusSendLocationViewPresenter_MembersInjector.injectMApplicationContext(instance, AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule));
      return instance;
    }

    private LiveStatusActivity injectLiveStatusActivity(LiveStatusActivity instance) {
      // SharedActivity's own fields are filled first, then the LiveStatusActivity fields, so the
      // navigation controller is fetched from the module twice, once per injector.
      SharedActivity_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      SharedActivity_MembersInjector.injectMPermissionController(instance, AssistanceModule_ProvideSharedPermissionControllerFactory.provideSharedPermissionController(assistanceModule));
      SharedActivity_MembersInjector.injectMActivityProvider(instance, AssistanceModule_ProvideActivityProviderFactory.provideActivityProvider(assistanceModule));
      LiveStatusActivity_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      LiveStatusActivity_MembersInjector.injectMAssistancePreferences(instance, AssistanceModule_ProvideAssistancePreferencesFactory.provideAssistancePreferences(assistanceModule));
      // Only this injector uses the cached deep linking provider: the first LiveStatusActivity
      // injected triggers creation of the controller, and later activities injected through the
      // same component receive that same controller.
      LiveStatusActivity_MembersInjector.injectMInstantDeepLinkingController(instance, provideInstantDeepLinkingControllerProvider.get());
      return instance;
    }

    private AssistanceEngine injectAssistanceEngine(AssistanceEngine instance) {
      AssistanceEngine_MembersInjector.injectMContext(instance, AssistanceModule_ProvideApplicationContextFactory.provideApplicationContext(assistanceModule));
      AssistanceEngine_MembersInjector.injectMPreferences(instance, AssistanceModule_ProvideAssistancePreferencesFactory.provideAssistancePreferences(assistanceModule));
      // The data persistence helper is requested only here; no getter on the component exposes it.
      AssistanceEngine_MembersInjector.injectMDataPersistanceHelper(instance, AssistanceModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(assistanceModule));
      return instance;
    }

    private LiveStatusCameraFragment injectLiveStatusCameraFragment(
        LiveStatusCameraFragment instance) {
      // Camera fragment receives just the navigation controller, fetched from the module on each
      // injection.
      LiveStatusCameraFragment_MembersInjector.injectMNavigationController(instance, AssistanceModule_ProvideNavigationControllerFactory.provideNavigationController(assistanceModule));
      return instance;
    }
  }
}
