/*
 * Shows a map with source and destination markers and one polyline per candidate route, plus a
 * list of route labels and a watch button, and forwards the user's choices to a presenter found
 * through the context. The presenter pushes data in through setMapDirectionLocations, setRoutes,
 * setLoading and showError. Each of these stores its input in fields and redraws what it can.
 * Because the map arrives asynchronously, every drawing step checks vGoogleMap first, and the
 * map-ready callback replays the stored state. The selected route index is shared between the
 * route list listener, the polyline styling and the watch button.
 */
package at.talvenex.subapptraffic.trafficalert.createroute;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import at.talvenex.subapptraffic.R;
import at.talvenex.trafficinformationservices.alarm.view.SourceDestinationView;

import com.directions.route.Route;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zalroto.common.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrafficAlertRouteSelectionView extends RelativeLayout
{
    /**
     * Obtained in init from the context's system services under the presenter's class name, so the
     * hosting context must supply it before this view is inflated. It is bound and unbound with
     * window attachment below.
     */
    private TrafficAlertRouteSelectionViewPresenter mPresenter;

    private AppCompatButton vWatchRouteButton;

    private LatLng mSourceLocation;
    private LatLng mDestinationLocation;
    /**
     * Parallel arrays from the presenter: index i of mPolylineOptionses draws route i of mRoutes.
     * The same index is used in mDisplayedPolyines and in the route labels.
     */
    private Route[] mRoutes;
    private PolylineOptions[] mPolylineOptionses;

    /**
     * -1 means no route is chosen yet; the watch button stays disabled until setRoutes supplies a
     * real index.
     */
    private int mSelectedRouteIndex = -1;

    private SourceDestinationView vSourceDestinationView;
    /**
     * Null until the map-ready callback runs; every drawing method checks it and does nothing
     * before then.
     */
    private GoogleMap vGoogleMap;
    private MapView vMapView;
    private int mMapPadding;
    private int mTalvenexBlueColor;
    private int mTalvenexBlueTransparentColor;
    /**
     * Polylines currently on the map, in the same order as mPolylineOptionses, so a list index is
     * a route index. They are kept so they can be restyled on selection and removed before a
     * redraw.
     */
    private List<Polyline> mDisplayedPolyines = new ArrayList<>();
    private int mMapRoutePolylineWidthPixels;

    public TrafficAlertRouteSelectionView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TrafficAlertRouteSelectionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public TrafficAlertRouteSelectionView(Context context)
    {
        this(context, null);
    }

    private void init()
    {
        // Inflating with attachToRoot true adds the layout's children directly to this
        // RelativeLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__route_selection_view_layout, this, true);

        mPresenter = (TrafficAlertRouteSelectionViewPresenter) getContext().
                                                                        getSystemService(TrafficAlertRouteSelectionViewPresenter.class.
                                                                                                                                      getName());


        vWatchRouteButton = (AppCompatButton) findViewById(R.id.traffic_alert__monitored_route_button);
        vWatchRouteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add, 0, 0, 0);
        vWatchRouteButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Passes the stored index rather than reading the list, so it reflects the last
                // selection or the presenter's preselected index.
                mPresenter.onWatchButtonClicked(mSelectedRouteIndex);
            }
        });
        // Disabled until routes arrive; setRoutes enables it, and setLoading or showError disable
        // it again.
        vWatchRouteButton.setEnabled(false);

        getResources();
        mMapPadding = getResources().getDimensionPixelSize(R.dimen.traffic_alert__default_map_padding);

        mMapRoutePolylineWidthPixels = getResources().getDimensionPixelSize(R.dimen.traffic_alert__route_stroke_width);

        // Two stroke colours: the first marks the selected route, the second every other route.
        mTalvenexBlueColor = ContextCompat.getColor(getContext(), R.color.talvenex_yellow);
        mTalvenexBlueTransparentColor = ContextCompat.getColor(getContext(), R.color.talvenex__hint_text_color);

        vSourceDestinationView = (SourceDestinationView) findViewById(R.id.traffic_alert__start_destination_view);
        vSourceDestinationView.setSelectionChangedListener(new SourceDestinationView.SourceDestinationViewDelegate()
        {
            @Override
            public void onSelectionChanged(final int selectedIndex)
            {
                // Restyles the existing polylines in place instead of redrawing. The one whose
                // list position equals the chosen index is drawn on top at z 1 in the selected
                // colour, and all others at z 0 in the other colour. With three routes and index
                // 2, only the third polyline is raised.
                mSelectedRouteIndex = selectedIndex;
                for (Polyline polyline : mDisplayedPolyines)
                {
                    if (mDisplayedPolyines.indexOf(polyline) == selectedIndex)
                    {
                        polyline.setZIndex(1.0f);
                        polyline.setColor(mTalvenexBlueColor);
                    }
                    else
                    {
                        polyline.setZIndex(0.0f);
                        polyline.setColor(mTalvenexBlueTransparentColor);
                    }
                }
            }

            @Override
            public void onRetryButtonClicked()
            {
                mPresenter.onRetryButtonClicked();
            }
        });

        vMapView = (MapView) findViewById(R.id.traffic_alert__route_selection_fragment_map);
        // Runs last so that the source/destination view is already found when the map callback
        // reads its position.
        initializeMapView();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Binds this view to the presenter so that its getView() returns this view while attached.
        // Detaching drops it again, after which the presenter's null checks skip view updates.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    private void initializeMapView()
    {
        vMapView.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(final GoogleMap googleMap)
            {
                // The map is stored first so the update methods stop skipping their work; clear
                // removes anything left from an earlier callback before the state is replayed.
                vGoogleMap = googleMap;
                vGoogleMap.clear();
                vGoogleMap.getUiSettings().setMapToolbarEnabled(false);

                // Top padding keeps route content below the overlaid source/destination view: its
                // y plus its height plus twice the padding. With padding 16, y 0 and height 200,
                // the top padding is 232 pixels, while left, right and bottom use 16.
                vGoogleMap.setPadding(mMapPadding, (int) vSourceDestinationView.getY() + vSourceDestinationView.getHeight() + (mMapPadding * 2)
                        , mMapPadding, mMapPadding);

                try
                {
                    updateGoogleMap();
                }
                catch (IllegalStateException ex)
                {
                    // map could not be updated yet, so retry once the camera is idle
                    vGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener()
                    {
                        @Override
                        public void onCameraIdle()
                        {
                            // Clears and unregisters before redrawing, so the full update runs
                            // only once, on the first idle event.
                            vGoogleMap.clear();
                            vGoogleMap.setOnCameraIdleListener(null);
                            updateGoogleMap();
                        }
                    });
                }
            }
        });
    }

    /**
     * Full redraw from the stored fields: clearing the map drops markers and polylines, then
     * markers, routes and camera are rebuilt in that order. It can be called before the map exists
     * because of the null check.
     */
    private void updateGoogleMap()
    {
        if (vGoogleMap != null)
        {
            vGoogleMap.clear();
            updateMarkersOnMap();
            updatePolylinesOnMap();
            updateCameraToMapContent();
        }
    }

    public void setStartName(String displayName)
    {
        vSourceDestinationView.setSource(displayName);
    }

    public void setDestinationName(String displayName)
    {
        vSourceDestinationView.setDestination(displayName);
    }

    public void setMapDirectionLocations(LatLng sourceLocation, LatLng destionationLocation)
    {
        mSourceLocation = sourceLocation;
        mDestinationLocation = destionationLocation;
        // Redraws everything so the markers move; the routes are redrawn too from the stored
        // options.
        updateGoogleMap();
    }

    /**
     * Expects routes to be non-null and the same length as polylineOptions, and
     * preSelectedRouteIndex to be in range or -1. Only the polylines and camera are refreshed
     * here, so the markers stay as they were, and the label list is rebuilt from routes.
     */
    public void setRoutes(PolylineOptions[] polylineOptions, Route[] routes, int preSelectedRouteIndex)
    {
        mPolylineOptionses = polylineOptions;
        mSelectedRouteIndex = preSelectedRouteIndex;
        mRoutes = routes;
        updatePolylinesOnMap();
        updateCameraToMapContent();
        updateRouteSelectionRadioButtons();
        // Enabled last. The presenter calls setLoading(false) and showError(false) before this,
        // and both disable the button, so its final state is enabled.
        vWatchRouteButton.setEnabled(true);
    }

    public void setLoading(boolean visible)
    {
        vWatchRouteButton.setEnabled(false);
        vSourceDestinationView.setLoading(visible);
    }

    public void showError(boolean visible)
    {
        vWatchRouteButton.setEnabled(false);
        vSourceDestinationView.showError(visible);
    }

    private void updateMarkersOnMap()
    {
        // Both markers need both locations; if either is missing, none are drawn. Markers are only
        // added, so callers clear the map first, as updateGoogleMap does.
        if (vGoogleMap != null && mSourceLocation != null && mDestinationLocation != null)
        {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(mSourceLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__source_marker));
            vGoogleMap.addMarker(markerOptions);

            markerOptions = new MarkerOptions();
            markerOptions.position(mDestinationLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__destination_marker));
            vGoogleMap.addMarker(markerOptions);
            // Moves the camera as soon as the endpoints are known; updateGoogleMap moves it again
            // after the routes are added.
            updateCameraToMapContent();
        }
    }


    private void updatePolylinesOnMap()
    {
        // Earlier polylines are removed first so that repeated calls, for example from setRoutes,
        // do not stack copies on the map. The list is emptied even when the map is not ready.
        for (Polyline polyline : mDisplayedPolyines)
        {
            polyline.remove();
        }
        mDisplayedPolyines.clear();

        if (vGoogleMap != null && mPolylineOptionses != null)
        {
            for (int i = 0; i < mPolylineOptionses.length; i++)
            {
                PolylineOptions polylineOptions = mPolylineOptionses[i];
                if (i == mSelectedRouteIndex)
                {
                    // The option objects from the presenter are changed in place: colour, z index
                    // and width are set on them before adding, so the same arrays carry the latest
                    // styling.
                    polylineOptions.color(mTalvenexBlueColor).zIndex(1.0f).width(mMapRoutePolylineWidthPixels);
                }
                else
                {
                    polylineOptions.color(mTalvenexBlueTransparentColor).zIndex(0.0f).width(mMapRoutePolylineWidthPixels);
                }
                Polyline polyline = vGoogleMap.addPolyline(polylineOptions);
                mDisplayedPolyines.add(polyline);
            }
        }
    }

    private void updateCameraToMapContent()
    {
        if (vGoogleMap != null)
        {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            // The bounds cover both endpoints when known, plus the northeast and southwest corners
            // of each route's own bounds.
            if (mSourceLocation != null && mDestinationLocation != null)
            {
                boundsBuilder.include(mSourceLocation);
                boundsBuilder.include(mDestinationLocation);
                boundsBuilder.build();
            }
            if (mRoutes != null && mRoutes.length > 0)
            {
                for (Route route : mRoutes)
                {

                    LatLngBounds latLgnBounds = route.getLatLgnBounds();
                    boundsBuilder.include(latLgnBounds.northeast);
                    boundsBuilder.include(latLgnBounds.southwest);
                }
            }
            // Returns before building when nothing was included, which is when an endpoint is
            // missing and there are no routes.
            if ((mSourceLocation == null || mDestinationLocation == null) && (mRoutes == null || mRoutes.length == 0))
            {
                return;
            }
            LatLngBounds newBounds = boundsBuilder.build();
            try
            {
                // Zero padding here because the map padding set in onMapReady already reserves the
                // edges and the overlay area.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(newBounds, 0);
                vGoogleMap.moveCamera(cameraUpdate);
            }
            catch (Exception ex)
            {
                // If the move throws, for example before the map has a size, the fit is retried
                // once on the next idle event. The listener removes itself before retrying, so it
                // does not run on later idles.
                vGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener()
                {
                    @Override
                    public void onCameraIdle()
                    {
                        vGoogleMap.setOnCameraIdleListener(null);
                        updateCameraToMapContent();
                    }
                });
            }
        }
    }

    private void updateRouteSelectionRadioButtons()
    {
        // Requires mRoutes to be non-null; it is called only from setRoutes.
        ArrayList<String> routeSelectionTexts = new ArrayList<>(mRoutes.length);
        // Label each route with its duration and distance.
        for (Route route : mRoutes)
        {
            // The pattern is hours, then minutes padded to two digits, then the distance text.
            // With 1 and 5 from DateTimeHelper and a distance text of "85 km", the label is "1:05h
            // 85 km".
            String title = String.format(Locale.getDefault(), "%d:%02dh %s",
                                                DateTimeHelper.convertSecondsToHours(route.getDurationValue()),
                                                DateTimeHelper.convertSecondsToMinutes(route.getDurationValue()),
                                                route.getDistanceText());
            routeSelectionTexts.add(title);
        }
        // The selected index is passed along so that the list marks the same route that is
        // highlighted on the map.
        vSourceDestinationView.setRouteSelectionStrings(routeSelectionTexts, mSelectedRouteIndex);
    }
}
