/*
 * Implements SharedComponent as a dependency graph backed by a single SharedModule. A caller gets
 * it through builder(), must pass a module with sharedModule(...), and then calls build(). Each
 * provision method and each injection calls a static helper of a SharedModule_*Factory class,
 * which calls the module's matching method. Nothing is cached in the component itself, so whether
 * two requests see the same object depends on what the module returns.
 */
package at.talvenex.baseshared;

import android.content.Context;

import at.talvenex.baseshared.apprating.AppRatingEngine;
import at.talvenex.baseshared.apprating.AppRatingEngine_MembersInjector;
import at.talvenex.baseshared.fragment.EditPositionFragment;
import at.talvenex.baseshared.fragment.EditPositionFragment_MembersInjector;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.fragment.WebViewFragement_MembersInjector;
import at.talvenex.baseshared.licenseagreement.LicenceAgreementEngine;
import at.talvenex.baseshared.licenseagreement.LicenceAgreementEngine_MembersInjector;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.controller.MessageController_MembersInjector;
import at.talvenex.baseshared.models.promotion.Promotion;
import at.talvenex.baseshared.models.promotion.Promotion_MembersInjector;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.baseshared.navigationcontroller.SharedActivity_MembersInjector;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;
import at.talvenex.baseshared.preferences.PromotionPreferences;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Preconditions;

public final class DaggerSharedComponent {
  private DaggerSharedComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SharedModule sharedModule;

    private Builder() {}

    /**
     * build() throws if sharedModule(...) was never called, so the module is a required
     * precondition and is not created by default.
     */
    public SharedComponent build() {
      Preconditions.checkBuilderRequirement(sharedModule, SharedModule.class);
      return new SharedComponentImpl(sharedModule);
    }

