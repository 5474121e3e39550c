/*
 * Custom FrameLayout that inflates its layout into itself and renders one ConnectedCarWidget
 * through the view model: vehicle state, latest DTC section, trip date and time, car make, plate
 * and distance, trip tag icon and trip card. Each constructor calls init, which inflates the
 * layout and then calls onFinishInflate directly so the child references exist before any data
 * arrives. setWidgetData builds a fresh view model and refreshes every child from it. Clicks on
 * the DTC container and the trip card read data from the current view model and forward it to
 * optional listeners.
 */
package dashboard.widget.connectedcar.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.dashboard.R;
import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.model.ConnectedCarWidget;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.StateView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.TripCardStateView;

import dashboard.widget.connectedcar.model.DashboardConnectedCarWidgetViewModel;

public class DashboardConnectedCarWidgetView extends FrameLayout {

    /**
     * Null until the first setWidgetData call and replaced on each later call.
     */
    private DashboardConnectedCarWidgetViewModel mConnectedCarWidgetViewModel;

    private RelativeLayout vDtcContainer;
    private TripCardStateView vTripCardStateView;
    private StateView vStateView;
    private TextView vTextviewTripDate;
    private TextView vTextviewTripTimeFrame;
    private TextView vTextviewCarMake;
    private TextView vTextviewCarPlate;
    private TextView vTextviewDtcCode;
    private TextView vTextviewDtcDescription;
    private TextView vTextviewDtcTimestamp;
    private TextView vTextviewNoAvailableTrip;
    private ImageView vTripTagIcon;
    private ImageView vDtcIcon;
    private TextView vTextviewCarKm;

    private OnTripClickedListener mOnTripClickedListener;
    private OnDtcClickedListener mOnDtcClickedListener;

    /**
     * Receives the trip, vehicle and abonnement ids, any of which may be null.
     */
    public interface OnTripClickedListener {
        public void onTripClicked(String tripId, Integer vehicleId, String abonnementId);
    }

    public void setOnTripClickedListener(OnTripClickedListener onTripClickedListener) {
        mOnTripClickedListener = onTripClickedListener;
    }

    /**
     * Receives the latest DTC taken from the current view model.
     */
    public interface OnDtcClickedListener {
        public void onDtcClicked(DTC mLatestDtc);
    }

    public void setOnDtcClickedListener(OnDtcClickedListener onDtcClickedListener) {
        mOnDtcClickedListener = onDtcClickedListener;
    }

    /**
     * All four constructors chain to the matching FrameLayout constructor and then run init.
     */
    public DashboardConnectedCarWidgetView(Context context) {
        super(context);
        init();
    }

