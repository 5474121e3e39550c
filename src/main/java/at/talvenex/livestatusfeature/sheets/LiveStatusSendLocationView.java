/*
 * Lets the user send their current location. It shows a map with a marker, the address below it, a
 * change-position cell and an optional comment. The presenter is looked up from PresenterCache at
 * construction and bound while the view is attached. During construction the child views are
 * bound, the progress overlay is shown and the map is requested asynchronously. When the map is
 * ready, a remembered location is redrawn, or else the presenter is asked for the last known
 * location. updateViewAccordingToLocation hides the overlay and chooses between the map state and
 * an error state. mUserLocation survives save and restore through SavedState and is cleared on
 * dismiss.
 */
package at.talvenex.livestatusfeature.sheets;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import at.talvenex.baseassistance.view.IconButtonCellView;
import at.talvenex.baseassistance.view.IconEditableTextCellView;
import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.livestatusfeature.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import pepper.android.location.LocationUtil;

public class LiveStatusSendLocationView extends LiveStatusSendView {

    /**
     * Looked up once in init; the attach and detach hooks check it for null.
     */
    private LiveStatusSendLocationViewPresenter mPresenter;

    private MapView vMapView;
    /**
     * Null until the getMapAsync callback runs; until then updateMapView draws no marker.
     */
    private GoogleMap mGoogleMap;
    private TextView vAddressTextView;
    private IconButtonCellView vChangeLocationCellView;
    private IconEditableTextCellView vCommentCellView;
    private View vContentView;
    private TextView vErrorView;
    private RelativeLayout vProgressBarContainer;

    // location to be sent, kept across state save/restore
    private Location mUserLocation;

    public LiveStatusSendLocationView(Context context) {
        super(context);
        init();
    }

    public LiveStatusSendLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusSendLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        PresenterCache presenterCache = (PresenterCache)
                this.getContext().getSystemService(PresenterCache.class.getName());

        mPresenter = (LiveStatusSendLocationViewPresenter) presenterCache.getPresenter(LiveStatusSendLocationViewPresenter.class.getName());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        vContentView = inflater.inflate(R.layout.assistance__live_status_send_location_view, this, false);

        // Called directly so child views are bound and map setup starts during construction.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vMapView = findViewById(R.id.location_view_map_view);
        vAddressTextView = findViewById(R.id.location_view_address);
        vErrorView = findViewById(R.id.error_view);
        vChangeLocationCellView = findViewById(R.id.livestatus__send_location_view_change_location_cell_id);
        vCommentCellView = findViewById(R.id.livestatus__send_location_view_comment_cell_id);

        vProgressBarContainer = findViewById(R.id.progress_bar_container);
        // The progress overlay stays visible until updateViewAccordingToLocation first runs.
        vProgressBarContainer.setVisibility(VISIBLE);

