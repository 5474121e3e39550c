/*
 * Implements NavigationControllerComponent by wiring providers from NavigationControllerModule and
 * DeepLinkingModule into per-type members injectors. The Builder requires both modules and passes
 * itself to the private constructor, whose initialize step creates each provider once and wraps it
 * in DoubleCheck, so each binding yields one cached instance per component. The getters return
 * those cached instances. Each inject overload delegates to the members injector built for that
 * type, so every object injected through one component shares the same navigation controller,
 * preferences, context and other bindings.
 */
package at.talvenex.android.menu;

import android.content.Context;

import at.talvenex.android.deeplinking.DeepLinkingController;
import at.talvenex.android.deeplinking.DeepLinkingModule;
import at.talvenex.android.deeplinking.DeepLinkingModule_ProvideDeepLinkingControllerFactory;
import at.talvenex.android.manager.AuthenticationInvalidatedDialog;
import at.talvenex.android.manager.AuthenticationInvalidatedDialog_MembersInjector;
import at.talvenex.android.manager.TALVENEXManager;
import at.talvenex.android.manager.TALVENEXManager_MembersInjector;
import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.menu.view.TalvenexFeatureGraphicViewPresenter;
import at.talvenex.android.menu.view.TalvenexFeatureGraphicViewPresenter_MembersInjector;
import at.talvenex.android.wizard.WizardFragment;
import at.talvenex.android.wizard.WizardFragment_MembersInjector;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.baseshared.navigationcontroller.SharedActivity_MembersInjector;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment_MembersInjector;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import dashboard.DashboardFragment;
import dashboard.DashboardFragment_MembersInjector;
import dashboard.compact.DashboardCompactFragment;
import dashboard.compact.DashboardCompactFragment_MembersInjector;
import dashboard.compact.view.DashboardCompactViewPresenter;
import dashboard.compact.view.DashboardCompactViewPresenter_MembersInjector;
import dashboard.widget.connectedcar.view.DashboardConnectedCarWidgetViewHolderPresenter;
import dashboard.widget.connectedcar.view.DashboardConnectedCarWidgetViewHolderPresenter_MembersInjector;

import javax.inject.Provider;

public final class DaggerNavigationControllerComponent implements NavigationControllerComponent {
  /**
   * Each Provider field below is wrapped in DoubleCheck in initialize. The first get() calls the
   * module's factory, and later calls return that same object for the life of this component.
   */
  private Provider<NavigationController> provideNavigationControllerProvider;

  private Provider<SharedPermissionController> provideSharedPermissionControllerProvider;

  private Provider<TALVENEXPreferences> providePreferencesProvider;

  private Provider<Context> providesApplicationContextProvider;

  private Provider<ActionBarProvider> providesActionBarProvider;

  private Provider<DeepLinkingController> provideDeepLinkingControllerProvider;

  private Provider<SubAppNavigationHelperDelegate> providesSubAppNavigationHelperDelegateProvider;

  private Provider<SharedNavigationController> provideSharedNavigationControllerProvider;

  private Provider<CoreActivityProvider> providesActivityProvider;

  private MembersInjector<SharedActivity> sharedActivityMembersInjector;

  private MembersInjector<DrawerNavigationActivity> drawerNavigationActivityMembersInjector;

  private MembersInjector<WizardFragment> wizardFragmentMembersInjector;

  private MembersInjector<DashboardFragment> dashboardFragmentMembersInjector;

  private MembersInjector<DashboardCompactFragment> dashboardCompactFragmentMembersInjector;

  private MembersInjector<TalvenexFeatureGraphicViewPresenter> talvenexFeatureGraphicViewPresenterMembersInjector;

  private MembersInjector<DashboardCompactViewPresenter> dashboardCompactViewPresenterMembersInjector;

  private MembersInjector<DashboardConnectedCarWidgetViewHolderPresenter>
      dashboardConnectedCarWidgetViewHolderPresenterMembersInjector;

  private MembersInjector<TALVENEXManager> talveNexManagerMembersInjector;

  private MembersInjector<AuthenticationInvalidatedDialog>
      authenticationInvalidatedDialogMembersInjector;