    public DashboardConnectedCarWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashboardConnectedCarWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DashboardConnectedCarWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Finds the children inflated by init and attaches the click handlers; because init calls it
     * explicitly, it runs in every constructor right after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vDtcContainer = (RelativeLayout)findViewById(R.id.dtc_container);
        vDtcContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none set, a click does nothing. The DTC is read
                // from the view model, so this relies on setWidgetData having run.
                if (mOnDtcClickedListener != null) {
                    mOnDtcClickedListener.onDtcClicked(mConnectedCarWidgetViewModel.getLatestDtc());
                }
            }
        });

        vTripCardStateView = (TripCardStateView)findViewById(R.id.trip_card_state_view);
        vTripCardStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnTripClickedListener != null) {
                    // The ids are read at click time, so they come from whichever data was set
                    // last.
                    String tripId = mConnectedCarWidgetViewModel.getTripId();
                    Integer vehicleId = mConnectedCarWidgetViewModel.getVehicleId();
                    String abonnementId = mConnectedCarWidgetViewModel.getAbonnementId();

                    mOnTripClickedListener.onTripClicked(tripId, vehicleId, abonnementId);
                }
            }
        });

        vStateView = (StateView)findViewById(R.id.vehicle_state_view);

        vTextviewTripDate = (TextView)findViewById(R.id.trip_title);
        vTripTagIcon = (ImageView)findViewById(R.id.trip_tag_icon);
        vDtcIcon = (ImageView)findViewById(R.id.imageview_dtc_icon);
        vTextviewTripTimeFrame = (TextView)findViewById(R.id.trip_time);
        vTextviewCarMake = (TextView)findViewById(R.id.car_make);
        vTextviewCarPlate = (TextView)findViewById(R.id.car_plate);
        vTextviewDtcCode = (TextView)findViewById(R.id.textview_dtc_code);
        vTextviewDtcTimestamp = (TextView)findViewById(R.id.textview_dtc_timestamp);
        vTextviewDtcDescription = (TextView)findViewById(R.id.textview_dtc_description);
        vTextviewNoAvailableTrip = (TextView)findViewById(R.id.no_available_trip_text);
        vTextviewCarKm = (TextView) findViewById(R.id.car_km);
    }

    private void init() {
        // Inflating with this as root attaches the layout's views directly under this FrameLayout,
        // which is what lets the findViewById calls above resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard__widget_connected_car_view, this);
        onFinishInflate();
    }

    /**
     * Each call discards the old view model, wraps the new data and re-renders every field.
     */
    public void setWidgetData(ConnectedCarWidget widgetData) {
        mConnectedCarWidgetViewModel = DashboardConnectedCarWidgetViewModel.createViewModelFromWidgetData(widgetData, getContext());
        updateViewAccordingToModel();
    }


    /**
     * The vehicle state view is refreshed first, then the DTC section, the text fields, the tag
     * icon and finally the trip card.
     */
    private void updateViewAccordingToModel() {
        updateStateView();

        // Without a DTC the container is set to GONE so it takes no space; its texts keep whatever
        // was set earlier but stay hidden.
        if (mConnectedCarWidgetViewModel.haveDtc()) {
            vTextviewDtcCode.setText(mConnectedCarWidgetViewModel.getDtcCode());
            vTextviewDtcTimestamp.setText(mConnectedCarWidgetViewModel.getDtcTimestampFormatted());
            vTextviewDtcDescription.setText(mConnectedCarWidgetViewModel.getDtcDescription());

            vDtcContainer.setVisibility(VISIBLE);
            vDtcIcon.setImageDrawable(mConnectedCarWidgetViewModel.getDtcIcon());

        } else {
            vDtcContainer.setVisibility(GONE);
        }

        vTextviewTripDate.setText(mConnectedCarWidgetViewModel.getTripDate());
        vTextviewTripTimeFrame.setText(mConnectedCarWidgetViewModel.getTripTimeFrame());
        // The make may be null; TextView shows null text as empty.
        vTextviewCarMake.setText(mConnectedCarWidgetViewModel.getCarMakeFormatted());
        vTextviewCarPlate.setText(mConnectedCarWidgetViewModel.getCarPlateFormatted());
        vTextviewCarKm.setText(mConnectedCarWidgetViewModel.getDistanceDrivenInKilometers());

        // getTripTagIcon is called again for the background, so the image and the background are
        // separate drawable instances.
        vTripTagIcon.setImageDrawable(mConnectedCarWidgetViewModel.getTripTagIcon());

        // View.setBackground exists only from API 16 (Jelly Bean); older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            vTripTagIcon.setBackground(mConnectedCarWidgetViewModel.getTripTagIcon());
        else
            vTripTagIcon.setBackgroundDrawable(mConnectedCarWidgetViewModel.getTripTagIcon());

        updateTripStateViewAccordingToModel();
    }

    /**
     * Public so the trip card can be refreshed on its own. The else branch runs only before any
     * view model exists; once data is set the card is always shown, even with no trip, and then
     * shows the unknown-address text.
     */
    public void updateTripStateViewAccordingToModel() {
        if (mConnectedCarWidgetViewModel != null) {
            vTripCardStateView.setVisibility(VISIBLE);
            vTripTagIcon.setVisibility(VISIBLE);
            vTextviewNoAvailableTrip.setVisibility(GONE);
            vTripCardStateView.setTripCompleted(mConnectedCarWidgetViewModel.isTripCompleted());
            vTripCardStateView.setStartAddress(mConnectedCarWidgetViewModel.getTripStartAddressFormatted());
            vTripCardStateView.setDestinationAddress(mConnectedCarWidgetViewModel.getTripEndAddressFormatted());
            vTripCardStateView.updateViewAccordingToModel();

        } else {
            vTripCardStateView.setVisibility(GONE);
            vTripTagIcon.setVisibility(GONE);
            vTextviewNoAvailableTrip.setVisibility(VISIBLE);
            // The empty-state text comes from LanguageHelper rather than from the view's own
            // resources.
            vTextviewNoAvailableTrip.setText(LanguageHelper.getInstance().getString(R.string.cc_trip_log_no_data_view_title));
        }
    }

    /**
     * Sets the state, transparent background and bottom divider first, and only then calls
     * updateView to apply them.
     */
    private void updateStateView() {
        vStateView.setVehicleState(mConnectedCarWidgetViewModel.getVehicleState());
        vStateView.setStateViewBackgroundColor(R.color.transparent);
        vStateView.showBottomDivider();
        vStateView.updateView();
    }
}
