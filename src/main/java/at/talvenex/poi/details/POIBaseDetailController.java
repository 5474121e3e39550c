/*
 * Abstract base for detail controllers. The constructor only stores the model identifier, detail
 * screen, navigation controller, data source type and bundle for subclasses to use. Subclasses
 * must supply the model, title, header, toolbar setup, FAB position, map overlays, markers,
 * routing options and destroy handling. Optional hooks default to doing nothing or to fixed
 * answers: every overlay and marker affects the camera, the user location is left out of the map
 * bounds, and menu items are not handled. setSectionContainer must be called before vContainerView
 * is used.
 */
package at.talvenex.poi.details;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelParcelable;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Map;

public abstract class POIBaseDetailController implements DetailsAnalyticsDelegate {

    /**
     * The int passed to the constructor is stored unchanged in mDataSourceType. Nothing here
     * checks that it is one of these four values.
     */
    public static final int DETAIL_DATA_SOURCE_TYPE_ENGINE = 1;
    public static final int DETAIL_DATA_SOURCE_TYPE_DASHBOARD = 2;
    public static final int DETAIL_DATA_SOURCE_TYPE_FAVORITE = 3;
    public static final int DETAIL_DATA_SOURCE_TYPE_ALARM_ENGINE = 4;

    protected String mModelIdentifier;
    protected IDetailScreen mDetailScreen;
    protected SharedNavigationController mNavigationController;
    protected int mDataSourceType;
    protected Bundle mBundle;

    public POIBaseDetailController(String modelIdentifier, IDetailScreen detailScreen,
                                   SharedNavigationController navigationController,
                                   int dataSourceType, Bundle bundle) {
        this.mModelIdentifier = modelIdentifier;
        mDetailScreen = detailScreen;
        mNavigationController = navigationController;
        this.mDataSourceType = dataSourceType;
        this.mBundle = bundle;
    }

    /**
     * Null until setSectionContainer is called, because the constructor does not set it.
     */
    protected LinearPOIDetailSectionContainer vContainerView;

    public void setSectionContainer(LinearPOIDetailSectionContainer vContainerView) {
        this.vContainerView = vContainerView;
    }

    public abstract POIModel getModel();

    public abstract String getTitle();

    public abstract void requestHeaderView();

    protected Toolbar toolbar;

    public abstract void setupToolbar(Toolbar toolbar, POIDetailFragment poiDetailFragment);
    public abstract IDetailScreen.FABPosition getFabPosition();
    public abstract void setupMapHeaderView();
    public abstract String getWebcamLink();

    public abstract void onFragmentDestroyed();

    /** Return map overlays that should be drawn on the details map */
    public abstract List<MapOverlayOptions> getMapOverlayOptions(Resources resources);


    /** Called when the floating action button is clicked. */
    public abstract void onFabClicked();

    /**
     * @return Markers that should be shown on the map.
     */
    public abstract Map<MarkerOptions, POIModel> getMarkerOptions(Resources resources);

    /**
     * No-op by default, so subclasses that do not track a route can ignore it.
     */
    public void setMonitoredRoute(Parcelable routeParcelable) {
    }

    /**
     * No-op by default, so marker clicks are ignored unless a subclass overrides this.
     */
    public void onMapMarkerClickEvent(POIModelParcelable poiModelParcelable, Marker marker) {
    }

    /**
     * Receives a map from each placed Marker to its POIModel.
     */
    public abstract void setModelMarkerForUpdate(Map<Marker, POIModel> markers);

    /**
     * Returning true counts every overlay when the camera update is computed. Override this to
     * exclude some overlays.
     */
    public boolean shouldMapOverlayAffectMapCameraUpdate(MapOverlayOptions mapOverlayOption) {
        return true;
    }

    public boolean shouldMapMarkerAffectMapCameraUpdate(MarkerOptions markerOptions) {
        return true;
    }

    /**
     * Returning false keeps the user location out of the map bounds unless a subclass overrides
     * this.
     */
    public boolean shouldAddUserLocationToMapBounds() {
        return false;
    }

    public void addMenuItems(Menu menu) { /* Override in sub class */ }
    /**
     * Returning false reports the item as not handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) { /* Override in sub class */ return false; }

    public abstract void showRoutingOptions(Context context);
    public abstract boolean shouldShowFavoriteButton();
}