    public Builder sharedModule(SharedModule sharedModule) {
      // A null module is rejected here at once with a NullPointerException, before build() is
      // reached.
      this.sharedModule = Preconditions.checkNotNull(sharedModule);
      return this;
    }
  }

  private static final class SharedComponentImpl implements SharedComponent {
    private final SharedComponentImpl sharedComponentImpl = this;
    /**
     * The component's only state; every request reads through this module.
     */
    private final SharedModule sharedModule;

    private SharedComponentImpl(SharedModule sharedModule) {
      this.sharedModule = sharedModule;
    }

    @Override
    public Context getContext() {
      // Throws a NullPointerException if the module holds a null context, through the factory's
      // null check.
      return SharedModule_ProvideApplicationContextFactory.provideApplicationContext(sharedModule);
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
      return SharedModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(sharedModule);
    }

    /**
     * The module returns the controller it was constructed with.
     */
    @Override
    public SharedNavigationController getSharedNavigationController() {
      return SharedModule_ProvideSharedNavigationControllerFactory.provideSharedNavigationController(sharedModule);
    }

    @Override
    public SharedPermissionController getSharedPermissionController() {
      return SharedModule_ProvideSharedPermissionControllerFactory.provideSharedPermissionController(sharedModule);
    }

    @Override
    public TALVENEXSharedPreferences getTalvenexSharedPreferences() {
      return SharedModule_ProvideTalvenexSharedPreferencesFactory.provideTalvenexSharedPreferences(sharedModule);
    }

    @Override
    public PromotionPreferences getPreferences() {
      // The module's providePromotionPreferences constructs a new object on each call, unlike the
      // single TALVENEXSharedPreferences it keeps.
      return SharedModule_ProvidePromotionPreferencesFactory.providePromotionPreferences(sharedModule);
    }

    /**
     * Each inject overload only forwards to a private helper that sets the target's fields and
     * returns it; the returned value is ignored here.
     */
    @Override
    public void inject(SharedActivity sharedActivity) {
      injectSharedActivity(sharedActivity);
    }

    @Override
    public void inject(LicenceAgreementEngine LicenceAgreementEngine) {
      injectLicenceAgreementEngine(LicenceAgreementEngine);
    }

    @Override
    public void inject(MessageController messageController) {
      injectMessageController(messageController);
    }

    @Override
    public void inject(EditPositionFragment editPositionFragment) {
      injectEditPositionFragment(editPositionFragment);
    }

    @Override
    public void inject(WebViewFragement webViewFragement) {
      injectWebViewFragement(webViewFragement);
    }

    @Override
    public void inject(Promotion promotion) {
      injectPromotion(promotion);
    }

    @Override
    public void inject(AppRatingEngine appRatingEngine) {
      injectAppRatingEngine(appRatingEngine);
    }

    /**
     * Sets the navigation controller, the permission controller and the activity provider on the
     * activity, each read from the module at the moment of injection.
     */
    private SharedActivity injectSharedActivity(SharedActivity instance) {
      SharedActivity_MembersInjector.injectMNavigationController(
          instance,
          SharedModule_ProvideSharedNavigationControllerFactory.provideSharedNavigationController(
              sharedModule));
      SharedActivity_MembersInjector.injectMPermissionController(
          instance,
          SharedModule_ProvideSharedPermissionControllerFactory.provideSharedPermissionController(
              sharedModule));
      SharedActivity_MembersInjector.injectMActivityProvider(
          instance,
          SharedModule_ProvideActivityProviderFactory.provideActivityProvider(sharedModule));
      return instance;
    }

    /**
     * The engine receives the application context, the TALVENEXSharedPreferences object the module
     * built in its constructor, and the persistence helper.
     */
    private LicenceAgreementEngine injectLicenceAgreementEngine(LicenceAgreementEngine instance) {
      LicenceAgreementEngine_MembersInjector.injectMApplicationContext(
          instance,
          SharedModule_ProvideApplicationContextFactory.provideApplicationContext(sharedModule));
      LicenceAgreementEngine_MembersInjector.injectMPreferences(
          instance,
          SharedModule_ProvideTalvenexSharedPreferencesFactory.provideTalvenexSharedPreferences(
              sharedModule));
      LicenceAgreementEngine_MembersInjector.injectMDataPersistanceHelper(
          instance,
          SharedModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(
              sharedModule));
      return instance;
    }

    private MessageController injectMessageController(MessageController instance) {
      MessageController_MembersInjector.injectMContext(
          instance,
          SharedModule_ProvideApplicationContextFactory.provideApplicationContext(sharedModule));
      return instance;
    }

    /**
     * Besides the navigation controller, the fragment receives the places initializer that
     * SharedComponentBuilder created together with the module.
     */
    private EditPositionFragment injectEditPositionFragment(EditPositionFragment instance) {
      EditPositionFragment_MembersInjector.injectMNavigationController(
          instance,
          SharedModule_ProvideSharedNavigationControllerFactory.provideSharedNavigationController(
              sharedModule));
      EditPositionFragment_MembersInjector.injectPlacesInitializer(
          instance,
          SharedModule_ProvidePlacesInitializerFactory.providePlacesInitializer(sharedModule));
      return instance;
    }

    private WebViewFragement injectWebViewFragement(WebViewFragement instance) {
      WebViewFragement_MembersInjector.injectMNavigationController(
          instance,
          SharedModule_ProvideSharedNavigationControllerFactory.provideSharedNavigationController(
              sharedModule));
      return instance;
    }

    /**
     * The module builds a new PromotionPreferences for each Promotion injected here.
     */
    private Promotion injectPromotion(Promotion instance) {
      Promotion_MembersInjector.injectMPreferences(
          instance,
          SharedModule_ProvidePromotionPreferencesFactory.providePromotionPreferences(
              sharedModule));
      return instance;
    }

    private AppRatingEngine injectAppRatingEngine(AppRatingEngine instance) {
      // Shares the one TALVENEXSharedPreferences instance with LicenceAgreementEngine.
      AppRatingEngine_MembersInjector.injectMPreferences(
          instance,
          SharedModule_ProvideTalvenexSharedPreferencesFactory.provideTalvenexSharedPreferences(
              sharedModule));
      return instance;
    }
  }
}