  private MembersInjector<FeatureNeedsLoginDialogFragment>
      featureNeedsLoginDialogFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked that both
   * modules are present.
   */
  private DaggerNavigationControllerComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Providers are assigned before the injectors that use them, because each injector's create call
   * captures the provider field's value at that moment. Moving an injector above the providers it
   * takes would store null in it.
   */
  private void initialize(final Builder builder) {  
    // Eight of the nine bindings come from navigationControllerModule; only the deep-linking
    // controller uses deepLinkingModule.
    this.provideNavigationControllerProvider =
        DoubleCheck.provider(
            NavigationControllerModule_ProvideNavigationControllerFactory.create(
                builder.navigationControllerModule));
    this.provideSharedPermissionControllerProvider =
        DoubleCheck.provider(
            NavigationControllerModule_ProvideSharedPermissionControllerFactory.create(
                builder.navigationControllerModule));
    this.providePreferencesProvider =
        DoubleCheck.provider(
            NavigationControllerModule_ProvidePreferencesFactory.create(
                builder.navigationControllerModule));
    this.providesApplicationContextProvider =
        DoubleCheck.provider(
            NavigationControllerModule_ProvidesApplicationContextFactory.create(
                builder.navigationControllerModule));
    this.providesActionBarProvider =
        DoubleCheck.provider(
            NavigationControllerModule_ProvidesActionBarProviderFactory.create(
                builder.navigationControllerModule));
    this.provideDeepLinkingControllerProvider =
        DoubleCheck.provider(
            DeepLinkingModule_ProvideDeepLinkingControllerFactory.create(
                builder.deepLinkingModule));
    this.providesSubAppNavigationHelperDelegateProvider =
        DoubleCheck.provider(
            NavigationControllerModule_ProvidesSubAppNavigationHelperDelegateFactory.create(
                builder.navigationControllerModule));
    this.provideSharedNavigationControllerProvider =
        DoubleCheck.provider(
            NavigationControllerModule_ProvideSharedNavigationControllerFactory.create(
                builder.navigationControllerModule));
    this.providesActivityProvider =
        DoubleCheck.provider(
            NavigationControllerModule_ProvidesActivityProviderFactory.create(
                builder.navigationControllerModule));
    // SharedActivity's injector is built before the drawer activity's, because that one takes it
    // as its supertype step.
    this.sharedActivityMembersInjector =
        SharedActivity_MembersInjector.create(
            provideSharedNavigationControllerProvider,
            provideSharedPermissionControllerProvider,
            providesActivityProvider);
    // The drawer activity receives NavigationController, a cached binding separate from the
    // SharedNavigationController one given to SharedActivity, since the two come from different
    // module methods.
    this.drawerNavigationActivityMembersInjector =
        DrawerNavigationActivity_MembersInjector.create(
            sharedActivityMembersInjector,
            provideNavigationControllerProvider,
            providesActionBarProvider,
            providePreferencesProvider,
            provideDeepLinkingControllerProvider);
    // The noOp supertype injector means WizardFragment's superclass gets no fields set here; only
    // the navigation controller and preferences are assigned.
    this.wizardFragmentMembersInjector =
        WizardFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider,
            providePreferencesProvider);
    // DashboardFragment has nothing to inject, so its inject call leaves the fragment unchanged.
    this.dashboardFragmentMembersInjector = MembersInjectors.noOp();
    // The compact dashboard types use the shared navigation controller binding rather than
    // NavigationController.
    this.dashboardCompactFragmentMembersInjector =
        DashboardCompactFragment_MembersInjector.create(provideSharedNavigationControllerProvider);
    this.talvenexFeatureGraphicViewPresenterMembersInjector =
        TalvenexFeatureGraphicViewPresenter_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider,
            providesApplicationContextProvider,
            providePreferencesProvider);
    this.dashboardCompactViewPresenterMembersInjector =
        DashboardCompactViewPresenter_MembersInjector.create(
            provideSharedNavigationControllerProvider,
            providesApplicationContextProvider);
    this.dashboardConnectedCarWidgetViewHolderPresenterMembersInjector =
        DashboardConnectedCarWidgetViewHolderPresenter_MembersInjector.create(
            MembersInjectors.noOp(), provideSharedNavigationControllerProvider);
    // Takes no supertype injector, so only TALVENEXManager's own fields are set.
    this.talveNexManagerMembersInjector =
        TALVENEXManager_MembersInjector.create(
            providesApplicationContextProvider,
            providePreferencesProvider,
            provideNavigationControllerProvider);
    this.authenticationInvalidatedDialogMembersInjector =
        AuthenticationInvalidatedDialog_MembersInjector.create(
            MembersInjectors.noOp(), provideNavigationControllerProvider);
    this.featureNeedsLoginDialogFragmentMembersInjector =
        FeatureNeedsLoginDialogFragment_MembersInjector.create(provideSharedNavigationControllerProvider);
  }

  /**
   * Each getter calls get() on a cached provider, so repeated calls return the same object that
   * was set into injected fields.
   */
  @Override
  public NavigationController getNavigationController() {  
    return provideNavigationControllerProvider.get();
  }

  @Override
  public SharedPermissionController getSharedPermissionController() {  
    return provideSharedPermissionControllerProvider.get();
  }

  @Override
  public TALVENEXPreferences getPreferences() {  
    return providePreferencesProvider.get();
  }

  @Override
  public Context getContext() {  
    return providesApplicationContextProvider.get();
  }

  @Override
  public ActionBarProvider getActionBarProvider() {  
    return providesActionBarProvider.get();
  }

  @Override
  public DeepLinkingController getDeepLinkingController() {  
    return provideDeepLinkingControllerProvider.get();
  }

  @Override
  public SubAppNavigationHelperDelegate getSubappNavigationControllerDelegate() {  
    return providesSubAppNavigationHelperDelegateProvider.get();
  }

  /**
   * Runs the SharedActivity injection first and then sets the drawer activity's own fields,
   * through the injector built in initialize.
   */
  @Override
  public void inject(DrawerNavigationActivity drawerNavigationActivity) {  
    drawerNavigationActivityMembersInjector.injectMembers(drawerNavigationActivity);
  }

  @Override
  public void inject(WizardFragment wizardFragment) {  
    wizardFragmentMembersInjector.injectMembers(wizardFragment);
  }

  @Override
  public void inject(DashboardFragment dashboardFragment) {  
    // The no-op injector passes the fragment through without writing any field.
    dashboardFragmentMembersInjector.injectMembers(dashboardFragment);
  }

  @Override
  public void inject(DashboardCompactFragment dashboardFragmentCompact) {  
    dashboardCompactFragmentMembersInjector.injectMembers(dashboardFragmentCompact);
  }

  @Override
  public void inject(TalvenexFeatureGraphicViewPresenter talvenexFeatureGraphicViewPresenter) {  
    talvenexFeatureGraphicViewPresenterMembersInjector.injectMembers(talvenexFeatureGraphicViewPresenter);
  }

  @Override
  public void inject(DashboardCompactViewPresenter dashboardCompactViewPresenter) {  
    dashboardCompactViewPresenterMembersInjector.injectMembers(dashboardCompactViewPresenter);
  }

  @Override
  public void inject(
      DashboardConnectedCarWidgetViewHolderPresenter
          dashboardConnectedCarWidgetViewHolderPresenter) {  
    dashboardConnectedCarWidgetViewHolderPresenterMembersInjector.injectMembers(
        dashboardConnectedCarWidgetViewHolderPresenter);
  }

  @Override
  public void inject(TALVENEXManager talveNexManager) {  
    talveNexManagerMembersInjector.injectMembers(talveNexManager);
  }

  @Override
  public void inject(AuthenticationInvalidatedDialog authenticationInvalidatedDialog) {  
    authenticationInvalidatedDialogMembersInjector.injectMembers(authenticationInvalidatedDialog);
  }

  @Override
  public void inject(FeatureNeedsLoginDialogFragment featureNeedsLoginDialogFragment) {  
    featureNeedsLoginDialogFragmentMembersInjector.injectMembers(featureNeedsLoginDialogFragment);
  }

  /**
   * The Builder collects the two modules. Setters reject null at once and build rejects a module
   * never set, so both failures surface before any provider is created.
   */
  public static final class Builder {
    private NavigationControllerModule navigationControllerModule;

    private DeepLinkingModule deepLinkingModule;

    private Builder() {  
    }

    public NavigationControllerComponent build() {  
      // An IllegalStateException here means a setter was never called; a null argument to a setter
      // fails earlier with a NullPointerException.
      if (navigationControllerModule == null) {
        throw new IllegalStateException("navigationControllerModule must be set");
      }
      if (deepLinkingModule == null) {
        throw new IllegalStateException("deepLinkingModule must be set");
      }
      return new DaggerNavigationControllerComponent(this);
    }

    /**
     * Calling a setter again replaces the earlier module; each setter returns this so calls can be
     * chained.
     */
    public Builder navigationControllerModule(NavigationControllerModule navigationControllerModule) {  
      if (navigationControllerModule == null) {
        throw new NullPointerException("navigationControllerModule");
      }
      this.navigationControllerModule = navigationControllerModule;
      return this;
    }

    public Builder deepLinkingModule(DeepLinkingModule deepLinkingModule) {  
      if (deepLinkingModule == null) {
        throw new NullPointerException("deepLinkingModule");
      }
      this.deepLinkingModule = deepLinkingModule;
      return this;
    }
  }
}
