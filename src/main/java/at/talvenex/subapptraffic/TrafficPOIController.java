/*
 * Supplies the traffic section of the shared POI screen: a POIFragment asks this controller,
 * through the delegate interfaces it implements, for its data source, list and map settings,
 * detail screens, tooltips and favorites. The constructor runs injection first, then builds the
 * navigation menu controller, analytics controller and secondary list source that later calls hand
 * back. After setPOIFragment the fragment is held only weakly. Application bus events and menu
 * selection changes reach it through that reference to reload or refresh, and destruction clears
 * the reference along with the filtered event cache of the lazily built TrafficPOIDataSource. The
 * nested TrafficSecondaryListDataSource serves the list of monitored routes and its add-route menu
 * action.
 */
package at.talvenex.subapptraffic;

import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;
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
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.poi.poilistfooterview.POIListFooterView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine;
import at.talvenex.subapptraffic.detail.TrafficEventsPOIDetailsController;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;
import at.talvenex.subapptraffic.settings.TrafficSettingsFragment;
import at.talvenex.subapptraffic.settings.TrafficSettingsViewPresenter;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertCreateRouteController;
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;
import at.talvenex.trafficinformationservices.alarm.view.MonitoredRouteListItemView;
import at.talvenex.trafficinformationservices.alarm.view.TrafficListItemView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Controller for the traffic POI map, list, events and webcams.
 */
public class TrafficPOIController implements POIFragmentDelegate, POINavigationMenuControllerDelegate, POIFavoritesDataSource, POITooltipDelegate {
	public static final String sPOIFragmentTagTraffic = "sPOIFragmentTagTraffic";

	/**
	 * A weak reference does not keep the fragment from being collected, so every read checks get()
	 * for null; onPOIFragmentDestroy also clears it.
	 */
	private WeakReference<POIFragment> mPOIFragmentWeakReference;
	/**
	 * The injected fields have no access modifier so the generated injector in the same package
	 * can assign them; they stay null until the constructor's inject call.
	 */
	@Inject Context mApplicationContext;
	@Inject SharedNavigationController mNavigationController;
	@Inject TrafficPreferences mPreferences;

	/**
	 * Built once in the constructor; the same instance is returned as the navigation menu delegate
	 * and handed to the data source built in getDataSource.
	 */
	private final TrafficPOINavigationMenuController mPOINavigationMenuDelegate;
	private POIAnalyticsController mAnalyticsController;
	private TrafficEngine mTrafficEngine;
	/**
	 * Built lazily by getDataSource and null until then, which is why selectedMenuItemsChanged
	 * checks it first.
	 */
	private TrafficPOIDataSource mDataSource;
	private TrafficSecondaryListDataSource mSecondaryListDataSource;

	public TrafficPOIController() {
		// Injection must come first: the menu controller below takes mPreferences and the
		// analytics controller takes mApplicationContext, and both are null until this call fills
		// them.
		TrafficSubApp.getComponent().inject(this);

		mTrafficEngine = TrafficEngine.getInstance();
		mPOINavigationMenuDelegate = new TrafficPOINavigationMenuController(this, mPreferences);
		mAnalyticsController = POIAnalyticsController.createAnalyticsController(R.string.google_analytics__poi_identifier_traffic,
				at.talvenex.trafficinformationservices.R.string.traffic_alert__secondary_list_title, mApplicationContext);
		// Registers this instance so the two @Subscribe methods receive settings events posted on
		// the application bus.
		BusProvider.sApplicationBus.register(this);

		mSecondaryListDataSource = new TrafficSecondaryListDataSource();
	}

	@Override
	public void setPOIFragment(POIFragment poiFragment) {
		// Replaces any earlier reference; a null argument gives a reference whose get() is null,
		// so the update registration below is skipped.
		mPOIFragmentWeakReference = new WeakReference<>(poiFragment);

		if(mPOIFragmentWeakReference.get() != null) {
			// Asks the fragment to raise the named update on a repeating interval; TimeUnit turns
			// one minute into 60000 ms.
			mPOIFragmentWeakReference.get().registerRecurringUpdateEvent("sUpdateLabelEventsAndFlow", TimeUnit.MINUTES.toMillis(1));
		}

	}

	@Override
	public POIAnalyticsDelegate getAnalyticsDelegate() {
		return mAnalyticsController;
	}

	@Override
	public String getTitle(Resources resources) {
		// Fixed title; the resources argument is not read.
		return "Verkehr";
	}

	@Override
	public boolean hasFilters() {
		return false;
	}

