/*
 * Runs the main screen: a drawer menu beside a content container whose fragments are switched
 * through an injected navigation controller. onCreate gets its dependencies from a Mortar scope
 * that getSystemService serves, registers the menu sections and items with the shared MenuManager,
 * and wires the drawer toggle. onStart picks the first content (a live status link, the wizard or
 * the dashboard) and starts the user data refresh, the permission prompt and the licence check.
 * Between onResume and onPause the activity is on the application bus, holds two push receivers
 * and runs a chain of static location listeners, each holding it only weakly, that ends in
 * LocationChangedEvent posts. User, live status and drawer events re-check the connected-car item
 * and refresh the menu, and leaving the wizard through setContentFragment runs the prompts it held
 * back and unlocks the drawer.
 */
package at.talvenex.android.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.talvenex.TrafficPushBroadcastReceiver;
import at.talvenex.android.DependencyManager;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.common.view.tips.TipOverlayImageView;
import at.talvenex.android.deeplinking.DeepLinkingController;
import at.talvenex.android.util.LicenceAgreementCheckDialog;
import at.talvenex.android.dialog.LocationPermissionRationaleDialog;
import at.talvenex.android.manager.TALVENEXManager;
import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.manager.WizardHelper;
import at.talvenex.android.menu.view.TalvenexFeatureGraphicViewPresenter;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.android.wizard.WizardFragment;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.push.PushEngine;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.fragment.FragmentOnBackPressedListener;
import at.talvenex.baseshared.helper.IntentHelper;
import at.talvenex.baseshared.licenseagreement.LicenceAgreementEngine;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.LocationChangedEvent;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.livestatusfeature.LiveStatusBaseFragment;
import at.talvenex.menu.analytics.MenuAnalyticsHelper;
import at.talvenex.menu.analytics.MenuAnalyticsHelperImpl;
import at.talvenex.menu.feedback.FeedbackActivity;
import at.talvenex.menu.manager.MenuManager;
import at.talvenex.menu.models.MenuHeaderDelegate;
import at.talvenex.menu.models.MenuItem;
import at.talvenex.menu.models.MenuItemImpl;
import at.talvenex.menu.models.MenuSectionImpl;
import at.talvenex.menu.views.AssistanceMenuItemView;
import at.talvenex.menu.views.TalvenexMenuItemView;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;
import at.talvenex.poi.favoriteserrorcontroller.FavoritesErrorController;
import at.talvenex.settings.account.SettingsAccountNavigationControllerDelegate;
import at.talvenex.settings.root.SettingsRootFragment;
import at.talvenex.shared.fragment.WebViewFragement;
import at.talvenex.subappassistance.AssistancePushBroadcastReceiver;
import at.talvenex.subappassistance.root.AssistanceRootFragment;
import at.talvenex.subappconnectedcar.SmartConnectSubApp;
import at.talvenex.subappfuel.FuelPOIController;
import at.talvenex.subappmyoeamtc.featuregraphic.TalvenexFeatureGraphicView;
import at.talvenex.subappnews.newsfragment.NewsListFragment;
import at.talvenex.subappparking.ParkingPOIController;
import at.talvenex.subapppartners.PartnersPOIController;
import at.talvenex.subapppartners.PartnersPOIDetailsController;
import at.talvenex.subappsites.SitesPOIController;
import at.talvenex.subapptraffic.TrafficPOIController;
import at.talvenex.subapptrafficreporter.fragment.TrafficReporterCausesFragment;
import at.talvenex.subappvao.VAOSubApp;
import at.talvenex.subappvao.analytics.VaoAnalyticsHelper;
import at.talvenex.subappvao.analytics.VaoAnalyticsHelperImpl;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zalroto.push.ORPush;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import dashboard.DashboardFragment;
import dashboard.favorites.FavoritesPOIController;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.bundler.BundleServiceRunner;

import pepper.android.location.LocationModule;
import pepper.android.os.BundleWrapper;

import retrofit.RetrofitError;

public class DrawerNavigationActivity extends SharedActivity {

	/**
	 * Extra read by checkAndShowPartnerIdentifierFromIntent; a non-null value opens that partner's
	 * details, and the extra is removed first so a later resume does not open them again.
	 */
	public static final String INTENT_KEY__PARTNER_IDENTIFIER__STRING = "INTENT_KEY__PARTNER_IDENTIFIER__STRING";

	/**
	 * The four injected fields are filled by navigationControllerComponent.inject at the very
	 * start of onCreate, before super.onCreate, so every later step of the lifecycle may use them.
	 */
	@Inject
	ActionBarProvider mActionBarProvider;

	@Inject
	NavigationController mNavigationController;

	@Inject
	DeepLinkingController mDeepLinkingController;

	@Inject
	TALVENEXPreferences mPreferences;

	private DrawerLayout vDrawerLayout;

	/**
	 * Both push receivers live as long as the activity; onCreate hands each a weak reference to
	 * it, onResume registers them and onPause unregisters them, so they only receive while the
	 * activity is in the foreground.
	 */
	private AssistancePushBroadcastReceiver mAssistancePushBroadcastReceiver = new AssistancePushBroadcastReceiver();

	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout.DrawerListener mDrawerListener;

	/**
	 * Kept apart from the view so that a lockDrawer or unLockDrawer call made before onCreate has
	 * found vDrawerLayout is not lost; onCreate applies the stored mode as soon as the layout
	 * exists.
	 */
	private int mRequestedDrawerLockMode = DrawerLayout.LOCK_MODE_UNLOCKED;

	/**
	 * Assigned at the end of onCreate; its users, the drawer-open callback and openMenu, only run
	 * after creation has finished.
	 */
	private MenuAnalyticsHelper mAnalyticsHelper;
	private TrafficPushBroadcastReceiver mTrafficPushBroadcastReceiver =
			new TrafficPushBroadcastReceiver();

	/**
	 * Handler for the delayed garbage collection passes started in onTrimMemory; each GCRunnable
	 * pass replaces it and the last pass sets it to null.
	 */
	private Handler mGCHandler;
	private View vDrawer;
	private View vClubcardRevealingView;
	/**
	 * Set when a reveal starts and cleared in its end callback; while it is set, a further
	 * showClubcard call only cancels the running reveal instead of starting a second one.
	 */
	private SupportAnimator mClubcardAnimator;
	private TipOverlayImageView vTooltipView;
	/**
	 * Same toggle rule as mClubcardAnimator, but this one is also cleared when the reveal is
	 * cancelled, so the next showTip after a cancel starts afresh.
	 */
	private SupportAnimator mTooltipAnimator;

	/**
	 * Created lazily by the first startLocationListener; stopLocationListener relies on it, which
	 * holds because onResume always starts the listener before onPause can stop it.
	 */
	private LocationModule mLocationModule;
	/**
	 * Hold whichever update listeners are currently requested so stopLocationListener can remove
	 * them; the static listener classes write these fields when they switch requests.
	 */
	private LocationModule.LocationListener mInstantLocationListener;
	private LocationModule.LocationListener mFollowUpLocationListener;
	/**
	 * Last fix passed to handleNewLocation, returned by produceLocation; it stays null until the
	 * first fix arrives.
	 */
	private Location mCurrentLocation;

	/**
	 * Outcome of the latest settings check: true only when the settings task succeeded, false
	 * after a failed task or a settings error.
	 */
	boolean mLocationEnabled;
	private PendingResult<LocationSettingsResult> mCurrentLocationSettingsPendingResult;
	private LocationModule.LocationSettingsListener mLocationSettingsListener;

	/**
	 * Short-lived request asking for a fix every 1000 ms at balanced power; it stays active only
	 * until InstantLocationListener receives its first fix.
	 */
	private LocationRequest mInstantLocationRequest = new LocationRequest()
			.setInterval(1000)
			.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	/**
	 * Long-running request: nominally one update per 60000 ms, never faster than one per 1000 ms,
	 * and only after a move of at least 100 m, so a device standing still gets few updates.
	 */
	private LocationRequest mFollowUpLocationRequest = new LocationRequest()
			.setInterval(60000)
			.setFastestInterval(1000)
			.setSmallestDisplacement(100)
			.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

	/**
	 * Matched in onRequestPermissionsResult; results with any other code are passed to the
	 * superclass.
	 */
	public static final int sLocationPermissionRequestCode = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The component comes from this class's getSystemService override, which builds the Mortar
		// scope on first use; injection and menu setup run before super.onCreate so the
		// superclass's creation code already sees filled fields and a registered menu.
		NavigationControllerComponent navigationControllerComponent = (NavigationControllerComponent) getSystemService(NavigationControllerComponent.class.getName());
		navigationControllerComponent.inject(this);

		// Points the navigation controller at this activity as fragment host; onResume repeats the
		// call and onDestroy clears it, so the controller follows whichever instance was most
		// recently created or resumed.
		mNavigationController.setFragmentNavigationActivity(this);

		// Only the wrapper implementation is told about this activity; onDestroy sets it back to
		// null so the wrapper does not keep a destroyed activity.
		if (mActionBarProvider instanceof ActionBarProviderWrapper) {
			((ActionBarProviderWrapper) mActionBarProvider).setDrawerNavigationActivity(this);
		}

