/*
 * Application class that builds the app's dependency graph in onCreate and serves a Mortar root
 * scope through getSystemService. onCreate creates one Gson, persistence helper, preferences
 * object, activity provider wrapper and navigation controller, and passes these same instances
 * into the common, core, shared, analytics, assistance and live status setup. The resulting
 * components are handed to AssistanceDependencyManager, and getComponent reads the live status
 * component back from it by class name. The root scope holds a single PresenterCache, which
 * LiveStatusBaseFragment looks up by class name to keep presenters across fragment instances.
 */
package at.talvenex.livestatusfeature;

import android.content.Context;
import android.content.Intent;

import at.talvenex.android.analytics.AnalyticsComponent;
import at.talvenex.android.analytics.AnalyticsComponentBuilder;
import at.talvenex.android.analytics.AnalyticsTracker;
import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.AssistanceModuleComponent;
import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.ClientInfo;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.SharedComponent;
import at.talvenex.baseshared.SharedComponentBuilder;
import at.talvenex.baseshared.activityprovider.ActivityProviderWrapper;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationControllerImpl;
import at.talvenex.core.CoreComponent;
import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.msg.MSGApiClientInfo;
import at.talvenex.livestatusfeature.accessibility.DefaultAssistanceAccessibilityFocusNavigator;
import at.talvenex.livestatusfeature.actionbarprovider.LiveStatusActionBarProvider;
import at.talvenex.livestatusfeature.backend.LiveStatusGson;
import at.talvenex.livestatusfeature.googleplaces.GooglePlacesApiKeyProviderImpl;
import at.talvenex.livestatusfeature.urls.LiveStatusUrlContainer;

import com.google.gson.Gson;
import com.zalroto.common.CommonComponent;
import com.zalroto.common.CommonComponentBuilder;
import com.zalroto.common.intentfiltering.SimpleClientIntentFilter;
import com.zalroto.common.log.Log;
import com.zalroto.common.macros.Macros;

import mortar.MortarScope;

import pepper.android.app.Application;

public class LiveStatusApplication extends Application {


  private MortarScope rootScope;

  static {
    // Runs when the class loads, before onCreate, so logging during setup already carries this
    // tag.
    Log.setLogTag("Nothilfe-Assistent");
  }

  public static LiveStatusComponent getComponent() {
    // Expects the component to be registered under its class name; onCreate passes it to
    // buildDependencyTree.
    return (LiveStatusComponent) AssistanceDependencyManager.getComponent(LiveStatusComponent.class.getName());
  }

  @Override
  public void onCreate() {
    super.onCreate();

    final Context applicationContext = getApplicationContext();

    // common lib
    final CommonComponent mCommonComponent = CommonComponentBuilder.buildWith(applicationContext);
    // Gson is created first because the persistence helper, core component and assistance module
    // all take this same instance.
    Gson gson = LiveStatusGson.createLiveStatusGson();
    final DataPersistanceHelper mPersistanceHelper = new DataPersistanceHelper(applicationContext, gson);

    // Depends on the persistence helper and is reused by the core, analytics and assistance setup.
    final AssistancePreferences assistancePreferences = new AssistancePreferences(applicationContext, mPersistanceHelper);


    final CoreComponent mCoreComponent = CoreComponentBuilder.buildWith(applicationContext, gson,
      new MSGApiClientInfo(Macros.getInstance().getClientName(), Macros.getInstance().getClientVersion(), Macros.getInstance().getDeviceType()), new LiveStatusUrlContainer(), mPersistanceHelper, assistancePreferences);

    // One wrapper and one navigation controller are passed to every consumer below, so they all
    // work on the same two objects.
    final ActivityProviderWrapper activityProviderWrapper = new ActivityProviderWrapper();
    final SharedNavigationControllerImpl navigationController = new SharedNavigationControllerImpl();

    final SharedComponent sharedComponent = SharedComponentBuilder.buildWith(applicationContext,
      navigationController, mPersistanceHelper, activityProviderWrapper, new GooglePlacesApiKeyProviderImpl());

    final AnalyticsTracker tracker = new AnalyticsTracker(applicationContext, activityProviderWrapper);
    final AnalyticsComponent analyticsComponent = AnalyticsComponentBuilder.buildWith(applicationContext, assistancePreferences, tracker, activityProviderWrapper);

    final ClientInfo clientInfo = new ClientInfo();
    clientInfo.setInstallationId(clientInfo.getInstallationId());

    // Intent filter for ACTION_VIEW built from the two given strings; it is handed to the
    // assistance module.
    final SimpleClientIntentFilter clientIntentFilter = new SimpleClientIntentFilter("talvenex", "app", Intent.ACTION_VIEW);

    final DefaultAssistanceAccessibilityFocusNavigator accessibilityFocusNavigator = new DefaultAssistanceAccessibilityFocusNavigator();


    final AssistanceModule assistanceModule = new AssistanceModule(applicationContext.getApplicationContext(),
      clientIntentFilter,
      navigationController,
      new LiveStatusActionBarProvider(activityProviderWrapper),
      clientInfo,
      gson,
      assistancePreferences,
      mPersistanceHelper,
      sharedComponent.getSharedPermissionController(),
      activityProviderWrapper,
      accessibilityFocusNavigator);

    // Both components are built from the same AssistanceModule, so they receive the same objects
    // it was given.
    final AssistanceModuleComponent mAssistenceModuleComponent = AssistanceModuleSubApp.buildWith(assistanceModule);
    final LiveStatusComponent mLiveStatusComponent = LiveStatusSubApp.buildWith(assistanceModule);
    mLiveStatusComponent.getActionBarProvider();

    // Registers every component built above; getComponent reads the live status one back from
    // here.
    AssistanceDependencyManager.buildDependencyTree(mAssistenceModuleComponent,
      mCommonComponent,
      analyticsComponent,
      mCoreComponent,
      sharedComponent,
      mLiveStatusComponent);
  }

  @Override
  public Object getSystemService(final String name) {
    super.getSystemService(name);
    // Built lazily on the first lookup and kept in the field, so one PresenterCache lives as long
    // as this application object.
    if (rootScope == null) {
      rootScope = MortarScope.buildRootScope().withService(PresenterCache.class.getName(), new PresenterCache()).build(getScopeName());
    }

    // Names the scope holds are served from it; any other name, such as a platform service, goes
    // to the normal lookup.
    if (rootScope.hasService(name)) {
      return rootScope.getService(name);
    } else {
      return super.getSystemService(name);
    }
  }

  private String getScopeName() {
    return this.getClass().getName();
  }

  @Override
  public String getAppCenterId() {
    // Returns one id when the app runs under the feature package name and the other id for any
    // other package.
    if (getPackageName().equals("at.talvenex.livestatusfeature")) {
      return "APP_CENTER_ID_FEATURE_PLACEHOLDER";
    } else {
      return "APP_CENTER_ID_PLACEHOLDER";
    }
  }
}
