/*
 * Shows a POI's address, image and a distance line, and keeps the distance current from location
 * events on the application bus. The view listens on the bus only while attached to a window, and
 * each event stores the newest user location and recomputes the distance. setPOIModel lets the
 * base class store the model, then lets the optional setup handler fill address, image and route
 * button, then recomputes. The distance appears once both a model and a location are known, in
 * either order.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.LocationChangedEvent;
import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.util.DistanceCalculator;

import com.squareup.otto.Subscribe;

public class LocationSectionView extends POISectionView
{
    private final TextView mAddressTextView;
    private final TextView mDistanceTextView;
    private final ImageView mImageView;
    private final ImageView mRouteImageButton;

    /**
     * Latest location from the bus; null until the first event arrives while attached, and a later
     * event carrying null skips the recomputation, so the last distance text stays.
     */
    private Location mUserLocation;

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Paired with the unregister on detach, so only an attached view receives location events;
        // events sent while detached are missed, and detaching does not clear the stored location.
        BusProvider.sApplicationBus.register(this);
    }

    /**
     * Hides the base class's handler field of the same name inside this class; this is the one
     * setSetupHandler fills and setPOIModel calls.
     */
    private LocationSectionViewSetupHandler mSetupHandler;

    public void setSetupHandler(LocationSectionViewSetupHandler setupHandler)
    {
        mSetupHandler = setupHandler;
    }

    public LocationSectionView(final Context context)
    {
        this(context, null);
    }

    public LocationSectionView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LocationSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.poi_detail__location_section_view, this, true);
        mAddressTextView = findViewById(R.id.poi_detail_location_section_view_address);
        mDistanceTextView = findViewById(R.id.poi_detail_location_section_view_distance);
        mImageView = findViewById(R.id.poi_detail_location_section_view_image);
        mRouteImageButton = findViewById(R.id.poi_detail_route_button);
    }

    public void setAddress(final String address)
    {
        mAddressTextView.setText(address);
    }

    public void setDistance(final String distance)
    {
        mDistanceTextView.setVisibility(VISIBLE);
        // Appends a fixed suffix to the formatted distance and makes the text visible; nothing in
        // this class hides it again.
        mDistanceTextView.setText(distance + " Luftlinie entfernt.");
    }

    public void setImage(final Drawable drawable)
    {
        mImageView.setImageDrawable(drawable);
    }

    public void setOnRouteButtonClickListener(final OnClickListener onClickListener)
    {
        mRouteImageButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setPOIModel(final POIModel model)
    {
        super.setPOIModel(model);

        if (mSetupHandler != null)
        {
            mSetupHandler.onSetup(this, mModel);
        }
        calculateDistance();
    }

    @Subscribe
    public void onLocationChanged(final LocationChangedEvent event)
    {
        mUserLocation = event.mLocation;
        calculateDistance();
    }

    private void calculateDistance()
    {
        if (getPOIModel() != null && mUserLocation != null)
        {
            final String distance = DistanceCalculator.calculateDistance(getPOIModel(), mUserLocation);
            setDistance(distance);
        }
    }

    public interface LocationSectionViewSetupHandler
    {
        void onSetup(LocationSectionView sectionView, POIModel model);
    }
}