		// setupMenu empties MenuManager before registering, so a recreated activity rebuilds the
		// menu instead of adding every item a second time.
		setupMenu();

		super.onCreate(savedInstanceState);

		// Weak references let the receivers reach the activity without keeping it alive after it
		// is destroyed.
		mAssistancePushBroadcastReceiver.setActivity(new WeakReference<SharedActivity>(this));
		mTrafficPushBroadcastReceiver.setActivity(new WeakReference<SharedActivity>(this));
		vDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Applies any lock mode requested before the layout existed, for example a lockDrawer call
		// during injection or superclass setup.
		vDrawerLayout.setDrawerLockMode(mRequestedDrawerLockMode);
		vDrawer = findViewById(R.id.left_drawer);

		vClubcardRevealingView = findViewById(R.id.main__clubcard_revealing_view);
		vTooltipView = (TipOverlayImageView) findViewById(R.id.main__tip_reverse_revealing_view);

		mDrawerToggle = new ActionBarDrawerToggle(this,                    //Host activity
				vDrawerLayout, //DrawerLayout object
				R.string.navigation_drawer_open,    //Open description for accessibility
				R.string.navigation_drawer_close    //Close description for accessibility
		);

		mDrawerToggle.getDrawerArrowDrawable().setColorFilter(
				getResources().getColor(R.color.talvenex_magic_black), PorterDuff.Mode.SRC_ATOP);

		// Every callback is forwarded to the toggle so the drawer indicator animates with the
		// drawer; opening also tracks the launcher page, asks for a fresh live status and posts an
		// open event, closing posts a closed event, and both events end in
		// onDrawerStateChangedEvent.
		mDrawerListener = new DrawerLayout.DrawerListener() {
			public void onDrawerSlide(View view, float slideOffset) {
				mDrawerToggle.onDrawerSlide(view, slideOffset);
			}

			public void onDrawerOpened(View view) {
				mDrawerToggle.onDrawerOpened(view);

				mAnalyticsHelper.trackPageLauncher();

				// Requested with no callback; the assistance menu item reads the status token
				// again when the menu is refreshed.
				AssistanceEngine.getInstance().requestLiveStatusUpdate(null);

				BusProvider.sApplicationBus.post(new DrawerOpenCloseStateChangedEvent(true));
			}

			public void onDrawerClosed(View view) {
				mDrawerToggle.onDrawerClosed(view);
				BusProvider.sApplicationBus.post(new DrawerOpenCloseStateChangedEvent(false));
			}

			public void onDrawerStateChanged(int i) {
				mDrawerToggle.onDrawerStateChanged(i);
			}
		};
		// Home is enabled and syncState is called after the listener is set, so the indicator
		// matches the drawer's current position from the start.
		vDrawerLayout.setDrawerListener(mDrawerListener);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		mDrawerToggle.syncState();

		// Runs once here for a restored back stack; later changes arrive through
		// onBackStackChanged, registered just below.
		synchronizeDisplayHomeUp();

