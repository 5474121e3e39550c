/*
 * Shows a saved route favorite on the POI detail screen. The constructor injects dependencies and
 * loads the route from the favorite manager by id, accepting only the favorite data source. When
 * the base class receives its section container, a header with start, end and route name is added.
 * A directions section follows, whose clicks either open a sub-app with the route or open an alarm
 * chooser that leads to a traffic-alert route or to the route planner. Map hooks supply marker
 * options for the route and a 4 dp blue polyline along it.
 */
package dashboard.details;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.dashboard.R;
import at.talvenex.poi.POIFragmentLaunchConfiguration;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.MapDirectionHeaderSectionView;
import at.talvenex.poi.details.sections.MapDirectionsSectionView;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.map.view.MapDirectionsMarkerFactory;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertCreateRouteController;
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper;
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import dashboard.DashboardComponentBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MapDirectionsPOIDetailsController extends POIBaseDetailController {

	public static String MAP_DIRECTION_DETAIL_CONTROLLER_TAG = "MAP_DIRECTION_DETAIL_CONTROLLER_TAG";

	/**
	 * Tag handed to the alarm bottom sheet in showAddAlarmBottomSheet, so the dialog is shown
	 * under this name.
	 */
	public static String MAP_DIRECTION_DETAIL_BOTTOM_SHEET_DIALOG_TAG = "MAP_DIRECTION_DETAIL_BOTTOM_SHEET_DIALOG_TAG";

	/**
	 * Context for the alarm bottom sheet, set by the members injector during construction.
	 */
	@Inject
	Context mApplicationContext;

	@Inject
	SubAppNavigationHelperDelegate mSubAppNavigationHelper;

	/**
	 * Route loaded once in the constructor and shared by the sections, title, map hooks and alarm
	 * flow; the title and map methods tolerate null.
	 */
	private MapDirections mMapDirections;

	public MapDirectionsPOIDetailsController(String id, IDetailScreen detailScreen,
										   SharedNavigationController navigationController,
										   int dataSourceType, Bundle callInfo) {
		super(id, detailScreen, navigationController, dataSourceType, callInfo);
		DashboardComponentBuilder.getComponent().inject(this);

		// Only the favorite source is supported: any other type aborts construction before a route
		// is looked up.
		if (mDataSourceType != DETAIL_DATA_SOURCE_TYPE_FAVORITE) {
			throw new UnsupportedOperationException("no other datasource than DETAIL_DATA_SOURCE_TYPE_FAVORITE supported.");
		}

		// The id is the favorite key; a stored favorite of another model type makes this cast
		// throw ClassCastException.
		mMapDirections = (MapDirections)FavoriteManagerImpl.getInstance().getFavorite(id);

	}

	@Override
	public void setSectionContainer(LinearPOIDetailSectionContainer sectionContainer) {
		super.setSectionContainer(sectionContainer);
		setupSectionViews();
	}

	private void setupSectionViews() {

		// Without a container view or a route favorite, no sections are added.
		if (vContainerView != null && mMapDirections != null) {
			Context context = vContainerView.getContext();

			MapDirectionHeaderSectionView mapDirectionHeaderSectionView = new MapDirectionHeaderSectionView(context);
			// The header reads the names of both ends, so a route missing its source or
			// destination fails here with a NullPointerException.
			mapDirectionHeaderSectionView.setStartRoute(mMapDirections.getSource().getName());
			mapDirectionHeaderSectionView.setEndRoute(mMapDirections.getDestination().getName());
			mapDirectionHeaderSectionView.setRouteName(mMapDirections.getName());

			vContainerView.addSection(mapDirectionHeaderSectionView);

			MapDirectionsSectionView mapDirectionsSectionView = new MapDirectionsSectionView(vContainerView.getContext());

			mapDirectionsSectionView.setLayoutParams(vContainerView.getLayoutParams());
			mapDirectionsSectionView.setOnItemClickedListener(new MapDirectionsSectionView.OnItemClickedListener() {
				@Override
				public void onItemClicked(String subAppId) {
					if (mSubAppNavigationHelper != null) {
						// A fresh launch configuration carrying this route is built per click, so
						// the chosen sub-app opens with the same route.
						POIFragmentLaunchConfiguration launchConfiguration = new POIFragmentLaunchConfiguration();
						launchConfiguration.setMapDirections(mMapDirections);
						mSubAppNavigationHelper.showSubApp(subAppId, launchConfiguration);
					}
				}
			});

			mapDirectionsSectionView.setOnTrafficAlertClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddAlarmBottomSheet();
				}
			});

			vContainerView.addSection(mapDirectionsSectionView);
		}
	}

	@Override
	public void setupMapHeaderView() {

	}

	@Override
	public void setupToolbar(Toolbar toolbar, POIDetailFragment fragment) {

	}

	@Override
	public IDetailScreen.FABPosition getFabPosition() {
		return IDetailScreen.FABPosition.None;
	}

	@Override
	public boolean shouldShowFavoriteButton() {
		return true;
	}

	@Override
	public void onFabClicked() {

	}

	@Override
	public String getTitle() {
		// Falls back to an empty string when there is no route or it has no name, so the title is
		// never null.
		if (mMapDirections != null && mMapDirections.getName() != null) {
			return mMapDirections.getName();
		}

		return "";
	}

	@Override
	public void showRoutingOptions(Context context) {

	}

	@Override
	public POIModel getModel() {
		return mMapDirections;
	}

	@Override
	public Map<MarkerOptions, POIModel> getMarkerOptions(Resources resources) {
		MapDirectionsMarkerFactory markerFactory = MapDirectionsMarkerFactory.getInstance(resources);
		// The route is wrapped in a one-element list; with no route the list holds a single null
		// element rather than being empty, and the factory receives it as is.
		return markerFactory.createMarkerOptions(Arrays.asList(mMapDirections == null ? null : mMapDirections));
	}

	@Override
	public List<MapOverlayOptions> getMapOverlayOptions(Resources pResources) {
		// Converts 4 dp to pixels for the current screen and truncates: at density 2.0 the width
		// is 8 px, at 1.33 it is 5.32, cast to 5.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4.0F,
				pResources.getDisplayMetrics());

		List<MapOverlayOptions> tResultOptions = new ArrayList<>();
		if (mMapDirections == null) {
			return tResultOptions;
		}

		PolylineOptions line = new PolylineOptions();
		line.color(pResources.getColor(R.color.talvenex_blue));
		line.width(width);
		line.addAll(mMapDirections.getPositions());

		tResultOptions.add(new MapOverlayOptions(MapOverlayOptions.TYPE_POLYLINE, line, mMapDirections));

		return tResultOptions;
	}

	@Override
	public String getWebcamLink() {
		return null;
	}

	@Override
	public void onFragmentDestroyed() {

	}

	@Override
	public void requestHeaderView() {

	}

	@Override
	public void trackDetailScreenShown() {

	}

	@Override
	public void trackFullScreenMapShown() {
		throw new UnsupportedOperationException("analytic tracking for detail full screen map not implemented");
	}

	@Override
	public void setModelMarkerForUpdate(Map<Marker, POIModel> modelMarkerForUpdate) {

	}

	private void showAddAlarmBottomSheet() {

		BottomSheetChooserDialogFragment.ItemListener itemListener = new BottomSheetChooserDialogFragment.ItemListener() {
			@Override
			public void onChooseItem(int index) {
				AlarmAnalyticsHelper analyticsHelper = (AlarmAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl.class);
				// Index 0 records a private-transport pick and creates a traffic-alert route from
				// this route; index 1 records a public-transport pick and opens the route planner;
				// any other index is ignored.
				if (0 == index) {
					analyticsHelper.trackActionSheetFavoriteDetailPrivateTransportItemSelected();
					TrafficAlertCreateRouteController.getInstance().createRouteWithMapDirection(mMapDirections);
				} else if (1 == index) {
					analyticsHelper.trackActionSheetFavoriteDetailPublicTransportItemSelected();
					TrafficInformationServicesInterface.INSTANCE.showRoutePlanner();
				}
			}
		};

		// The chooser gets the application context, the inherited navigation controller, the
		// listener and this class's dialog tag.
		TrafficInformationServicesInterface.INSTANCE.showAddAlarmBottomSheet(mApplicationContext, mNavigationController, itemListener, MAP_DIRECTION_DETAIL_BOTTOM_SHEET_DIALOG_TAG);
	}
}
