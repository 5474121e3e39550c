/*
 * Process-wide singleton that starts up the app's services and reacts to app-level events. On
 * construction it takes its Context, preferences and optional NavigationController from the
 * registered component, then joins the application bus. onCreate must run before the other
 * instance methods that use mContext or mPreferences. It records the first run, hooks
 * authentication invalidation to a dialog, and sets up Firebase, analytics, preferences, live
 * status, push and widgets in that order. It also fans out low-memory events, keeps push
 * registration in step with user changes, and persists an installation id.
 */
package at.talvenex.android.manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import at.talvenex.android.DependencyManager;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.manager.appwidget.TALVENEXAppWidgetManager;
import at.talvenex.android.manager.push.IORPushListenerImpl;
import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.android.menu.NavigationController;
import at.talvenex.android.menu.NavigationControllerComponent;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.masterdata.MasterData;
import at.talvenex.baseassistance.backend.push.PushEngine;
import at.talvenex.baseshared.apprating.AppRatingEngine;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.OnMemoryWarningEvent;
import at.talvenex.core.user.UserEngine;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappsites.backend.engines.SitesEngine;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine;
import at.talvenex.subapptrafficreporter.backend.TrafficReportEngine;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.zalroto.common.log.Log;
import com.zalroto.common.utils.Strings;
import com.zalroto.push.ORPush;
import com.zalroto.push.ORPushConfig;
import com.squareup.otto.Subscribe;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;

import pepper.android.content.SharedPreferences;

public class TALVENEXManager {

	private static TALVENEXManager sInstanceHolder;

	/**
	 * Lazy and synchronized, so concurrent first calls still create only one instance, and that
	 * instance is never replaced.
	 */
	public static synchronized TALVENEXManager getInstance() {
		if(sInstanceHolder == null) {
			sInstanceHolder = new TALVENEXManager();
		}

		return sInstanceHolder;
	}

	private boolean mIsFirstRun = false;

	/**
	 * private constructor required for singleton purposes
      */
	private TALVENEXManager() {
		// Injection happens only if a NavigationControllerComponent is registered before the first
		// getInstance call. Otherwise mContext and mPreferences stay null, and onCreate cannot
		// run.
		Object componentObject = DependencyManager.getComponent(NavigationControllerComponent.class.getName());
		if (componentObject instanceof NavigationControllerComponent) {
			((NavigationControllerComponent) componentObject).inject(this);
		}

		// Registering on the bus is what delivers UserStateChangedEvent to onUserStateChanged. The
		// singleton is never unregistered.
		BusProvider.sApplicationBus.register(this);
	}

	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	public void onCreate() {
		// mIsFirstRun becomes true only in the process that finds the stored flag unset. The flag
		// is saved right away, so later process starts report false.
		if (!mPreferences.getAppStartedOnce()) {
			Log.i(this, "First App start detected");
			mIsFirstRun = true;
			mPreferences.setAppStartedOnce();
		}

		// When invalidation fires, the dialog is shown only if a navigation controller was
		// injected. Otherwise the event has no visible effect.
		UserEngine.getInstance().setAuthenticationInvalidatedListener(new UserEngine.AuthenticationInvalidatedListener() {
			@Override
			public void onAuthenticationInvalidated() {
				if (mNavigationController != null) {
					AuthenticationInvalidatedDialog dialog = AuthenticationInvalidatedDialog.newInstance();
					mNavigationController.showDialogFragment(dialog, "AuthenticationInvalidatedDialog");
				}
			}
		});

		// The Firebase app is built from the string resources and set up here, before
		// AnalyticsManager.onCreate runs.
		FirebaseOptions.Builder builder = new FirebaseOptions.Builder()
			.setApplicationId(mContext.getString(R.string.google_app_id))
			.setApiKey(mContext.getString(R.string.google_api_key));

		FirebaseApp.initializeApp(mContext, builder.build());

		AnalyticsManager.getInstance().onCreate(mContext);
		AnalyticsManager.getInstance().getAnalyticsHelper().trackUserState(UserEngine.getInstance().getCurrentUser());

		VersionMigrator.getInstance().setupPreferences();

        AssistanceEngine.getInstance().requestLiveStatusUpdate(null);

		ORPushConfig orPushConfig = new ORPushConfig();
		orPushConfig.applicationKey = "YOUR_ORPUSH_APPLICATION_KEY";
		orPushConfig.senderId = mContext.getString(R.string.gcm_defaultSenderId);
		orPushConfig.shouldRegisterAtORPushBackend = false;
		orPushConfig.channedId = mContext.getString(R.string.talvenex__notification_channel_id);
		orPushConfig.channelName = mContext.getString(R.string.talvenex__notification_channel_name);
		orPushConfig.context = mContext;
		// Tapping a push notification opens DrawerNavigationActivity.
		orPushConfig.notificationIntent = new Intent(mContext, DrawerNavigationActivity.class);
		orPushConfig.listener = new IORPushListenerImpl(mContext);

		ORPush.instance().setConfig(orPushConfig);
		ORPush.instance().registerEndpoint();

		TALVENEXAppWidgetManager.getInstance().onCreate();
    }