		getSupportFragmentManager().addOnBackStackChangedListener(this);
		mAnalyticsHelper = (MenuAnalyticsHelper) AnalyticsManager.getInstance()
				.getAnalyticsHelper(MenuAnalyticsHelperImpl.class);

	}

	@Override
	public int getLayoutId() {
		return R.layout.menu__navigation_activity;
	}

	@Override
	public ViewGroup getContentContainer() {
		return (ViewGroup) findViewById(R.id.content_container);
	}

	@Override
	public void onBackStackChanged() {
		synchronizeDisplayHomeUp();

		super.onBackStackChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onStart and onResume read the new intent's data and
		// extras, so deep links and partner identifiers delivered to a running activity are
		// handled.
		DrawerNavigationActivity.this.setIntent(intent);
	}

	@Override
	protected void onStart() {

		// The app manager is told about the start before the superclass's onStart runs.
		TALVENEXManager.getInstance().onStart();

		super.onStart();

		Intent intent = getIntent();

		if (intent == null) {

			Log.e("Intent onStart:", "NULL");

		} else {

			// Any data string containing "livestatus", in its path or its query, opens the live
			// status screen without a back stack entry; if the wizard must be shown, the wizard
			// set below replaces it.
			String url = intent.getDataString();

			Log.e("LINK:", url + "");

			if (url != null && url.contains("livestatus")) {

				LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate delegate = new LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate();
				ContentFragmentInfoImpl info = new ContentFragmentInfoImpl("sAssistanceLiveStatusBaseFragment", delegate, false);

				mNavigationController.setContentFragment(info);

			}

		}

		// The wizard takes precedence over everything; otherwise the dashboard is only set when no
		// content is shown yet, so returning from the background keeps the fragment the user was
		// on.
		if (WizardHelper.getInstance().shouldShowWizard()) {

			mNavigationController.setContentFragment(
					"sAppIdentifierWizard",
					SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
					false,
					true,
					new NavigationControllerDelegate() {
						@Override
						public Fragment createNewFragment(String s) {
							return WizardFragment.newInstance();
						}

						@Override
						public void onPrepareFragment(String s, Fragment fragment) {

						}
					}
			);

		} else {

			if (mCurrentFragmentHolder == null) {
				// show dashboard content fragment as default fragment

				mNavigationController.setContentFragment(
						"sDashboardFragmentTag",
						null,
						false,
						true,
						new DashboardFragment.DashboardNavigationControllerDelegate()
				);

			}

		}

		// User data is refreshed only if more than 1000 ms passed since the last successful
		// refresh; for example a refresh stored at 10000 and a start at 10800 give 800 and skip
		// it. A failed fetch leaves the stored time unchanged, so the next start tries again.
		User user = UserEngine.getInstance().getCurrentUser();

		if (user != null) {
			long lastUserDataRefresh = new Date().getTime() - mPreferences.getLastUserDataRefresh();

			if (lastUserDataRefresh > 1000) {
				user.fetchUserData(EnumSet.of(User.UserUpdateOptions.INFO,
								User.UserUpdateOptions.CONNECTED_CAR,
								User.UserUpdateOptions.VEHICLES,
								User.UserUpdateOptions.CLUBCARD),
						new User.UserBasicCallback() {
							@Override
							public void success() {
								// Stores the time and posts UserInfoUpdatedEvent, which reaches
								// onUserInfoUpdated and refreshes the connected-car item and the
								// menu.
								mPreferences.setLastUserDataRefresh(new Date().getTime());
								BusProvider.sApplicationBus.post(new User.UserInfoUpdatedEvent());
							}

							@Override
							public void failure(RetrofitError error) {
							}
						});
			}
		}

		// While the wizard is showing the location prompt is held back; setContentFragment asks
		// instead when the wizard is left.
		if (!mCurrentFragmentHolder.getKey().equals("sAppIdentifierWizard")) {
			askForLocationPermissionIfNecessary();
		}

		// The licence check runs on every start; its callback suppresses the dialog while the
		// wizard is showing.
		checkLicenceAcceptNeededAndShowLicenceAgreementDialog();

		// Polling is paired with stopPollingForAssistanceStatus in onStop, so it runs only while
		// the activity is visible.
		AssistanceEngine.getInstance().startPollingForAssistanceStatus();
	}

	/**
	 * Builds the menu: section 0 holds the feature entries and section 1 the settings entries,
	 * each item registered in call order with its section index; most selection listeners call
	 * setContentFragment with no back stack entry and closing the drawer, so the chosen entry
	 * becomes the new root content.
	 */
	private void setupMenu() {

		// clear menu if necessary
		MenuManager.getInstance().clear();

		// register menu header delegate
		MenuManager.getInstance().registerMenuHeaderDelegate(new MenuHeaderDelegate() {

			@Override
			public View onCreateMenuHeaderView(Context context) {

				TalvenexFeatureGraphicView vView = new TalvenexFeatureGraphicView(context);

				TalvenexFeatureGraphicViewPresenter vPresenterDelegate = new TalvenexFeatureGraphicViewPresenter();

				vView.setPresenterDelegate(vPresenterDelegate);

				return vView;
			}
		});

		// register first section
		MenuSectionImpl mainSection = new MenuSectionImpl("menu__section_subapps");
		mainSection.setShowBottomDivider(true);

		MenuManager.getInstance().registerMenuSection(mainSection);


		// register menu item for dashboard fragment

		String dashboardTag = "sDashboardFragmentTag";
		// The dashboard entry uses the same tag and delegate as the default content in onStart and
		// the back-press fallback, so all three lead to the same fragment.
		String dashboardName = getApplicationContext().getString(R.string.menu_entry_dashboard);
		Drawable dashboardIcon = getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_dashboard);

		MenuItem dashboardMenuItem = new MenuItemImpl(
				dashboardTag,
				dashboardName,
				dashboardIcon,
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						mNavigationController.setContentFragment(
								"sDashboardFragmentTag",
								null,
								false,
								true,
								new DashboardFragment.DashboardNavigationControllerDelegate()
						);
					}
				});

		MenuManager.getInstance().registerMenuItem(dashboardMenuItem, 0);

		// The connected-car item is decided here for the current user and re-decided on every user
		// state or info event.
		checkAndRegisterConnectedCarMenuItem();

		MenuItem menuItemTraffic = new MenuItemImpl(
				"sSubAppIdentifierTraffic",
				getApplicationContext().getString(R.string.menu_entry_traffic),
				getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_traffic),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						mNavigationController.setContentFragment(
								"sSubAppIdentifierTraffic",
								null,
								false,
								true,
								new TrafficPOIController.TrafficNavigationControllerDelegate()
						);
					}
				});

		MenuManager.getInstance().registerMenuItem(menuItemTraffic, 0);

		MenuItem menuItemTrafficRep = new MenuItemImpl(
				"sSubAppIdentifierTrafficReporter",
				getApplicationContext().getString(R.string.menu_entry_traffic_reporter),
				getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_trafficreport),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem selectionListener) {
						mNavigationController.setContentFragment(
								"sSubAppIdentifierTrafficReporter",
								null,
								false,
								true,
								new TrafficReporterCausesFragment.TrafficReporterCausesNavigationControllerDelegate()
						);
					}
				});
		MenuManager.getInstance().registerMenuItem(menuItemTrafficRep, 0);

		// This entry has an extra drawable resource and bypasses the navigation controller:
		// selecting it tracks the start and then launches the separate public transport navigation
		// with no arguments.
		MenuItem menuItemVao = new MenuItemImpl(
				"sSubAppVAO",
				getApplicationContext().getString(R.string.menu_entry_vao_public_transport),
				getApplicationContext().getResources().getDrawable(R.drawable.vao__route_icon),
				R.drawable.vao__menu_entry_additional_icons,
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						((VaoAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(VaoAnalyticsHelperImpl.class)).trackSubappVAOGestarted();

						VAOSubApp.startTalnolorNavigation(null, null);
					}
				}
		);

		MenuManager.getInstance().registerMenuItem(menuItemVao, 0);

		MenuItem menuItemFuel = new MenuItemImpl(
				"sSubAppIdentifierFuel",
				getApplicationContext().getString(R.string.menu_entry_fuel),
				getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_fuel),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						mNavigationController.setContentFragment(
								"sSubAppIdentifierFuel",
								null,
								false,
								true,
								new FuelPOIController.FuelNavigationControllerDelegate()
						);
					}
				});

		MenuManager.getInstance().registerMenuItem(menuItemFuel, 0);

		MenuItem menuItemParking = new MenuItemImpl(
				"sSubAppIdentifierParking",
				getApplicationContext().getString(R.string.menu_entry_parking),
				getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_parking),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						mNavigationController.setContentFragment(
								"sSubAppIdentifierParking",
								null,
								false,
								true,
								new ParkingPOIController.ParkingNavigationControllerDelegate()
						);

					}
				});

		MenuManager.getInstance().registerMenuItem(menuItemParking, 0);

		MenuItem menuItemSites = new MenuItemImpl(
				"sSubAppIdentifierSites",
				getApplicationContext().getString(R.string.menu_entry_sites),
				getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_sites),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						mNavigationController.setContentFragment(
								"sSubAppIdentifierSites",
								null,
								false,
								true,
								new SitesPOIController.SitesNavigationControllerDelegate()
						);
					}
				});
		MenuManager.getInstance().registerMenuItem(menuItemSites, 0);

		// One item serves two states: with an assistance status token, selection opens the live
		// status screen, and without one it opens the assistance root.
		MenuItemImpl assistanceMenuItem = new MenuItemImpl(
				"sSubAppIdentifierAssistanceRootFragment",
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						if (AssistanceEngine.getInstance().getStatusToken() != null) {
							mNavigationController.setContentFragment("sAssistanceLiveStatusBaseFragment",
									null,
									false,
									true,
									new LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate()
							);
						} else {

							mNavigationController.setContentFragment(
									"sSubAppIdentifierAssistanceRootFragment",
									null,
									false,
									true,
									new AssistanceRootFragment.AssistanceRootNavigationControllerDelegate(true)
							);
						}
					}
				}, new MenuItem.ItemViewDelegate() {
			@Override
			public void onPrepareMenuItem(MenuItem menuItem) {

				if (menuItem instanceof MenuItemImpl) {

					String title;
					// Subtitle and icon start as null and 0 so the no-incident case clears them;
					// the item object is reused across refreshes, and without the reset an ended
					// incident's subtitle and icon would stay visible.
					String subTitle = null;

					int iconRes = 0;

					if (AssistanceEngine.getInstance().getStatusToken() != null) {

						title = getApplicationContext().getResources().getString(R.string.menu_entry_assistance_active_incident_title);
						subTitle = getApplicationContext().getResources().getString(R.string.menu_entry_assistance_subtitle);
						iconRes = R.drawable.menu__icon_open_incident;

					} else {

						title = getApplicationContext().getResources().getString(R.string.menu_entry_assistance_no_incident_title);

					}


					MenuItemImpl assistanceMenuItem = (MenuItemImpl) menuItem;

					assistanceMenuItem.setTitle(title);
					assistanceMenuItem.setSubTitle(subTitle);

					// An iconRes of 0 means no icon was chosen, so the icon is cleared instead of
					// loading a resource.
					if (iconRes != 0) {
						Drawable icon = getApplicationContext().getResources().getDrawable(iconRes);
						assistanceMenuItem.setIcon(icon);
					} else {
						assistanceMenuItem.setIcon(null);
					}

				}

			}

			@Override
			public View onCreateView(MenuItem menuItem, Context context) {
				return new AssistanceMenuItemView(context);
			}
		});

		MenuManager.getInstance().registerMenuItem(assistanceMenuItem, 0);

		MenuItemImpl menuPartner = new MenuItemImpl(
				"sSubAppIdentifierPartners",
				getApplicationContext().getResources().getString(R.string.menu_entry_partner),
				getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_partners),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						mNavigationController.setContentFragment(
								"sSubAppIdentifierPartners",
								null,
								false,
								true,
								new PartnersPOIController.PartnersNavigationControllerDelegate()
						);
					}
				});
		MenuManager.getInstance().registerMenuItem(menuPartner, 0);

		// mutate gives this item its own drawable state, so changes made to its icon do not spread
		// to other users of the same resource.
		MenuItemImpl menuFavorites = new MenuItemImpl(
				"sSubAppIdentifierFavorites",
				getApplicationContext().getResources().getString(R.string.menu_entry_favourites),
				getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_favorites).mutate(),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {

						User user = UserEngine.getInstance().getCurrentUser();

						// The user is checked again at selection time; without one the favourites
						// error controller handles the no-user error code instead of opening the
						// list.
						if (user != null) {
							mNavigationController.setContentFragment(
									"sSubAppIdentifierFavorites",
									null,
									false,
									true,
									new FavoritesPOIController.FavoritesNavigationControllerDelegate()
							);
						} else {
							FavoritesErrorController.getInstance().handleFavoriteManagerError(
									"sFavoritesErrorCodeNoUserAvailable",
									mNavigationController,
									null);
						}
					}
				}, new MenuItem.ItemViewDelegate() {
			@Override
			public void onPrepareMenuItem(MenuItem menuItem) {

				// Enabled only while a user is logged in; this is re-evaluated on every prepare,
				// so a login or logout shows once onUserStateChanged refreshes the menu.
				if (menuItem instanceof MenuItemImpl) {
					User user = UserEngine.getInstance().getCurrentUser();

					((MenuItemImpl) menuItem).setEnabled(user != null);

				}

			}

			@Override
			public View onCreateView(MenuItem menuItem, Context context) {
				return new TalvenexMenuItemView(context);
			}
		}
		);
		MenuManager.getInstance().registerMenuItem(menuFavorites, 0);


		MenuItemImpl menuTermineBuchen = new MenuItemImpl(
				"sSubAppIdentifierTermineBuchen",
				getString(R.string.menu_entry_terminebuchen),
				getResources().getDrawable(R.drawable.menu__icon_terminebuchen),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {

						User user = UserEngine.getInstance().getCurrentUser();

						// Without a user a login-needed dialog is shown under a fixed tag instead
						// of the booking web page.
						if (user != null) {

							mNavigationController.setContentFragment(
									"sSubAppIdentifierTermineBuchen",
									null,
									false,
									true,
									new NavigationControllerDelegate() {
										@Override
										public Fragment createNewFragment(String s) {
											// The web view gets a fixed title, the booking URL
											// from URLs and two false flags.
											return WebViewFragement.newInstance(
													"Termin buchen",
													URLs.getInstance().getTermineBuchenURL(),
													false,
													false
											);
										}

										@Override
										public void onPrepareFragment(String s, Fragment fragment) {

										}
									}
							);
						} else {

							FeatureNeedsLoginDialogFragment loginNeededDialog = FeatureNeedsLoginDialogFragment.newInstance(
                                    R.string.oeamtclib__terminebuchen_needs_login_dialog_feature_title,
                                    0
							);

							mNavigationController.showDialogFragment(
									loginNeededDialog,
									"termine_buchen_needs_login_dialog_fragment_tag"
							);
						}
					}
				}, new MenuItem.ItemViewDelegate() {
			@Override
			public void onPrepareMenuItem(MenuItem menuItem) {

				if (menuItem instanceof MenuItemImpl) {
					User user = UserEngine.getInstance().getCurrentUser();

					((MenuItemImpl) menuItem).setEnabled(user != null);

				}

			}

			@Override
			public View onCreateView(MenuItem menuItem, Context context) {
				return new TalvenexMenuItemView(context);
			}
		}
		);
		MenuManager.getInstance().registerMenuItem(menuTermineBuchen, 0);

		// The news list is created with a fixed feed URL and the entry's own title string.
		MenuItemImpl menuNews = new MenuItemImpl(
				"sSubAppIdentifierNews",
				getApplicationContext().getResources().getString(R.string.menu_entry_news),
				getApplicationContext().getResources().getDrawable(R.drawable.menu__icon_news),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {

						mNavigationController.setContentFragment(
								"sSubAppIdentifierNews",
								null,
								false,
								true,
								new NewsListFragment.NewsNavigationControllerDelegate(
										"https://www.talvenex.at/feeds/news",
										getApplicationContext().getResources().getString(R.string.menu_entry_news)
								)
						);
					}
				});
		MenuManager.getInstance().registerMenuItem(menuNews, 0);

		// register second section
		MenuSectionImpl settingsSection = new MenuSectionImpl("menu__section_settings");
		MenuManager.getInstance().registerMenuSection(settingsSection);

		// register menu item for feedback
		MenuItem feedbackItem = new MenuItemImpl(
				getApplicationContext().getResources().getString(R.string.identifier_sub_app_feedback),
				getApplicationContext().getResources().getString(R.string.menu_entry_feedback),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						// create feedback intent
						Intent feedbackIntent = new Intent(getApplicationContext(), FeedbackActivity.class);
						feedbackIntent.putExtra("INTENT_KEY__EMAIL_SUBJECT__STRING",
								getApplicationContext().getString(R.string.feedback__email_subject));
						mNavigationController.startActivity(feedbackIntent);

					}
				});
		MenuManager.getInstance().registerMenuItem(feedbackItem, 1);

		MenuItem settingsItem = new MenuItemImpl(
				SettingsRootFragment.sSubAppIdentifierSettingsRoot,
				getApplicationContext().getResources().getString(R.string.menu_entry_settings),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						mNavigationController.setContentFragment(SettingsRootFragment.sSubAppIdentifierSettingsRoot,
								null,
								false,
								true,
								new SettingsRootFragment.SettingsRootNavigationControllerDelegate());
					}
				});

		MenuManager.getInstance().registerMenuItem(settingsItem, 1);

		// Shows the terms of use page in a web view, titled with a string resource from the
		// settings module.
		MenuItem privacySettings = new MenuItemImpl(
				SettingsRootFragment.sSubAppIdentifierSettingsPrivacy,
				getApplicationContext().getResources().getString(R.string.menu_entry_licence_agreement),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {

						mNavigationController.setContentFragment(SettingsRootFragment.sSubAppIdentifierSettingsPrivacy,
								null,
								false,
								true,
								new NavigationControllerDelegate() {
									@Override
									public Fragment createNewFragment(String s) {
										return WebViewFragement.newInstance(
												at.talvenex.settings.R.string.menu_entry_licence_agreement,
												URLs.getInstance().getNutzungsbedingungenURL(),
												false,
												false
										);
									}

									@Override
									public void onPrepareFragment(String s, Fragment fragment) {

									}
								}
						);

					}
				});

		MenuManager.getInstance().registerMenuItem(privacySettings, 1);


		MenuItem talvenexAppsItem = new MenuItemImpl(
				getApplicationContext().getResources().getString(R.string.identifier_sub_app_talvenex_apps),
				getApplicationContext().getResources().getString(R.string.menu_entry_talvenex_apps),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						Intent goToMarket = null;
						// First tries the store app's market scheme; if no app resolves it, the
						// same intent is retried with the store's web search URL, and if that also
						// fails nothing happens.
						goToMarket = new Intent(Intent.ACTION_VIEW)
								.setData(Uri.parse("market://search?q=pub:ÖAMTC"));

						if (IntentHelper.canResolveIntent(getApplicationContext().getPackageManager(), goToMarket)) {
							mNavigationController.startActivity(goToMarket);
						} else {
							// Market (Google play) app seems not installed, lets try to open a browser
							goToMarket.setData(Uri.parse("http://play.google.com/store/search?q=pub:ÖAMTC"));
							if (IntentHelper.canResolveIntent(getApplicationContext().getPackageManager(), goToMarket)) {
								mNavigationController.startActivity(goToMarket);
							}
						}
					}
				});

		MenuManager.getInstance().registerMenuItem(talvenexAppsItem, 1);


		MenuItem whatsNewItem = new MenuItemImpl(
				getApplicationContext().getResources().getString(R.string.identifier_sub_app_whats_new),
				getApplicationContext().getResources().getString(R.string.menu_entry_whats_new),
				new MenuItem.SelectionListener() {
					@Override
					public void onMenuItemSelected(MenuItem menuItem) {
						// The page URL comes from a string resource and is opened only when some
						// app can handle it.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(getApplicationContext().getString(R.string.menu__whats_new_url)));

						if (IntentHelper.canResolveIntent(getApplicationContext().getPackageManager(), intent)) {
							mNavigationController.startActivity(intent);
						}
					}
				});

		MenuManager.getInstance().registerMenuItem(whatsNewItem, 1);

	}

	/**
	 * Safe to call repeatedly: the item is added only when the current user is eligible and it is
	 * missing from section 0, and removed whenever there is no user or the user is not eligible.
	 */
	private void checkAndRegisterConnectedCarMenuItem() {

		if (UserEngine.getInstance().getCurrentUser() != null
				&& UserEngine.getInstance().getCurrentUser().isConnectedCarEligible()) {

			if (MenuManager.getInstance().getMenuItem(0,

					"sSubAppIdentifierConnectedCar") == null) {

				MenuItem connectedCarMenuItem = new MenuItemImpl(
						"sSubAppIdentifierConnectedCar",
						getApplicationContext().getString(R.string.menu_entry_connected_car),
						getApplicationContext().getResources().getDrawable(R.drawable.smartconnect__menu_icon),
						new MenuItem.SelectionListener() {
							@Override
							public void onMenuItemSelected(MenuItem menuItem) {

								// Uses the connected-car module's own content info, so its back
								// stack and drawer flags come from there.
								mNavigationController.setContentFragment(
										SmartConnectSubApp.INSTANCE.getEntryPointContentFragment()
								);
							}
						},
						new MenuItem.ItemViewDelegate() {
							@Override
							public void onPrepareMenuItem(MenuItem menuItem) {
								// The badge is recomputed from getBadgeCount on every prepare, so
								// vehicle changes show once the menu refreshes.
								if (menuItem instanceof MenuItemImpl) {
									((MenuItemImpl) menuItem).setIndicatorValue(getBadgeCount());
                                }
                            }
                            
                            @Override
                            public View onCreateView(MenuItem menuItem, Context context) {
                                return new TalvenexMenuItemView(context);
                            }
                        });
                // Unlike the other registrations, this one passes 1 as an extra argument after the
                // section index.
                MenuManager.getInstance().registerMenuItem(connectedCarMenuItem, 0, 1);
            }
        } else {
            MenuManager.getInstance().removeMenuItem(0, "sSubAppIdentifierConnectedCar");
        }
    }

    /**
     * The bus subscribers below get events only while this activity is registered, between
     * onResume and onPause.
     */
    @Subscribe
    public void onUserStateChanged(UserEngine.UserStateChangedEvent event) {
        //Unregister Assistance LifeStatus
        if (event.mUser == null) {
            // A null user means logout: live status is cleared, push is unregistered and the
            // now-empty user state is tracked.
            AssistanceEngine.getInstance().clearLiveStatus();
            PushEngine.getInstance().unregisterPush();

            AnalyticsManager.getInstance().getAnalyticsHelper().trackUserState(UserEngine.getInstance().getCurrentUser());
        }
        //Register
        checkAndRegisterConnectedCarMenuItem();
        // Runs for login and logout alike, so the connected-car item and the user-dependent items
        // follow the new state.
        MenuManager.getInstance().refreshMenu(false);
    }

    @Subscribe
    public void onUserInfoUpdated(User.UserInfoUpdatedEvent event) {
        checkAndRegisterConnectedCarMenuItem();
        MenuManager.getInstance().refreshMenu(false);
    }

    @Subscribe
    public void onNewLiveStatusEvent(AssistanceEngine.AssistanceLiveStatusChangedEvent assistanceLiveStatusChangedEvent) {
        MenuManager.getInstance().refreshMenu(false);
    }

    @Subscribe
    public void onDrawerStateChangedEvent(DrawerOpenCloseStateChangedEvent event) {
        if (event != null) {
            // The flag is the inverse of the drawer state: true after the drawer closes, false
            // after it opens.
            MenuManager.getInstance().refreshMenu(!event.isOpen);
        }
    }

    @Override
    protected void onResume() {
		super.onResume();

		mNavigationController.setFragmentNavigationActivity(this);

		// Both receivers share one filter with priority 1 and are registered as not exported, so
		// broadcasts from other apps do not reach them.
		IntentFilter intentFilter = new IntentFilter("com.zalroto.push.defaultReceiverIntentFilterActionName");
		intentFilter.setPriority(1);
		ContextCompat.registerReceiver(this, mAssistancePushBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, mTrafficPushBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// Registering this object also makes Otto call produceLocation for subscribers that are
		// already registered, giving them the last known location.
		BusProvider.sApplicationBus.register(this);

		// Location tracking runs only while resumed; onPause stops it again.
		startLocationListener();

		// Both intent checks run on every resume, after onNewIntent may have replaced the intent;
		// each clears what it handled so it acts only once.
		checkDeepLinkingFromIntentData();

		checkAndShowPartnerIdentifierFromIntent();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		// The action bar is updated only after the fragments have resumed, so it reflects the
		// current content.
		updateActionBar();

		// notify push engine about app resuming
		ORPush.instance().applicationResumed(getIntent());

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Undoes onResume: location, bus and both receivers; unregistering a receiver that was not
		// registered would throw, which holds because onResume registers both.
		stopLocationListener();
		BusProvider.sApplicationBus.unregister(this);
		unregisterReceiver(mAssistancePushBroadcastReceiver);
		unregisterReceiver(mTrafficPushBroadcastReceiver);

		// notify push engine about app pausing
		ORPush.instance().applicationPaused();
	}

	@Override
	protected void onStop() {

		super.onStop();

		// Pairs with the polling started in onStart.
		AssistanceEngine.getInstance().stopPollingForAssistanceStatus();

	}

	@Override
	protected void onDestroy() {

		// Detaches this activity from the controller and the action bar wrapper so neither keeps
		// it after destruction.
		mNavigationController.clearFragmentNavigationActivity(this);

		if (mActionBarProvider instanceof ActionBarProviderWrapper) {
			((ActionBarProviderWrapper) mActionBarProvider).setDrawerNavigationActivity(null);
		}

		// The listener fields are dropped; their updates were already removed in onPause.
		mInstantLocationListener = null;
		mFollowUpLocationListener = null;
		mCurrentLocationSettingsPendingResult = null;

		super.onDestroy();

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle must hear configuration changes to redraw its indicator correctly.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the first entry is checked because the request asks for a single permission; an
		// empty result array, which a cancelled request can give, counts as denied.
		if (requestCode == sLocationPermissionRequestCode) {
			// Received permission result for location permission.

			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				startLocationListener();

                // Posted after tracking starts so subscribers can react to the grant.
                BusProvider.sApplicationBus.post(new LocationPermissionRequestGrantedEvent());

            } else {
                // When denied on the dashboard the drawer is opened, giving the user the menu
                // instead of a location-based screen.
                if (mCurrentFragmentHolder != null && mCurrentFragmentHolder.getKey().equals("sDashboardFragmentTag")) {
                    openMenu();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        // The toggle consumes the home tap when the drawer indicator is enabled and opens or
        // closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        com.zalroto.common.log.Log.v(this, "onSupportNavigateUp");

        // The keyboard is hidden first so it does not stay up over the screen navigated to.
        hideKeyBoard();


        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            // With a back stack, the visible fragment may consume the up tap; otherwise one entry
            // is popped and the tap is reported as handled.
            if (mCurrentFragmentHolder.getValue() instanceof FragmentOnBackPressedListener) {
                if (((FragmentOnBackPressedListener) mCurrentFragmentHolder.getValue()).onBackPressed()) {
                    return true;
                }
            }

            getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {

        // Back has a fixed order: a visible tip closes first, then an open drawer, then the
        // fragment's own handler, and only then navigation.
        if (vTooltipView.getVisibility() == View.VISIBLE) {

            hideTipAnimationView();

        } else if (vDrawerLayout.isDrawerOpen(vDrawer)) {

            vDrawerLayout.closeDrawers();

        } else {

            if (mCurrentFragmentHolder != null && mCurrentFragmentHolder.getValue() instanceof FragmentOnBackPressedListener) {
                if (((FragmentOnBackPressedListener) mCurrentFragmentHolder.getValue()).onBackPressed()) {
                    return;
                }
            }

            // At the root a non-dashboard entry goes back to the dashboard; for example back on
            // the fuel list with no back stack shows the dashboard, and a second back leaves
            // through super.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0
                    && mCurrentFragmentHolder != null
                    && !mCurrentFragmentHolder.getKey().equals("sDashboardFragmentTag")) {

                mNavigationController.setContentFragment(
                        "sDashboardFragmentTag",
                        null,
                        false,
                        true,
                        new DashboardFragment.DashboardNavigationControllerDelegate()
                );

            } else {

                super.onBackPressed();
            }

        }

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        com.zalroto.common.log.Log.d(this, "onTrimMemory, level: " + level);

        // Branches go from the most severe level down: COMPLETE (80) also releases the current
        // feature's memory, while MODERATE (60), the levels down to RUNNING_CRITICAL (15) such as
        // UI_HIDDEN (20), and RUNNING_LOW (10) spare it; lower levels like RUNNING_MODERATE (5)
        // only reach the garbage collection calls below.
        if (level >= TRIM_MEMORY_COMPLETE) {

            // notify subapps and library that memory is trimmed, including the current subapp

            releaseHiddenFragments();

            postLowMemoryEvent(false);

        } else if (level >= TRIM_MEMORY_MODERATE) {

            // notify subapps and library that memory is trimmed, except the current subapp

            releaseHiddenFragments();

            postLowMemoryEvent(true);

        } else if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {

            // notify subapps and library that memory is trimmed, except the current subapp

            releaseHiddenFragments();

            postLowMemoryEvent(true);

        } else if (level >= TRIM_MEMORY_RUNNING_LOW) {

            // notify subapps and library that memory is trimmed, except the current subapp

            releaseHiddenFragments();

            postLowMemoryEvent(true);
        }

        // Collection runs now and then through GCRunnable with two more runs: passes at 200, 400
        // and 600 ms, so four requests in total.
        System.gc();

        mGCHandler = new Handler(Looper.getMainLooper());
        mGCHandler.postDelayed(new GCRunnable(2, this), 200);

    }

    private void postLowMemoryEvent(boolean excludeCurrentSubApp) {

        com.zalroto.common.log.Log.d(this, "postLowMemoryEvent() called with: exceptCurrentSubapp = [" + excludeCurrentSubApp + "]");

        TALVENEXManager.getInstance().dispatchLowMemoryEvent(excludeCurrentSubApp);
    }

    /**
     * Removes fragments that are tracked as active but hidden: a fragment is kept if its tag names
     * any back stack entry, or if it is the current content or the base of the back stack; every
     * other live one is removed in a single transaction.
     */
    private void releaseHiddenFragments() {


        FragmentManager fragmentManager = getSupportFragmentManager();

        List<Fragment> removeableFragments = new ArrayList<>();

        if (mActiveFragments != null) {
            for (WeakReference<Fragment> fragmentWeakReference : mActiveFragments) {

                if (fragmentWeakReference.get() != null) {

                    Fragment fragment = fragmentWeakReference.get();

                    boolean fragmentTagInBackStack = false;

                    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                        FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
                        // Tags are compared with entry names, so this relies on fragments being
                        // added to the back stack under their own tag.
                        if (backStackEntry.getName().equals(fragment.getTag())) {
                            fragmentTagInBackStack = true;
                        }
                    }

                    if (!fragmentTagInBackStack) {


                        if ((mCurrentFragmentHolder == null || fragment != mCurrentFragmentHolder.getValue())
                                && (mBackStackBaseFragmentHolder == null || fragment != mBackStackBaseFragmentHolder.getValue())) {
                            removeableFragments.add(fragment);
                        }

                    }
                }
            }
        }

        com.zalroto.common.log.Log.d(this, "releaseHiddenFragments: removeable fragments: " + removeableFragments.toArray());

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction != null) {
            for (Fragment fragment : removeableFragments) {


                com.zalroto.common.log.Log.d(this, "removing fragment: " + fragment);


                transaction.remove(fragment);
            }

            // commitAllowingStateLoss is used because a trim callback can arrive after the
            // activity saved its state, when a plain commit would throw.
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Only with fine location granted: the settings check covers both requests, and its result
     * drives the listener chain below; without the permission nothing starts until
     * onRequestPermissionsResult calls this again.
     */
    private void startLocationListener() {

        if (mLocationModule == null) {
            mLocationModule = new LocationModule(this);
        }

        int permissionFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionFineLocation == PackageManager.PERMISSION_GRANTED) {

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mInstantLocationRequest)
                    .addLocationRequest(mFollowUpLocationRequest);

            // A new settings listener is made on each start, and stopLocationListener removes it
            // on pause.
            mLocationSettingsListener = new LocationSettingsListener(this);

            mLocationModule.requestLocationSettings(mLocationSettingsListener, builder.build());

        }

    }

    /**
     * Every fix goes through here, so mCurrentLocation and the bus stay in step for
     * produceLocation.
     */
    private void handleNewLocation(Location location) {

        saveLastLocation(location);
        BusProvider.sApplicationBus.post(new LocationChangedEvent(location));

    }

    private void saveLastLocation(Location location) {
        mCurrentLocation = location;
    }

    /**
     * Static listener classes hold the activity only weakly; each callback checks the reference
     * and does nothing once the activity has been collected.
     */
    private static class LocationSettingsListener implements LocationModule.LocationSettingsListener {

        private WeakReference<DrawerNavigationActivity> mDrawerNavigationActivityWeakReference;

        public LocationSettingsListener(DrawerNavigationActivity drawerNavigationActivity) {
            mDrawerNavigationActivityWeakReference = new WeakReference<>(drawerNavigationActivity);
        }

        @Override
        public void onLocationSettingsResponse(Task<LocationSettingsResponse> responseTask) {

            DrawerNavigationActivity drawerNavigationActivity = mDrawerNavigationActivityWeakReference.get();
            if (drawerNavigationActivity != null) {
                // The task result is handled by LocationSettingsResultCallback once the task
                // completes.
                responseTask.addOnCompleteListener(new LocationSettingsResultCallback(drawerNavigationActivity));
            }
        }

        @Override
        public void onError(int errorCode) {

            DrawerNavigationActivity drawerNavigationActivity = mDrawerNavigationActivityWeakReference.get();
            if (drawerNavigationActivity != null) {
                // A settings error marks location as off and opens the drawer, except while the
                // wizard is shown.
                drawerNavigationActivity.mLocationEnabled = false;

                if (!drawerNavigationActivity.isCurrentFragmentWizardFragment()) {
                    drawerNavigationActivity.openMenu();
                }

            }

        }
    }

    private static class LocationSettingsResultCallback implements OnCompleteListener<LocationSettingsResponse> {

        private WeakReference<DrawerNavigationActivity> mDrawerNavigationActivityWeakReference;

        public LocationSettingsResultCallback(DrawerNavigationActivity drawerNavigationActivity) {
            mDrawerNavigationActivityWeakReference = new WeakReference<>(drawerNavigationActivity);
        }

        @Override
        public void onComplete(Task<LocationSettingsResponse> result) {

            DrawerNavigationActivity drawerNavigationActivity = mDrawerNavigationActivityWeakReference.get();
            if (drawerNavigationActivity != null) {

                // Success starts with the last known location; failure opens the drawer when the
                // dashboard is showing, the same response as a denied permission.
                drawerNavigationActivity.mLocationEnabled = result.isSuccessful();

                if (drawerNavigationActivity.mLocationEnabled && drawerNavigationActivity.mLocationModule != null) {
                    // Get last location from location Service Provider.
                    drawerNavigationActivity.mLocationModule.getLastLocation(new LastLocationListener(drawerNavigationActivity));

                } else {

                    if (drawerNavigationActivity.mCurrentFragmentHolder != null &&
                            drawerNavigationActivity.mCurrentFragmentHolder.getKey().equals("sDashboardFragmentTag")) {
                        drawerNavigationActivity.openMenu();
                    }

                }
            }


        }
    }

    private static class LastLocationListener implements LocationModule.LastLocationListener {

        private WeakReference<DrawerNavigationActivity> mDrawerNavigationActivityWeakReference;

        public LastLocationListener(DrawerNavigationActivity drawerNavigationActivity) {
            mDrawerNavigationActivityWeakReference = new WeakReference<>(drawerNavigationActivity);
        }

        @Override
        public void onLastLocationReceived(Location location) {


            DrawerNavigationActivity drawerNavigationActivity = mDrawerNavigationActivityWeakReference.get();
            if (drawerNavigationActivity != null) {

                // A last fix no more than 30 s (30000 ms) old is used directly, and updates go
                // straight to the slow follow-up request. An older fix, for example one 45 s old,
                // or none (null, e.g. right after boot) is ignored, and the 1 s instant request
                // runs until its first fix.
                if (location != null && location.getTime() >= new Date().getTime() - 30000) {

                    drawerNavigationActivity.handleNewLocation(location);

                    drawerNavigationActivity.mFollowUpLocationListener = new FollowUpLocationListener(drawerNavigationActivity);
                    drawerNavigationActivity.mLocationModule.requestLocationUpdates(drawerNavigationActivity.mFollowUpLocationRequest,
                            drawerNavigationActivity.mFollowUpLocationListener);

                } else {

                    drawerNavigationActivity.mInstantLocationListener = new InstantLocationListener(drawerNavigationActivity);
                    drawerNavigationActivity.mLocationModule.requestLocationUpdates(drawerNavigationActivity.mInstantLocationRequest,
                            drawerNavigationActivity.mInstantLocationListener);
                }
            }


        }

        @Override
        public void onLastLocationError(int errorCode) {

            // With no last location available, tracking starts with the 1 s instant request, just
            // as for a stale fix.
            com.zalroto.common.log.Log.d(this, "error on retrieving last location " + errorCode);

            DrawerNavigationActivity drawerNavigationActivity = mDrawerNavigationActivityWeakReference.get();
            if (drawerNavigationActivity != null) {

                if (drawerNavigationActivity.mLocationModule != null) {
                    // if no last location is present, we will get an instant location
                    drawerNavigationActivity.mInstantLocationListener = new InstantLocationListener(drawerNavigationActivity);
                    drawerNavigationActivity.mLocationModule.requestLocationUpdates(drawerNavigationActivity.mInstantLocationRequest,
                            drawerNavigationActivity.mInstantLocationListener);

                }

            }


        }
    }

    /**
     * Receives the long-running updates; each fix goes to handleNewLocation, while errors are only
     * logged and the request stays as it is.
     */
    private static class FollowUpLocationListener implements LocationModule.LocationListener {

        private WeakReference<DrawerNavigationActivity> mDrawerNavigationActivityWeakReference;

        public FollowUpLocationListener(DrawerNavigationActivity drawerNavigationActivity) {
            mDrawerNavigationActivityWeakReference = new WeakReference<>(drawerNavigationActivity);
        }

        @Override
        public void onLocationChanged(Location location) {

            DrawerNavigationActivity drawerNavigationActivity = mDrawerNavigationActivityWeakReference.get();
            if (drawerNavigationActivity != null) {
                drawerNavigationActivity.handleNewLocation(location);
            }
        }

        @Override
        public void onError(int errorCode) {
            com.zalroto.common.log.Log.w(this, "location error occured: " + errorCode);
        }
    }

    private static class InstantLocationListener implements LocationModule.LocationListener {

        private WeakReference<DrawerNavigationActivity> mDrawerNavigationActivityWeakReference;

        public InstantLocationListener(DrawerNavigationActivity drawerNavigationActivity) {
            mDrawerNavigationActivityWeakReference = new WeakReference<>(drawerNavigationActivity);
        }

        @Override
        public void onLocationChanged(Location location) {

            DrawerNavigationActivity drawerNavigationActivity = mDrawerNavigationActivityWeakReference.get();
            if (drawerNavigationActivity != null) {
                // The first fix is used, then this one-shot request is removed and replaced by the
                // follow-up request, so the 1 s interval runs only until a fix exists.
                drawerNavigationActivity.handleNewLocation(location);

                // remove listener after receiving first location
                drawerNavigationActivity.mLocationModule.removeLocationUpdates(this);

                // start follow up location Updates with different settings
                drawerNavigationActivity.mFollowUpLocationListener = new FollowUpLocationListener(drawerNavigationActivity);
                drawerNavigationActivity.mLocationModule.requestLocationUpdates(drawerNavigationActivity.mFollowUpLocationRequest,
                        drawerNavigationActivity.mFollowUpLocationListener);
            }


        }

        @Override
        public void onError(int errorCode) {
            com.zalroto.common.log.Log.w(this, "location error occured: " + errorCode);
        }
    }

    /**
     * Removes each registered piece and disconnects; the null checks cover a pause that comes
     * before the settings check or either update request has begun.
     */
    private void stopLocationListener() {

        if (this.mLocationSettingsListener != null) {
            mLocationModule.removeLocationSettingsListener(mLocationSettingsListener);
        }

        if (this.mCurrentLocationSettingsPendingResult != null) {
            mCurrentLocationSettingsPendingResult.cancel();
        }

        if (this.mInstantLocationListener != null) {
            mLocationModule.removeLocationUpdates(mInstantLocationListener);
        }

        if (this.mFollowUpLocationListener != null) {
            mLocationModule.removeLocationUpdates(mFollowUpLocationListener);
        }

        mLocationModule.requestDisconnection();

    }

    /**
     * Otto calls this for new subscribers of LocationChangedEvent; before any fix it hands out an
     * event with a null location.
     */
    @Produce
    public LocationChangedEvent produceLocation() {
        return new LocationChangedEvent(mCurrentLocation);
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the drawer layout's window token, which belongs to this activity's window;
        // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
        imm.hideSoftInputFromWindow(vDrawerLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void askForLocationPermissionIfNecessary() {
        int permissionFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

   		// A first run counts like the rationale case, because the system reports no rationale
   		// before the first request; the dialog is looked up by tag so it is never shown twice, and
   		// otherwise the system prompt is requested with code 1000.
   		if (permissionFineLocation != PackageManager.PERMISSION_GRANTED) {

   			// Permission is not granted
   			// Should we show an explanation?
   			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
   					Manifest.permission.ACCESS_FINE_LOCATION) ||
   					TALVENEXManager.getInstance().isFirstRun()) {

   				// show the rationale dialog unless it is already shown
   				if (getSupportFragmentManager().findFragmentByTag("sLocationPermissionRationaleDialogFragmentTag") == null) {
					LocationPermissionRationaleDialog fragment =
							LocationPermissionRationaleDialog.newInstance();

					mNavigationController.showDialogFragment(fragment,
							"sLocationPermissionRationaleDialogFragmentTag");
				}

			} else {

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, sLocationPermissionRequestCode);

			}
		}
	}

	/**
	 * Counts the user's connected vehicles whose connected-car setup is not done; for example
	 * three vehicles, two connected and one of those set up, give 1, and no user or no vehicle
	 * list gives 0.
	 */
	private int getBadgeCount() {

		User user = UserEngine.getInstance().getCurrentUser();
		int count = 0;

		if (user != null) {

			// check user vehicles
			if (UserEngine.getInstance().getCurrentUser().getUserVehicles() != null) {
	
				for (GsonUserResponse.Vehicle vehicle : UserEngine.getInstance().getCurrentUser().getUserVehicles()) {
	
					if (vehicle.isConnectedVehicle()
							&& !vehicle.mConnectedCar.isConnectedCarSetupDone) {
						count++;
					}
				}
			}

		}

		return count;
	}

	private boolean isCurrentFragmentWizardFragment() {
		// False when nothing is shown or the current content is any other fragment type.
		Fragment currentFragment = mCurrentFragmentHolder == null ? null : (Fragment)mCurrentFragmentHolder.getValue();

		if (currentFragment instanceof WizardFragment) {
			return true;
		}

		return false;
	}

	/**
	 * Walks the parent chain upwards and is true only if parent is a strict ancestor; with C
	 * inside B inside A, isParentOf(C, A) checks B, then finds A and returns true, while
	 * isParentOf(A, A) returns false.
	 */
	private boolean isParentOf(Fragment fragment, Fragment parent) {

		Fragment tempFragment = fragment;

		while (tempFragment.getParentFragment() != null) {

			if (tempFragment.getParentFragment() == parent) {
				return true;
			}

			tempFragment = tempFragment.getParentFragment();
		}

		return false;
	}

	private void synchronizeDisplayHomeUp() {

		// With any back stack entry the toggle shows the up arrow instead of the drawer indicator,
		// and up taps then reach onSupportNavigateUp.
		boolean backStackPresent = getSupportFragmentManager().getBackStackEntryCount() > 0;
		mDrawerToggle.setDrawerIndicatorEnabled(!backStackPresent);
	}

	private void checkDeepLinkingFromIntentData() {
	    Uri uri = getIntent().getData();
	    if (uri != null) {
            // The data URI is cleared only when the controller handled it, so the next resume does
            // not run the same link again.
            if (mDeepLinkingController.handleIntentUriPath(uri)) {
                // reset data Uri
                getIntent().setData(null);
            }
        }
    }

    private void checkAndShowPartnerIdentifierFromIntent() {

        if (getIntent().getExtras() != null) {
            BundleWrapper bundleWrapper = new BundleWrapper(getIntent().getExtras());

            final String partnersDetailIdentifier
                    = bundleWrapper.getString(
                    INTENT_KEY__PARTNER_IDENTIFIER__STRING,
                    null);

            // Removed before use so later resumes of the same intent do not reopen the details.
            getIntent().removeExtra(INTENT_KEY__PARTNER_IDENTIFIER__STRING);


            if (partnersDetailIdentifier != null) {

                // Unlike the menu entries, the partner details are added to the back stack and
                // slide in from the right, so back returns to the previous content.
                mNavigationController.setContentFragment(PartnersPOIDetailsController.PARTNERS_DETAIL_CONTROLLER_TAG,
                        SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
                        true,
                        true,
                        new NavigationControllerDelegate() {

                            @Override
                            public Fragment createNewFragment(String s) {


                                return POIDetailFragment.newInstance(partnersDetailIdentifier, PartnersPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
                            }

                            @Override
                            public void onPrepareFragment(String s, Fragment fragment) {
                                ((POIDetailFragment) fragment).updateDetailFragment(partnersDetailIdentifier);
                            }

                        }

                );
            }

        }


    }

    public void openMenu() {

        // Tracked the same way as a drawer opened by hand, through the listener.
        mAnalyticsHelper.trackPageLauncher();
        vDrawerLayout.openDrawer(vDrawer);

    }

    public void setContentFragment(String fragmentTag,
                                   SharedNavigationController.FragmentTransactionAnimationSet animationSet,
                                   boolean addToBackStack, boolean mCloseDrawerFlag,
                                   NavigationControllerDelegate navigationControllerDelegate) {

        // Convenience form that packs the arguments into a content info and goes through the
        // override below, so the wizard and details rules apply to it too.
        ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(fragmentTag, navigationControllerDelegate, animationSet);

        contentFragmentInfo.setAddToBackStack(addToBackStack);
        contentFragmentInfo.setCloseDrawer(mCloseDrawerFlag);

        setContentFragment(contentFragmentInfo);

    }

    @Override
    public void setContentFragment(ContentFragmentInfo contentFragmentInfo) {


        // This runs before super.setContentFragment, so it checks the outgoing fragment. When
        // leaving the wizard, the wizard is removed instead of kept, and the location prompt and
        // licence check that were held back while it showed run now; the drawer it locked is
        // unlocked. Switching to the wizard again does not trigger the prompt or the unlock.
        if (isCurrentFragmentWizardFragment()) {

            if (contentFragmentInfo instanceof ContentFragmentInfoImpl) {
                ((ContentFragmentInfoImpl)contentFragmentInfo).setRemoveCurrentFragment(true);
            }

            if (contentFragmentInfo == null || contentFragmentInfo.getFragmentTag() == null
                    || !contentFragmentInfo.getFragmentTag().equals("sAppIdentifierWizard")) {
                askForLocationPermissionIfNecessary();
                unLockDrawer();
            }

            checkLicenceAcceptNeededAndShowLicenceAgreementDialog();
        }

        // A place's details that a link made the first screen carry the tag that a list's details
        // use; a switch to another entry removes them like the wizard, so that a list's row gets
        // its own details instead of these shown again.
        if (contentFragmentInfo instanceof ContentFragmentInfoImpl && !contentFragmentInfo.shouldAddToBackStack()
                && POIDetailFragment.sPOIDetailFragmentTag.equals(getBackStackBaseFragmentTag())
                && !POIDetailFragment.sPOIDetailFragmentTag.equals(contentFragmentInfo.getFragmentTag())) {
            ((ContentFragmentInfoImpl) contentFragmentInfo).setRemoveCurrentFragment(true);
        }

        // The superclass performs the actual switch; the drawer is closed only after the new
        // content has been set.
        super.setContentFragment(contentFragmentInfo);

        if (contentFragmentInfo.shouldCloseDrawer()) {
            vDrawerLayout.closeDrawers();
        }
    }

    /**
     * Grows the overlay from the tapped view's centre to cover the screen; 100 ms into the reveal
     * the account settings open behind it with fade animations, and when the reveal ends the
     * overlay fades to transparent and becomes invisible.
     */
    public void showClubcard(View view) {

        if (mClubcardAnimator != null) {
            mClubcardAnimator.cancel();
            return;
        }

        int centerX;
        int centerY;

        Rect viewHolderRect = new Rect();

        // The global visible rect gives screen-relative coordinates; if the view is not visible,
        // its own bounds are used instead, which are relative to its parent.
        boolean result = view.getGlobalVisibleRect(viewHolderRect);

        if (result) {

            centerX = viewHolderRect.centerX();
            centerY = viewHolderRect.centerY();

        } else {

            // fall back to the center of the view
            centerX = view.getLeft() + (view.getRight() - view.getLeft()) / 2;
            centerY = view.getTop() + (view.getBottom() - view.getTop()) / 2;

        }

        // Each distance is from the centre to the farther edge; on a 1080 by 1920 overlay a centre
        // of (200, 1500) gives 880 and 1500, and hypo yields about 1739, the radius that reaches
        // the farthest corner.
        float distanceToGoWidth = centerX > vClubcardRevealingView.getWidth() / 2 ? centerX : (vClubcardRevealingView.getWidth() - centerX);
        float distanceToGoHeight = centerY > vClubcardRevealingView.getHeight() / 2 ? centerY : (vClubcardRevealingView.getHeight() - centerY);

        float distanceOfBorderFromCompleteRevealCenter = hypo((int) distanceToGoWidth, (int) distanceToGoHeight);

        mClubcardAnimator = ViewAnimationUtils.createCircularReveal(vClubcardRevealingView, centerX, centerY, 0, distanceOfBorderFromCompleteRevealCenter);

        // add callbacks and start to show clubcard, and hide this view, when finished
        mClubcardAnimator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {

                vClubcardRevealingView.setAlpha(1.0f);

                vClubcardRevealingView.setVisibility(View.VISIBLE);

                // The delay lets the overlay start covering the screen before the fragment switch
                // happens underneath it.
                vClubcardRevealingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mNavigationController.setContentFragment(SettingsRootFragment.sSubAppIdentifierSettingsAccount,
                                new SharedNavigationController.FragmentTransactionAnimationSet(R.anim.abc_fade_in,
                                        R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out),
                                true,
                                true,
                                new SettingsAccountNavigationControllerDelegate()
                        );

                    }
                }, 100);

            }

            @Override
            public void onAnimationEnd() {

                mClubcardAnimator = null;

                // hide revealing container after covered view is shown and completely
                // hidden
                ViewCompat
                        .animate(vClubcardRevealingView)
                        .alpha(0.0f)
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {

                                vClubcardRevealingView.setVisibility(View.INVISIBLE);

                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        });

            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });

        if (mClubcardAnimator != null) {
            mClubcardAnimator.setInterpolator(new LinearInterpolator());
            mClubcardAnimator.start();
        }

    }

    /**
     * Reveals the dimming tip overlay around the target view, leaving a circle around it clear; it
     * does nothing without a root layout or target, and a call during a running reveal only
     * cancels it.
     */
    protected void showTip(View targetViewHolder, String tipText) {

        // get coordinates of view which is holder for view to be showed
        View decorView = findViewById(R.id.root__layout);
        Rect rect = new Rect();
        Rect windowRect = new Rect();

        if (decorView != null && targetViewHolder != null) {

            decorView.getGlobalVisibleRect(windowRect);


            if (mTooltipAnimator != null) {
                mTooltipAnimator.cancel();
                return;
            }

            int centerX;
            int centerY;


            boolean result = targetViewHolder.getGlobalVisibleRect(rect);

            if (result) {

                // recalculate hole rect depending on holder origin
                rect.offsetTo(rect.left - windowRect.left, rect.top - windowRect.top);

                centerX = rect.centerX();
                centerY = rect.centerY();

            } else {

                // fall back to the center of the view
                centerX = targetViewHolder.getLeft() + (targetViewHolder.getRight() - targetViewHolder.getLeft()) / 2;
                centerY = targetViewHolder.getTop() + (targetViewHolder.getBottom() - targetViewHolder.getTop()) / 2;

            }

            float distanceToGoWidth = centerX > vTooltipView.getWidth() / 2 ? centerX : (vTooltipView.getWidth() - centerX);
            float distanceToGoHeight = centerY > vTooltipView.getHeight() / 2 ? centerY : (vTooltipView.getHeight() - centerY);

            float distanceOfBorderFromCompleteRevealCenter = hypo((int) distanceToGoWidth, (int) distanceToGoHeight);

            // The reveal starts at twice the target's diagonal; a 100 by 60 target gives hypo
            // 116.6 and a start radius of about 233, so the circle around the target is never
            // covered.
            float radius = hypo(rect.height(), rect.width()) * 2;

            // set circle to be left out by view dimming
            float minMargin = rect.width() / 2;
            // Each half-size is computed in integer division before becoming a float, so a 100 by
            // 60 target widens the circle by 50 to the left and right and by 30 above and below.
            float minTopMargin = rect.height() / 2;
            RectF circle = new RectF(rect.left - minMargin, rect.top - minTopMargin,
                    rect.right + minMargin, rect.bottom + minTopMargin);
            vTooltipView.setCircle(circle, (int) radius);
            vTooltipView.setTipText(tipText);

            mTooltipAnimator = ViewAnimationUtils.createCircularReveal(vTooltipView,
                    centerX,
                    centerY,
                    radius,
                    distanceOfBorderFromCompleteRevealCenter);

            // add callbacks and start to show the tip, make it closable when finished
            mTooltipAnimator.addListener(new SupportAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart() {

                    // show animation view
                    vTooltipView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd() {

                    // The overlay becomes closable by a tap only once the reveal has finished.
                    mTooltipAnimator = null;

                    // create close click listener
                    vTooltipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideTipAnimationView();
                        }
                    });

                }

                @Override
                public void onAnimationCancel() {

                    mTooltipAnimator = null;

                }

                @Override
                public void onAnimationRepeat() {

                }
            });

            if (mTooltipAnimator != null) {
                mTooltipAnimator.setInterpolator(new LinearInterpolator());
                mTooltipAnimator.start();
            }

        }
    }

    /**
     * Resets all tip state, so the next showTip sets a new close listener after its reveal ends.
     */
    private void hideTipAnimationView() {
        // hide tip overlay and remove its close click listener

        vTooltipView.setClickable(false);
        vTooltipView.setVisibility(View.INVISIBLE);
        vTooltipView.setOnClickListener(null);

    }

    /**
     * Unlike isDrawerOpen, this is also true while the drawer is partly slid in.
     */
    public boolean isDrawerVisible() {
        return vDrawerLayout.isDrawerVisible(vDrawer);
    }

    /**
     * Stores the mode for onCreate as well, so the lock holds even when this is called before the
     * layout exists.
     */
    public void lockDrawer() {

        mRequestedDrawerLockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;

        if (vDrawerLayout != null) {
            vDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    public void unLockDrawer() {

        mRequestedDrawerLockMode = DrawerLayout.LOCK_MODE_UNLOCKED;

        if (vDrawerLayout != null) {
            vDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

    }

	private void checkLicenceAcceptNeededAndShowLicenceAgreementDialog() {

		// The check is asynchronous; by the time it completes the wizard may be showing, so it is
		// tested again here, and failures are ignored until the next check.
		LicenceAgreementEngine.getInstance().fetchTermsInfoAndCheckIfAcceptNeeded(new LicenceAgreementEngine.TermsInfoDataFetchCompletionHandler() {
			@Override
			public void onCompletion(Boolean acceptNeeded) {

				if (!isCurrentFragmentWizardFragment() && acceptNeeded) {
					showLicenceAgreementDialog();
				}
			}

			@Override
			public void onFail(RetrofitError error) {

			}
		});

	}

	private void showLicenceAgreementDialog() {

		LicenceAgreementCheckDialog licenceAgreementCheckDialog = LicenceAgreementCheckDialog.Companion.newInstance(getString(R.string.menu_entry_licence_agreement));

		mNavigationController.showDialogFragment(licenceAgreementCheckDialog, "sLicenceAgreementCheckDialogFragmentTag");

	}

	@Override
	public Object getSystemService(String name) {

		MortarScope parentScope = MortarScope.findChild(getApplicationContext(), getScopeName());

		if (parentScope == null) {

			parentScope = MortarScope.buildChild(getApplicationContext())
					.withService(BundleServiceRunner.SERVICE_NAME, new BundleServiceRunner())

					// hand down our navigation controller component for object graph
					.withService(NavigationControllerComponent.class.getName(), (NavigationControllerComponent) DependencyManager.getComponent(NavigationControllerComponent.class.getName()))

					.build(getScopeName());
		}

		if (parentScope.hasService(name)) {
			return parentScope.getService(name);
		}

		return super.getSystemService(name);
	}

	private String getScopeName() {
		return getClass().getName();
	}

	/**
	 * Euclidean length of the vector (a, b); hypo(3, 4) is 5.
	 */
	static float hypo(int a, int b) {
		return (float) Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
	}

	/**
	 * Each pass requests collection and, while runs remain and the activity is alive, schedules a
	 * copy with one run fewer 200 ms later; starting from 2, passes at 200, 400 and 600 ms count
	 * 2, 1 and 0, and the last clears mGCHandler.
	 */
	private static class GCRunnable implements Runnable {

		private int mTotalRuns;

		private WeakReference<DrawerNavigationActivity> mDrawerNavigationActivityWeakReference;

		public GCRunnable(int totalRuns, DrawerNavigationActivity activity) {
			mTotalRuns = totalRuns;
			mDrawerNavigationActivityWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void run() {

			System.gc();

			DrawerNavigationActivity drawerNavigationActivity = mDrawerNavigationActivityWeakReference.get();
			if (drawerNavigationActivity != null) {
				if (mTotalRuns > 0) {

					// gc does not necessarily run immediately, so repeat the attempt after a short delay
					drawerNavigationActivity.mGCHandler = new Handler(Looper.getMainLooper());
					drawerNavigationActivity.mGCHandler.postDelayed(new GCRunnable(mTotalRuns - 1, drawerNavigationActivity), 200);

				} else {
					drawerNavigationActivity.mGCHandler = null;
				}
			}

		}
	}

    /**
     * Posted on every drawer open and close; onDrawerStateChangedEvent turns it into a menu
     * refresh.
     */
    public static class DrawerOpenCloseStateChangedEvent {

        public final boolean isOpen;

        public DrawerOpenCloseStateChangedEvent(boolean isOpen) {
            this.isOpen = isOpen;
        }

    }

    /**
     * Posted only after the location permission is granted and tracking has been started.
     */
    public static class LocationPermissionRequestGrantedEvent {

    }

}
