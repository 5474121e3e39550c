/*
 * Configures the shared POI fragment for parking and answers its callbacks. The constructor
 * injects fields, builds the menu controller, data source and analytics controller, and registers
 * on the application bus. The fragment arrives through setPOIFragment and is held by a weak
 * reference that onPOIFragmentDestroy clears. Bus events and zone taps reach the fragment only
 * while that reference is set. A tap on a zone in the tile overlay shows one reused info message.
 * Its buttons open the zone detail screen or a ticket-booking dialog through the injected
 * navigation controller.
 */
package at.talvenex.subappparking;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.POIAnalyticsDelegate;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.POIFavoritesDataSource;
import at.talvenex.poi.POIFragment;
import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.POIFragmentImpl;
import at.talvenex.poi.POIListSearchDelegate;
import at.talvenex.poi.POITooltipDelegate;
import at.talvenex.poi.analytics.POIAnalyticsController;
import at.talvenex.poi.brandingview.BrandingView;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.map.view.ZonePOITileProvider;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.poi.poilistfooterview.POIListFooterView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.ZoneLocation;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelper;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelperImpl;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.details.ParkingPOIDetailsController;
import at.talvenex.subappparking.details.ParkingZonePOIDetailsController;
import at.talvenex.subappparking.dialog.BookParkingTicketDialogFragment;
import at.talvenex.subappparking.preferences.ParkingPreferences;
import at.talvenex.subappparking.view.ParkingListItemView;
import at.talvenex.subappparking.view.ParkingSettingsViewPresenter;
import at.talvenex.subappparking.view.ParkingZoneInfoMessageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ParkingPOIController implements POIFragmentDelegate, POINavigationMenuControllerDelegate, POIFavoritesDataSource,
		POITooltipDelegate {

	/**
	 * These three fields are filled by the component injection in the constructor. They are
	 * package-visible so the members injector in this package can assign them directly.
	 */
	@Inject
	Context mApplicationContext;
	@Inject
	ParkingPreferences mPreferences;
	@Inject
	SharedNavigationController navigationController;

	/**
	 * Weak so this controller does not hold the fragment. It is null before setPOIFragment and
	 * after onPOIFragmentDestroy, and its referent can also be gone, so callers check both.
	 */
	private WeakReference<POIFragment> mPOIFragmentWeakReference;
	private ParkingEngine mParkingEngine;
	private final ParkingPOINavigationMenuController mPOINavigationMenuDelegate;
	private ParkingPOIDataSource mDataSource;
	private ParkingAnalyticsHelper mAnalyticsHelper;
	private POIAnalyticsController mAnalyticsController;
	/**
	 * Created lazily on the first zone tap and then reused for every later tap.
	 */
	private ParkingZoneInfoMessage mParkingZoneInfoMessage;

	public ParkingPOIController() {
		// Must run first: mPreferences and mApplicationContext are read on the following lines and
		// would still be null without it.
		ParkingSubApp.getComponent().inject(this);

		mParkingEngine = ParkingEngine.getInstance();
		// The menu controller gets this object as its delegate, so menu selection changes come
		// back through selectedMenuItemsChanged.
		mPOINavigationMenuDelegate = new ParkingPOINavigationMenuController(this, mPreferences);
		mDataSource = new ParkingPOIDataSource(mPOINavigationMenuDelegate, mApplicationContext, mPreferences);
		mAnalyticsHelper = (ParkingAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ParkingAnalyticsHelperImpl.class);
		mAnalyticsController = POIAnalyticsController.createAnalyticsController(R.string.google_analytics__poi_identifier_parking,
				mApplicationContext);
		AnalyticsDelegateImpl analyticsDelegate = new AnalyticsDelegateImpl();
		mAnalyticsController.setAnalyticsDelegate(analyticsDelegate);
		// Registration lets the @Subscribe handlers below receive price-option and forced-update
		// events.
		BusProvider.sApplicationBus.register(this);

	}

	@Override
	public void setPOIFragment(POIFragment poiFragment) {
		mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
		if (mPOIFragmentWeakReference.get() != null) {
			// The interval is TimeUnit.MINUTES.toMillis(1) = 60000 ms, registered under the label
			// "sUpdateLabelUtilisation" each time a fragment is set.
			mPOIFragmentWeakReference.get().registerRecurringUpdateEvent("sUpdateLabelUtilisation",
					TimeUnit.MINUTES.toMillis(1));
		}
	}

	@Override
	public POIDataSource getDataSource() {
		return mDataSource;
	}

	@Override
	public POINavigationMenuAdapter.POINavigationMenuDelegate getNavigationMenuDelegate() {
		return mPOINavigationMenuDelegate;
	}

	@Override
	public NavigationControllerDelegate getDetailNavigationControllerDelegate(final POIModel model) {
		// Only parking site details are displayed
		if (model instanceof ParkingSite) {
			return new NavigationControllerDelegate() {
				@Override
				public void onPrepareFragment(String fragmentTag, Fragment fragment) {
				}

				@Override
				public Fragment createNewFragment(String fragmentTag) {
					// The detail fragment loads the site by identifier, with
					// ParkingPOIDetailsController and the engine data source type.
					return POIDetailFragment.newInstance(model.getIdentifier(),
							ParkingPOIDetailsController.class.getName(),
							POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE);
				}
			};
		}
		return null;
	}

	@Override
	public POIAnalyticsDelegate getAnalyticsDelegate() {
		return mAnalyticsController;
	}

	@Subscribe
	public void onPriceOptionChanged(ParkingSettingsViewPresenter.OnPriceOptionChangedEvent event) {
		// The tracking call runs even when no fragment is attached. The reload happens only while
		// the fragment is alive, so the list and map reflect the new price option.
		mAnalyticsHelper.trackParkingPriceDurationCategoryChangedForCustomDimension(
				mPreferences.getParkingSettingsPriceOption());
		if (mPOIFragmentWeakReference != null && mPOIFragmentWeakReference.get() != null) {
			mPOIFragmentWeakReference.get().reloadData();
		}
	}


	@Subscribe
	public void onUserForcedUpdateParkingEvent(ParkingSettingsViewPresenter.ParkingUserForcedUpdateEvent event) {
		if (mPOIFragmentWeakReference != null && mPOIFragmentWeakReference.get() != null) {
			// Asks for an update under the single label "sUpdateLabelForceAll", unlike the
			// one-minute utilisation label registered in setPOIFragment.
			mPOIFragmentWeakReference.get().requestDataSourceUpdate(
					Collections.singletonList("sUpdateLabelForceAll"));
		}
	}

	@Override
	public POIMapMarkerFactory getMapMarkerFactory(final Resources res) {
		return ParkingMapMarkerFactory.getInstance(res);
	}

	@Override
	public void onMapOverlaySelected(final MapOverlayOptions options, final LatLng clickedLocation) {
		// Display Parking-Zone-Info-Message on Zone click
		if (options.mType == MapOverlayOptions.TYPE_TILE) {
			// The casts require the tile overlay to use a ZonePOITileProvider. The provider
			// returns the zone model under the tapped coordinate.
			final ZoneLocation zoneOverlayOption = ((ZonePOITileProvider) ((TileOverlayOptions) options.mOverlayOption).getTileProvider())
					.getModelAtPoint(clickedLocation);

			if (zoneOverlayOption instanceof ParkingZone) {
				final ParkingZone parkingZone = (ParkingZone) zoneOverlayOption;
				// Needs both a fragment reference and a message controller before it presents
				// anything.
				if (mPOIFragmentWeakReference != null && mPOIFragmentWeakReference.get().getMessageController() != null) {
					// getParkingZoneInfoMessage returns the same object on each call. A message
					// that is already showing is dismissed and then presented again, so it shows
					// the newly tapped zone.
					if (mPOIFragmentWeakReference.get().getMessageController().isPresentingMessage(getParkingZoneInfoMessage(parkingZone))) {
						mPOIFragmentWeakReference.get().getMessageController().dismissMessage(getParkingZoneInfoMessage(parkingZone),
								true);
					}
					mPOIFragmentWeakReference.get().getMessageController().presentMessage(getParkingZoneInfoMessage(parkingZone), true);
				}
			}

		}
	}

	/**
	 * Configures the message once: shown for 10000 ms (10 s), hidden on any touch inside or
	 * outside, rendered by ParkingZoneInfoMessageView. Each call then rebinds the zone and
	 * replaces both click listeners, so the buttons act on the zone from the latest call.
	 */
	private ParkingZoneInfoMessage getParkingZoneInfoMessage(final ParkingZone parkingZone) {
		if (mParkingZoneInfoMessage == null) {
			mParkingZoneInfoMessage = new ParkingZoneInfoMessage();
			mParkingZoneInfoMessage.setDuration(10000L);
			mParkingZoneInfoMessage.setHideOnTouch(true);
			mParkingZoneInfoMessage.setHideOnTouchOutside(true);
			mParkingZoneInfoMessage.setViewType(ParkingZoneInfoMessageView.class);
		}

		mParkingZoneInfoMessage.setParkingZone(parkingZone);
		mParkingZoneInfoMessage.setParkingZoneDetailsClickLister(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the zone detail screen only while the fragment is alive and the navigation
				// controller was injected.
				if (mPOIFragmentWeakReference.get() != null && navigationController != null) {
					ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(
							ParkingZonePOIDetailsController.PARKING_ZONE_DETAIL_CONTROLLER_TAG,
							new NavigationControllerDelegate() {
								@Override
								public void onPrepareFragment(String fragmentTag, Fragment fragment) {
								}

								@Override
								public Fragment createNewFragment(String fragmentTag) {
									// Builds the zone detail fragment from the zone identifier and
									// ParkingZonePOIDetailsController, with the engine data source
									// type.
									return POIDetailFragment.newInstance(
											parkingZone.getIdentifier(),
											ParkingZonePOIDetailsController.class.getName(),
											POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
								}
							}, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
					// The drawer is closed as the detail screen slides in from the right.
					contentFragmentInfo.setCloseDrawer(true);
					navigationController.setContentFragment(contentFragmentInfo);
				}
			}
		});

		mParkingZoneInfoMessage.setParkingZonesParkscheinBuchenClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The booking dialog gets the zone identifier and is shown under the tag
				// "BOOK_PARKING_TICKET_DIALOG_TAG".
				if (mPOIFragmentWeakReference.get() != null) {
					BookParkingTicketDialogFragment dialogFragment =
							BookParkingTicketDialogFragment.newInstance(parkingZone.getIdentifier());
					navigationController.showDialogFragment(dialogFragment, "BOOK_PARKING_TICKET_DIALOG_TAG");
				}
			}
		});

		return mParkingZoneInfoMessage;
	}

	@Override
	public int getDetailDataSourceType() {
		return POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE;
	}

	@Override
	public double getClusterDisablingZoomTreshold() {
		// Fixed zoom value of 14.5 handed to the shared fragment as its clustering threshold.
		return 14.5;
	}

	@Override
	public String getTitle(Resources res) {
		return null;
	}

	@Override
	public boolean hasFilters() {
		return false;
	}

	@Override
	public boolean hasSettings() {
		return true;
	}

	@Override
	public boolean isFilterActive() {
		return false;
	}

	@Override
	public Class getListItemViewClass(POIModel model) {
		return ParkingListItemView.class;
	}

	@Override
	public View getListHeader(Context context) {
		return null;
	}

	@Override
	public POIDataSource.POIStaticSecondaryListDataSource getSecondaryListDataSource() {
		return null;
	}

	@Override
	public POIListSearchDelegate getListSearchDelegate() {
		return null;
	}

	@Override
	public boolean isRouteSearchEnabled() {
		return true;
	}

	@Override
	public String getListFooterMessage() {
		return null;
	}

	@Override
	public boolean shouldSyncListWithMap() {
		return true;
	}

	@Override
	public boolean shouldEnableClustering() {
		return true;
	}

	@Override
	public List<POIDataSource.POIListSortingOption> getListSortingOptions() {
		// Users can sort by name, distance or price. The default, returned below, is distance.
		return Arrays.asList(POIDataSource.POIListSortingOption.ALPHABET,
				POIDataSource.POIListSortingOption.DISTANCE,
				POIDataSource.POIListSortingOption.PRICE);
	}

	@Override
	public POIDataSource.POIListSortingOption getDefaultSortingOption() {
		return POIDataSource.POIListSortingOption.DISTANCE;
	}

	@Override
	public void showSettings(SharedNavigationController navigationController) {
		// Pushes the parking settings screen under the tag "sParkingSettingsFragmentTag", sliding
		// in from the right with the drawer closed.
		ContentFragmentInfoImpl info = new ContentFragmentInfoImpl(
				"sParkingSettingsFragmentTag",
				new ParkingSettingsFragment.ParkingSettingsNavigationControllerDelegate(), true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
		info.setCloseDrawer(true);
		navigationController.setContentFragment(info);
	}

	@Override
	public void showFilters(SharedNavigationController navigationController) {
	}

	@Override
	public BrandingView.BrandingMode getBrandingMode(ContentMode contentMode) {
		return BrandingView.BrandingMode.NONE;
	}

	@Override
	public boolean canReuseDetailFragment(Class newDetailControllerClass) {
		return false;
	}

	@Override
	public int getNumberOfNearbyMapModelsToShowOnLocateMeButtonTouched() {
		return 1;
	}


	/***********************************************************************************************
	 * Static Inner Class to launch Parking Sub-App
	 **********************************************************************************************/

	public static class ParkingNavigationControllerDelegate implements NavigationControllerDelegate {
		/**
		 * Entry point for opening the parking sub-app: the POI fragment is created with this
		 * controller's class name.
		 */
		public ParkingNavigationControllerDelegate() {
		}

		@Override
		public void onPrepareFragment(String fragmentTag, Fragment fragment) {

		}

		@Override
		public Fragment createNewFragment(String fragmentTag) {
			return POIFragmentImpl.newInstance(ParkingPOIController.class.getName());
		}

	}

	/**
	 * {@link POINavigationMenuControllerDelegate}
	 */
	@Override
	public void selectedMenuItemsChanged(POINavigationMenuController _controller, List<NavigationMenuItem> _selectedNavigationMenuItems,
										 POIFragment _poiFragment) {
		// A null fragment is ignored. Otherwise data is reloaded before the view is refreshed, so
		// the view shows the new menu selection.
		if (_poiFragment != null) {
			_poiFragment.reloadData();
			_poiFragment.updateView();
		}
	}

	@Override
	public Favorite.FavoriteType getFavoriteType() {
		return Favorite.FavoriteType.PARKING;
	}

	@Override
	public View getEmptyFavoritesInfoView(Context context) {
		POIListFooterView footerView = new POIListFooterView(context);
		footerView.setFooterViewText(context.getString(R.string.poi__no_favorites_yet_text));
		return footerView;
	}

	@Override
	public boolean isCurrentlyFavoritesSubApp() {
		return false;
	}

	@Override
	public POIFavoritesDataSource getFavoriteDataSource() {
		// Returns this controller, because it also implements POIFavoritesDataSource with the
		// PARKING favorite type.
		return this;
	}

	@Override
	public void onPOIFragmentDestroy() {
		// Clearing the reference stops the bus handlers and zone taps from reaching the destroyed
		// fragment. The data source is cleared along with it.
		mPOIFragmentWeakReference = null;
		mDataSource.clear();
	}

	@Override
	public String getTooltipString(int tooltipId) {
		// Only the route-search and search tooltip ids have texts. Any other id gets null.
		if (tooltipId == TOOL_TIP_SEARCH_ROUTE) {
			return mApplicationContext.getString(R.string.tooltip__generic_route_search_tooltip_string);
		} else if (tooltipId == TOOL_TIP_SEARCH) {
			return mApplicationContext.getString(R.string.tooltip__parking_search_tooltip_string);
		} else {
			return null;
		}
	}

	/**
	 * {@link POIAnalyticsController.AnalyticsDelegate}
	 */
	public class AnalyticsDelegateImpl implements POIAnalyticsController.AnalyticsDelegate {
		@Override
		public void onSubappGestarted() {
			// Sends the current price option when the sub-app starts, the same call used on a
			// price change.
			mAnalyticsHelper.trackParkingPriceDurationCategoryChangedForCustomDimension(
					mPreferences.getParkingSettingsPriceOption());
		}
	}
}