	public void onStart() {
		AppRatingEngine.getInstance().appOpened();
	}

	/**
	 * If includeNavigation is true, mNavigationController must not be null, because it is used
	 * without a check. The event carries the current fragment tag, or null when navigation is
	 * excluded.
	 */
	public void dispatchLowMemoryEvent(boolean includeNavigation) {
		String currentFragmentTag = null;
        String backstackBaseFragmentTag = null;

        if (includeNavigation) {
            currentFragmentTag = mNavigationController.getCurrentFragmentTag();
            backstackBaseFragmentTag = mNavigationController.getBackStackBaseFragmentTag();
        }

		BusProvider.sApplicationBus.post(new OnMemoryWarningEvent(currentFragmentTag));

        // SmartConnect is notified in these cases. With navigation and a base tag of
        // SMART_CONNECT_ENTRY_POINT_FRAGMENT_TAG, it is skipped. With any other non-null base tag,
        // it is notified. With a null base tag, it is skipped. Without navigation, it is always
        // notified.
        if (includeNavigation) {
            if (backstackBaseFragmentTag != null) {
                if (!backstackBaseFragmentTag.equals("SMART_CONNECT_ENTRY_POINT_FRAGMENT_TAG")) {
                    SmartConnectSubApp.INSTANCE.onLowMemoryEvent();
                }
            }
        }
        else {
            SmartConnectSubApp.INSTANCE.onLowMemoryEvent();
        }
	}

	@Inject
	Context mContext;

	@Inject
	TALVENEXPreferences mPreferences;

	/**
	 * nullable!
	 */
	@Inject
	@Nullable
	NavigationController mNavigationController;

	/**
	 * If a push registration id already exists, the backend registration is checked for the new
	 * user state. If the id is null or empty, endpoint registration is requested again.
	 */
	@Subscribe
	public void onUserStateChanged(UserEngine.UserStateChangedEvent event) {
		if (Strings.isNeitherNullNorEmpty(ORPush.instance().getRegistrationId())) {
			PushEngine.getInstance().ensurePushRegistrationIfRegIdValid();
		}
		else {
			ORPush.instance().registerEndpoint();
		}
	}

	private boolean mShowLicenceDialog = false;

	/**
	 * Reset all data on disk and memory
	 * Initializes with the default values
	 *
	 */
	private void reset() {

		// Engines are reset first. Afterwards the two preference entries are set back: the
		// dashboard club card is shown again and the stored environment is removed.
		UserEngine.getInstance().reset();
		MasterData.getInstance().reset();

		FuelEngine.getInstance().reset();
		SitesEngine.getInstance().reset();
		TrafficEngine.getInstance().reset();
		TrafficReportEngine.getInstance().reset();
		AssistanceEngine.getInstance().reset();
		ParkingEngine.getInstance().reset();

		mPreferences.setDashboardShowClubcard(true);
		mPreferences.removeEnvironment();
	}

	/**
	 *
	 * @return true on first run
	 */
	public boolean isFirstRun() {
		return mIsFirstRun;
	}

	private static final String sApplicationUUIDPreferencesKey = "sApplicationUUIDPreferencesKey";

	/**
	 * Deprecated: always returns the same value.
	 *
	 * @return a constant
	 */
	@Deprecated
	public static String getDeviceId() {
		return "no_uuid";
	}

	/**
	 * The UUID is created on the first call and saved with commit, which writes synchronously.
	 * Later calls, even after a restart, return the same value. Synchronization stops two
	 * concurrent first calls on this instance from saving different ids.
	 */
	public synchronized String getInstallationId() {
		SharedPreferences sp = SharedPreferences.getApplicationPreferences(mContext);

		String installationId = sp.getString(sApplicationUUIDPreferencesKey, null);

		if(installationId == null) {
			installationId = UUID.randomUUID().toString();

			sp.edit().putString(sApplicationUUIDPreferencesKey, installationId).commit();
		}

		return installationId;
	}
}