        configureCellViews();
        configureMapView();
        initializeListeners();


    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (mPresenter == null) {
            return;
        }

        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mPresenter == null) {
            return;
        }

        mPresenter.dropView(this);
    }

    @Override
    View getContentView() {
        return vContentView;
    }

    @Override
    public void onSendButtonClicked() {

        mPresenter.onSendButtonClicked();
    }

    @Override
    protected void onDismissButtonClicked(View view) {
        super.onDismissButtonClicked(view);

        // reset to default when user closes view
        mUserLocation = null;
    }

    @Override
    String getTitle() {
        return getResources().getString(R.string.schutzbrief__live_status_send_location_view_title);
    }

    public void createMapView(Bundle savedInstanceState) {
        // Forwards the host's saved state to MapView.onCreate, which the Maps SDK needs before the
        // map can render.
        vMapView.onCreate(savedInstanceState);
    }

    /**
     * Location given: shows it on the map with its address and enables sending.
     * No location: shows an error message depending on whether location services are enabled
     * and disables sending.
     */
    public void updateViewAccordingToLocation(Location location, boolean isLocationServiceEnabled) {

        vProgressBarContainer.setVisibility(INVISIBLE);
        // Stored even when null, so a call without a location also clears what getLocation and the
        // saved state return.
        mUserLocation = location;

        if (location != null) {

            updateMapView(location);
            // The address is set only when the presenter's callback fires. Until then the address
            // view keeps its earlier text and visibility.
            mPresenter.getAddressFormatted(location.getLatitude(), location.getLongitude(), (lat, formattedAddress) -> {
                String address = AddressHelper.getSingleLineFormatted(formattedAddress);
                updateAddressView(address);
            });

            vSendButtonView.setEnabled(true);

        } else {
            // Services on but no fix shows the missing-location message; services off shows the
            // services-disabled message.
            if (isLocationServiceEnabled) {
                displayLocationMissingErrorMessage();
            } else {
                displayLocationServicesDisabledErrorMessage();
            }

            vSendButtonView.setEnabled(false);
        }
    }

    public String getLocationDescription() {
        return vCommentCellView.getText();
    }

    public Location getLocation() {
        return mUserLocation;
    }

    /**
     * Shows the location as a marker on the map.
     */
    private void updateMapView(Location location) {

        // The map is shown and the error hidden even before mGoogleMap exists. In that case no
        // marker is drawn here, but the map-ready callback later calls
        // updateViewAccordingToLocation again with the stored location.
        vMapView.setVisibility(VISIBLE);
        vErrorView.setVisibility(INVISIBLE);

        if (mGoogleMap != null) {
            if (location != null) {
                // clear earlier markers
                mGoogleMap.clear();
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(at.talvenex.baseshared.R.drawable.oeamtclib__generic_location_marker);

                MarkerOptions option = new MarkerOptions()
                        .position(latLng)
                        .icon(markerIcon);
                mGoogleMap.addMarker(option);
                // Animates to the point at zoom level 16.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
            } else {
                mGoogleMap.moveCamera(LocationUtil.sAustriaCameraUpdate);
            }
        }
    }

    /**
     * Hides the map and the address and shows the error text. Unlike the missing-location case, no
     * background colour is set.
     */
    private void displayLocationServicesDisabledErrorMessage() {
        vMapView.setVisibility(INVISIBLE);
        vErrorView.setVisibility(VISIBLE);
        vErrorView.setText(R.string.schutzbrief__live_status_send_location_view_location_services_error_message);
        vAddressTextView.setVisibility(GONE);

        requestLayout();
        super.requestLayout();
    }

    private void displayLocationMissingErrorMessage() {
        vMapView.setVisibility(INVISIBLE);
        vErrorView.setVisibility(VISIBLE);
        vErrorView.setText(R.string.schutzbrief__live_status_send_location_view_location_missing_error_message);
        // Only the missing-location error gets the overlay background colour.
        vErrorView.setBackgroundColor(ResourcesCompat.getColor(getResources(), at.talvenex.baseshared.R.color.talvenex__transparent_overlay_color, null));
        vAddressTextView.setVisibility(GONE);

        requestLayout();
        super.requestLayout();
    }

    private void updateAddressView(String address) {
        // A null or empty address both hides the view and clears its text, so an earlier address
        // is not left showing.
        if ((address == null) || (address.isEmpty())) {
            vAddressTextView.setVisibility(GONE);
            vAddressTextView.setText("");
        } else {
            vAddressTextView.setVisibility(VISIBLE);
            vAddressTextView.setText(address);
        }
    }

    private void configureCellViews() {
        vChangeLocationCellView.setTitle("POSITION ÄNDERN");
        vChangeLocationCellView.setIcon(at.talvenex.baseassistance.R.drawable.oeamtclib__ic_crosshair_gps);

        vCommentCellView.setHint("Beschreibung (optional)");
        vCommentCellView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        vCommentCellView.setIcon(R.drawable.ic_info);
    }

    private void configureMapView() {
        if (vMapView != null) {
            // The callback runs later on the main thread, after the map has loaded.
            vMapView.getMapAsync(googleMap -> {
                mGoogleMap = googleMap;

                googleMap.getUiSettings().setMapToolbarEnabled(false);

                initializeMapClickListener();

                // If the location was restored from saved state, it is drawn again with the
                // current service state; otherwise the presenter is asked for the last known
                // location.
                if (mUserLocation != null) {
                    updateViewAccordingToLocation(mUserLocation, mPresenter.areLocationServicesEnabled());
                } else
                    mPresenter.getUserLastKnownLocation();
            });
        }
    }

    private void initializeMapClickListener() {
        if (mGoogleMap != null) {
            // A tap anywhere on the map opens location editing; the tapped position is ignored.
            mGoogleMap.setOnMapClickListener(latLng -> mPresenter.editUserLocation());
        }
    }

    private void initializeListeners() {

        vChangeLocationCellView.setOnButtonClickedListener(something -> mPresenter.editUserLocation());
    }

    /* Save/restore the user location across configuration changes */

    @Override
    protected Parcelable onSaveInstanceState() {

        // Android saves view state only for views that have an id, so this runs only when the view
        // has one.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        if (mUserLocation != null) {
            ss.mUserLocation = mUserLocation;
        }

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // The cast expects the state produced by onSaveInstanceState above. A null saved location
        // leaves the current field unchanged.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        if (ss.mUserLocation != null) {
            mUserLocation = ss.mUserLocation;
        }
    }

    /**
     * Carries the location alongside the superclass state. The Parcel constructor reads in the
     * same order writeToParcel writes: superclass state first, then the location.
     */
    static class SavedState extends BaseSavedState {
        Location mUserLocation;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            mUserLocation = in.readParcelable(Location.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // A null location is written as a null entry, and readParcelable reads it back as
            // null.
            out.writeParcelable(mUserLocation, 0);
        }

        /**
         * Parcelable requires this CREATOR, which rebuilds SavedState through the Parcel
         * constructor.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }


}
