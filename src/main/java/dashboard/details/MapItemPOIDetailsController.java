/*
 * Shows a saved place favorite with its name and address on the POI detail screen. The constructor
 * injects the sub-app navigation helper and loads the place by id, but only for the favorite data
 * source. For any other source the place stays null, so no section is added and the title is
 * empty. Setting the section container adds one section whose item clicks open a sub-app with the
 * place in its launch configuration. The map gets marker options for the place but no overlays.
 */
package dashboard.details;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.poi.POIFragmentLaunchConfiguration;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.MapItemSectionView;
import at.talvenex.poi.map.MapItem;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.map.view.MapItemMarkerFactory;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dashboard.DashboardComponentBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MapItemPOIDetailsController extends POIBaseDetailController {

	public static String MAPITEM_DETAIL_CONTROLLER_TAG = "MAPITEM_DETAIL_CONTROLLER_TAG";

	@Inject
	SubAppNavigationHelperDelegate mSubAppNavigationHelper;

	/**
	 * Stays null unless the data source is the favorite one; a favorite of another model type
	 * makes the cast in the constructor throw.
	 */
	private MapItem mMapItem;

	public MapItemPOIDetailsController(String id, IDetailScreen detailScreen,
									   SharedNavigationController navigationController,
									   int dataSourceType, Bundle callInfo) {
		super(id, detailScreen, navigationController, dataSourceType, callInfo);
		// detail fragment id is used as id in dataSourceType DETAIL_DATA_SOURCE_TYPE_FAVORITE

		DashboardComponentBuilder.getComponent().inject(this);

		if (mDataSourceType == DETAIL_DATA_SOURCE_TYPE_FAVORITE) {
			mMapItem = (MapItem)FavoriteManagerImpl.getInstance().getFavorite(id);
		}

	}

	@Override
	public void setSectionContainer(LinearPOIDetailSectionContainer sectionContainer) {
		// Sections are built right after the base class has stored the container.
		super.setSectionContainer(sectionContainer);
		setupSectionViews();
	}

	private void setupSectionViews() {
		// Skipped entirely when there is no container or no place, leaving the container without a
		// place section.
		if (vContainerView != null && mMapItem != null) {
			MapItemSectionView mapItemSectionView = new MapItemSectionView(vContainerView.getContext());
			mapItemSectionView.setLayoutParams(vContainerView.getLayoutParams());
			mapItemSectionView.setPlaceName(mMapItem.getName());
			mapItemSectionView.setPlaceAddress(mMapItem.getAddress());
			mapItemSectionView.setOnItemClickedListener(new MapItemSectionView.OnItemClickedListener() {
				@Override
				public void onItemClicked(String subAppId) {
					// Without an injected helper the click is dropped; otherwise a new launch
					// configuration carries this place to the chosen sub-app.
					if (mSubAppNavigationHelper != null) {
						POIFragmentLaunchConfiguration launchConfiguration = new POIFragmentLaunchConfiguration();
						launchConfiguration.setMapItem(mMapItem);
						mSubAppNavigationHelper.showSubApp(subAppId, launchConfiguration);
					}
				}
			});
			vContainerView.addSection(mapItemSectionView);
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

		// Empty string rather than null when there is no place or it has no name.
		if (mMapItem != null && mMapItem.getName() != null) {
			return mMapItem.getName();
		}

		return "";
	}

	@Override
	public void showRoutingOptions(Context context) {

	}

	@Override
	public POIModel getModel() {
		return mMapItem;
	}

	@Override
	public Map<MarkerOptions, POIModel> getMarkerOptions(Resources resources) {
		MapItemMarkerFactory markerFactory = MapItemMarkerFactory.getInstance(resources);
		// With no place the list still has one element, a null, which the factory receives
		// unchanged.
		return markerFactory.createMarkerOptions(Arrays.asList(mMapItem == null ? null : mMapItem));
	}

	@Override
	public List<MapOverlayOptions> getMapOverlayOptions(Resources pResources) {
		// Unlike the route controller, this returns null rather than an empty list, so callers
		// must handle null.
		return null;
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



}
