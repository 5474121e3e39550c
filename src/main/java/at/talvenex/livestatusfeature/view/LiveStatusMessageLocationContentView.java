/*
 * Shows a non-clickable map with a marker for a live-status location. After inflation the MapView
 * is looked up and its GoogleMap is requested asynchronously; once the map arrives it is stored,
 * its toolbar is disabled and the optional ready callback is notified. The host must call
 * createMapView to start the MapView lifecycle. setLocation works only after the map is ready, so
 * callers should place the location from the ready callback.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.livestatusfeature.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LiveStatusMessageLocationContentView extends FrameLayout {

    public interface OnGoogleMapReadyCallback {
        void onMapReady(GoogleMap googleMap);
    }

    private OnGoogleMapReadyCallback mOnMapReadyCallback;

    public void setOnMapReadyCallback(OnGoogleMapReadyCallback callback) {
        mOnMapReadyCallback = callback;
    }

    private MapView vMapView;

    /**
     * Null until getMapAsync delivers the map.
     */
    private GoogleMap mGoogleMap;

    public LiveStatusMessageLocationContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusMessageLocationContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusMessageLocationContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.assistance__live_status_message_location_content_view, this, true);

        // Called by hand because inflating in code does not trigger onFinishInflate; this call
        // also issues the map request.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vMapView = (MapView) findViewById(R.id.map_view);

        configureMapView();
    }

    private void configureMapView() {
        if (vMapView != null) {
            // mOnMapReadyCallback is read only when the map arrives, so a listener set after
            // construction but before that moment is still notified.
            vMapView.getMapAsync(googleMap -> {
                mGoogleMap = googleMap;
                vMapView.setClickable(false);
                mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

                if (mOnMapReadyCallback != null) {
                    mOnMapReadyCallback.onMapReady(mGoogleMap);
                }

            });
        }
    }

    public void createMapView(final Bundle savedInstanceState) {
        vMapView.onCreate(savedInstanceState);
    }

    /**
     * Does nothing for a null location or before the map is ready. Otherwise it moves the camera
     * to zoom level 16 on the point and adds a marker; earlier markers are not removed here.
     */
    public void setLocation(final AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.Location location) {
        if (location != null) {
            final LatLng position = new LatLng(location.lat, location.lon);
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(position)
                        .icon(BitmapDescriptorFactory.fromResource(at.talvenex.baseassistance.R.drawable.assistance__pick_location_marker)));
            }
        }
    }

}