	@Override
	public boolean shouldSyncListWithMap() {
		return true;
	}

	@Override
	public void showFilters(SharedNavigationController navigationController) {
	}


	/**
	 * Chooses a detail screen by the model's runtime type: traffic events, webcams and monitored
	 * routes each get a delegate whose fragment opens POIDetailFragment with a different detail
	 * controller class name and the engine data source type. Any other model, including null,
	 * falls through to null.
	 */
	@Override
	public NavigationControllerDelegate getDetailNavigationControllerDelegate(final POIModel model) {
		//Get the correct navigation delegate for this class of model
		if(model instanceof TrafficEvent) {
			return new NavigationControllerDelegate() {
				@Override
				public Fragment createNewFragment(String fragmentType) {
					// model is final so the anonymous delegate can capture it; its identifier is
					// read only when the fragment is created. DETAIL_DATA_SOURCE_TYPE_ENGINE is the value
					// getDetailDataSourceType returns.
					return POIDetailFragment.newInstance(model.getIdentifier(), TrafficEventsPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
				}

				@Override
				public void onPrepareFragment(String fragmentType, Fragment fragment) {

				}
			};
		} else if(model instanceof TrafficWebCam) {
			return new NavigationControllerDelegate() {
				@Override
				public Fragment createNewFragment(String fragmentType) {
					return POIDetailFragment.newInstance(model.getIdentifier(), TrafficWebcamsPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
				}

				@Override
				public void onPrepareFragment(String fragmentType, Fragment fragment) {

				}
			};
		} else if(model instanceof MonitoredRoute) {
			return new NavigationControllerDelegate() {
				@Override
				public Fragment createNewFragment(String fragmentType) {
					return POIDetailFragment.newInstance(model.getIdentifier(), TrafficAlertDetailController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
				}

				@Override
				public void onPrepareFragment(String fragmentType, Fragment fragment) {

				}
			};
		}
		return null;
	}

	@Override
	public void onMapOverlaySelected(MapOverlayOptions mapOverlayOption, LatLng location) {

	}

	@Override
	public POINavigationMenuAdapter.POINavigationMenuDelegate getNavigationMenuDelegate() {
		return mPOINavigationMenuDelegate;
	}

	/**
	 * Opens the traffic POI screen itself: the fragment is a POIFragmentImpl given this
	 * controller's class name, and no preparation step is needed.
	 */
	public static class TrafficNavigationControllerDelegate implements NavigationControllerDelegate {
		@Override
		public Fragment createNewFragment(String fragmentType) {
			return POIFragmentImpl.newInstance(TrafficPOIController.class.getName());
		}
		@Override
		public void onPrepareFragment(String fragmentType, Fragment fragment) {
		}
	}


	@Override
	public boolean hasSettings() {
		return true;
	}

	@Override
	public void showSettings(SharedNavigationController navigationController) {
		// Builds the settings screen entry under a fixed tag with a slide-in-from-right animation,
		// and has the drawer close when it is shown.
		ContentFragmentInfoImpl info = new ContentFragmentInfoImpl("sTrafficSettingsFragmentTag",
				new TrafficSettingsFragment.TrafficSettingsNavigationControllerDelegate(),
				true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

		info.setCloseDrawer(true);
		navigationController.setContentFragment(info);
	}

	@Override
	public BrandingView.BrandingMode getBrandingMode(ContentMode contentMode) {
		return BrandingView.BrandingMode.NONE;
	}

	/**
	 * The cached filtered events are dropped before reloadData so the reload does not reuse events
	 * filtered under the previous menu selection; updateView then redraws. A null fragment skips
	 * both steps.
	 */
	@Override
	public void selectedMenuItemsChanged(POINavigationMenuController navigationMenuController, List<NavigationMenuItem> navigationMenuItems, POIFragment fragment) {
		if(mDataSource != null) {
			mDataSource.clearFilteredTrafficEventsCache();
		}
		if(fragment != null) {
			fragment.reloadData();
			fragment.updateView();
		}
	}

	/**
	 * Secondary list tab that shows the monitored routes held by AlarmEngineImpl and offers an add
	 * menu item that opens a bottom sheet; the tab requires a valid user and has no sorting or
	 * paging.
	 */
	static class TrafficSecondaryListDataSource implements POIDataSource.POIStaticSecondaryListDataSource {
		private static final String TRAFFIC_SECONDARY_LIST_DATA_SOURCE_BOTTOM_SHEET_DIALOG_TAG = "TRAFFIC_SECONDARY_LIST_DATA_SOURCE_BOTTOM_SHEET_DIALOG_TAG";

		@Inject Context mApplicationContext;
		@Inject SharedNavigationController mNavigationController;

		/**
		 * Item id of the menu item added in addSecondaryListMenuItems, compared in
		 * onOptionsItemSelected to recognise that item.
		 */
		private int mSecondaryListMenuItemIdentifier;

		public TrafficSecondaryListDataSource() {
			TrafficSubApp.getComponent().inject(this);
		}

		@Override
		public int getTitle() {
			return at.talvenex.trafficinformationservices.R.string.traffic_alert__secondary_list_title;
		}

		@Override
		public int getSecondaryListTabIconResource() {
			return R.drawable.poi__tabicon_bell_selector;
		}

		@Override
		public boolean secondaryListAccessNeedsValidUser() {
			return true;
		}

		@Override
		public boolean canLoadMoreListModels() {
			return false;
		}

		@Override
		public POIDataSource.POIListSortingOption getSecondaryListDefaultSortingOption() {
			return null;
		}

		@Override
		public List<POIDataSource.POIListSortingOption> getSecondaryListSortingOptions() {
			return null;
		}

		@Override
		public void loadSecondaryListModels(POIDataSource.POIListSortingOption newSort,
											POIDataSource.POIDataSourceLoadCompletionHandler poiDataSourceLoadCompletionHandler) {
			// The sort option argument is ignored; all monitored routes go into one
			// ModelsCollection, reported as a single-element list with null for the other two
			// completion arguments.
			ModelsCollection containerCollection = new ModelsCollection<>();

			containerCollection.mPOIModels = AlarmEngineImpl.INSTANCE.getMonitoredRoutes();

			poiDataSourceLoadCompletionHandler.onLoadCompleted(null, Collections.singletonList(containerCollection), null);
		}

		@Override
		public String getTextForEmptySecondaryList() {
			return mApplicationContext.getString(R.string.traffic__secondarylist_empty_view_text);
		}

		@Override
		public MenuItem addSecondaryListMenuItems(Menu menu) {
			MenuItem poiSecondaryListAddMenuItem = menu.add(R.string.traffic__secondarylist_menuitem_title);

			poiSecondaryListAddMenuItem.setIcon(R.drawable.traffic_alert__icon_add);
			poiSecondaryListAddMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			mSecondaryListMenuItemIdentifier = poiSecondaryListAddMenuItem.getItemId();

			return poiSecondaryListAddMenuItem;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean consumeEvent = false;
			final int itemId = item.getItemId();
			// Only the stored add item is consumed; any other item returns false so other handlers
			// can take it.
			if(itemId == mSecondaryListMenuItemIdentifier) {
				BottomSheetChooserDialogFragment.ItemListener listener = new BottomSheetChooserDialogFragment.ItemListener() {
					@Override
					public void onChooseItem(int position) {
						// The helper is fetched from AnalyticsManager on each choice and its event
						// is tracked before the action starts.
						AlarmAnalyticsHelper alarmAnalyticsHelper = (AlarmAnalyticsHelperImpl) AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl.class);
						// Position 0 starts a private transport route with search and position 1
						// opens the route planner; any other position does nothing.
						if(position == 0) {
							alarmAnalyticsHelper.trackActionSheetMonitoredRoutesListPrivateTransportItemSelected();
							TrafficAlertCreateRouteController.getInstance().createRouteWithSearch();
						} else if(position == 1) {
							alarmAnalyticsHelper.trackActionSheetMonitoredRoutesListPublicTransportItemSelected();
							TrafficInformationServicesInterface.INSTANCE.showRoutePlanner();
						}
					}
				};

				// Shows the chooser under a fixed dialog tag; the event counts as consumed as soon
				// as the sheet is requested, whatever the user later picks.
				TrafficInformationServicesInterface.INSTANCE.showAddAlarmBottomSheet(mApplicationContext, mNavigationController, listener, TRAFFIC_SECONDARY_LIST_DATA_SOURCE_BOTTOM_SHEET_DIALOG_TAG);
				consumeEvent = true;
			}
			return consumeEvent;
		}
	}

	/**
	 * Bus handler for the settings switch event: reloads and redraws the fragment only while it is
	 * still reachable.
	 */
	@Subscribe
	public void onShowFlowDataChangedEvent(TrafficSettingsViewPresenter.OnSwitchedChangedEvent event) {
		if(mPOIFragmentWeakReference.get() != null) {
			mPOIFragmentWeakReference.get().reloadData();
			mPOIFragmentWeakReference.get().updateView();
		}
	}

	/**
	 * Bus handler for a user-forced update: instead of reloading directly, it asks the fragment
	 * for a data source update with the force-all label.
	 */
	@Subscribe
	public void onUserForcedUpdateTrafficEvent(TrafficSettingsViewPresenter.TrafficUserForcedUpdateEvent event) {
		if(mPOIFragmentWeakReference.get() != null) {
			mPOIFragmentWeakReference.get().requestDataSourceUpdate(Collections.singletonList("sUpdateLabelForceAll"));
		}
	}

	/**
	 * Drops the fragment reference and the filtered event cache together, so a fragment set later
	 * does not start with stale filtered events.
	 */
	@Override
	public void onPOIFragmentDestroy() {
		mPOIFragmentWeakReference.clear();
		mDataSource.clearFilteredTrafficEventsCache();
	}

	@Override
	public List<POIDataSource.POIListSortingOption> getListSortingOptions() {
		// Alphabet and distance are offered, and distance is the default below.
		return Arrays.asList(POIDataSource.POIListSortingOption.ALPHABET, POIDataSource.POIListSortingOption.DISTANCE);
	}

	@Override
	public POIDataSource.POIListSortingOption getDefaultSortingOption() {
		return POIDataSource.POIListSortingOption.DISTANCE;
	}

	@Override
	public double getClusterDisablingZoomTreshold() {
		// Clustering is enabled (see shouldEnableClustering); the float literal widens to the
		// double 13.5 on return.
		return 13.5f;
	}

	@Override
	public boolean shouldEnableClustering() {
		return true;
	}

	@Override
	public boolean canReuseDetailFragment(Class detailControllerClass) {
		return false;
	}

	@Override
	public Class getListItemViewClass(POIModel detailModel) {
		// Monitored routes get their own row view; every other model, traffic events and webcams
		// included, uses TrafficListItemView.
		if(detailModel instanceof MonitoredRoute) {
			return MonitoredRouteListItemView.class;
		}
		return TrafficListItemView.class;
	}

	@Override
	public boolean isCurrentlyFavoritesSubApp() {
		return false;
	}

	@Override
	public int getDetailDataSourceType() {
		// The same constant is passed to each POIDetailFragment built in
		// getDetailNavigationControllerDelegate.
		return POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE;
	}

	@Override
	public POIDataSource getDataSource() {
		// Built on the first call with the shared menu controller and application context, then
		// reused; selectedMenuItemsChanged and onPOIFragmentDestroy act on this same instance.
		if(mDataSource == null) {
			mDataSource = new TrafficPOIDataSource(mPOINavigationMenuDelegate, mApplicationContext);
		}
		return mDataSource;
	}

	@Override
	public View getListHeader(Context context) {
		return null;
	}

	@Override
	public POIFavoritesDataSource getFavoriteDataSource() {
		// This controller is its own favorites source, using the webcam favorite type and the
		// empty view below.
		return this;
	}

	@Override
	public POIListSearchDelegate getListSearchDelegate() {
		return null;
	}

	@Override
	public POIMapMarkerFactory getMapMarkerFactory(Resources resources) {
		return TrafficMapMarkerFactory.getInstance(resources);
	}

	@Override
	public POIDataSource.POIStaticSecondaryListDataSource getSecondaryListDataSource() {
		return mSecondaryListDataSource;
	}

	@Override
	public String getListFooterMessage() {
		return null;
	}

	@Override
	public int getNumberOfNearbyMapModelsToShowOnLocateMeButtonTouched() {
		return 1;
	}

	@Override
	public String getTooltipString(int tooltipIdentifier) {
		// Identifiers 1 and 2 map to string resources; any other identifier yields null.
		switch (tooltipIdentifier) {
			case 1:
				return mApplicationContext.getString(R.string.tooltip__traffic_search_tooltip_string);
			case 2:
				return mApplicationContext.getString(R.string.tooltip__generic_route_search_tooltip_string);
		}
		return null;
	}

	@Override
	public boolean isRouteSearchEnabled() {
		return true;
	}

    @Override
    public boolean isFilterActive() {
        return false;
    }

	@Override
	public Favorite.FavoriteType getFavoriteType() {
		return Favorite.FavoriteType.WEBCAM;
	}

	/**
	 * Builds a new footer view with the no-favorites text on every call.
	 */
	@Override
	public View getEmptyFavoritesInfoView(final Context context) {
		POIListFooterView footerView = new POIListFooterView(context);
		footerView.setFooterViewText(context.getString(R.string.poi__no_favorites_yet_text));
		return footerView;
	}

}
