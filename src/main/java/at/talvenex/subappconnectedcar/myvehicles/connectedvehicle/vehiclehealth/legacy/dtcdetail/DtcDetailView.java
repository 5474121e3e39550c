/*
 * Shows the details of one DTC. On creation it inflates its layout into itself and looks up its
 * child views. The presenter then fills it with the DTC through updateViewAccordingToModel and,
 * once the related trip has loaded, with the trip through updateTripStateViewAccordingToModel.
 * Clicks on the trip card and on the two assistance cells go to the presenter, so setPresenter
 * must be called before any of them can be clicked. Timestamps in the yyyy-MM-dd'T'HH:mm:ssZ form
 * are shown as day, month, year, hour and minute in GMT.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.model.TripViewModel;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.TripCardStateView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.assistancesection.AssistanceCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.imagetitle.CarHealthImageTitleCellView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DtcDetailView extends FrameLayout {

    private TripCardStateView vTripCardStateView;

    private CarHealthImageTitleCellView vAssistance;
    private CarHealthImageTitleCellView vStandard;

    private ImageView vImageViewIcon;
    private TextView vTextViewDtcCode;
    private TextView vTextViewDtcActive;
    private TextView vTextViewDtcDate;
    private TextView vTextViewDtcOccured;
    private TextView vTextViewDtcKm;
    private TextView vTextViewDtcDescription;
    private TextView vTextViewDtcRecommendation;
    private DtcDetailViewPresenter mPresenter;

    public DtcDetailView(Context context) {
        super(context);
        // Every constructor runs init, so the child view fields are set however the view is
        // created.
        init();
    }

    public DtcDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DtcDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DtcDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot set to true the layout becomes the children of this FrameLayout, so
        // the findViewById calls in onFinishInflate search it.
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar_dtc_detail_layout, this, true);

        // FIXME: Why is onFinishInflate not getting called automatically after inflating a view?
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vTextViewDtcCode = (TextView) findViewById(R.id.textview_dtc_id);
        vImageViewIcon = (ImageView) findViewById(R.id.imageview_dtc_icon);
        vTextViewDtcActive = (TextView) findViewById(R.id.textview_dtc_active);
        vTextViewDtcDate = (TextView) findViewById(R.id.textview_dtc_date);
        vTextViewDtcOccured = (TextView) findViewById(R.id.textview_dtc_days);
        vTextViewDtcKm = (TextView) findViewById(R.id.textview_dtc_km);
        vTextViewDtcDescription = (TextView) findViewById(R.id.textview_dtc_description);
        vTextViewDtcRecommendation = (TextView) findViewById(R.id.textview_dtc_recommendation);
        vStandard = (CarHealthImageTitleCellView) findViewById(R.id.pannenhilfe_standard);
        vAssistance = (CarHealthImageTitleCellView) findViewById(R.id.pannenhilfe_anfordern);

        vTripCardStateView = (TripCardStateView) findViewById(R.id.view_trip_card_state);
        // findViewById returns null for an id the layout lacks, and this reference is used at
        // once, so the layout must contain view_trip_card_state.
        vTripCardStateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View pView) {
                handleTripCardClick();
            }
        });
    }

    public void setPresenter(DtcDetailViewPresenter pPresenter) {
        // IMPROVE: inject via Mortar
        mPresenter = pPresenter;
    }

    private void handleTripCardClick() {
        // FIXME: color handling
        if (mPresenter.shouldOpenTripDetails()) {
            vTripCardStateView.applyBackground();
        } else {
            vTripCardStateView.removeBackground();
        }

        mPresenter.navigateToTripDetail();
    }

    public void updateViewAccordingToModel(Integer pVehicleId, DTC pDTC) {
        // pVehicleId is not used. With a null DTC the text fields keep what they showed, but the
        // assistance cells are still set up below.
        if (pDTC != null) {
            vTextViewDtcCode.setText(pDTC.getCode());

            if (pDTC.getIsCurrent()) {
                vTextViewDtcActive.setText(LanguageHelper.getInstance().getString(R.string.cc_label_stauts_active_title));
            } else {
                vTextViewDtcActive.setText(LanguageHelper.getInstance().getString(R.string.cc_label_stauts_passive_title));

            }

            // If the timestamp cannot be parsed, the formatter returns null and the text is
            // cleared.
            vTextViewDtcDate.setText(getFormattedStringFromTimeStamp(pDTC.getReportedTimestamp()));

            if (pDTC.getFaultNumber() != null) {
                // For a fault count of 3 this reads "<occurrence title>: 3 <unit>"; a null count
                // shows the unknown-value text instead.
                vTextViewDtcOccured.setText(String.format("%s: %d %s", LanguageHelper.getInstance().getString(R.string.cc_label_stauts_occurence_title), pDTC.getFaultNumber(), LanguageHelper.getInstance().getString(R.string.cc_label_stauts_occurence_unit)));
            } else {
                vTextViewDtcOccured.setText(String.format("%s: %s", LanguageHelper.getInstance().getString(R.string.cc_label_stauts_occurence_title), LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_odometer_value_unknown)));
            }

            // For an odometer value of 12500 this gives "<before text> <mileage title>: 12500 km";
            // the km unit is fixed and not looked up by language.
            vTextViewDtcKm.setText(String.format("%s %s: %d %s", LanguageHelper.getInstance().getString(R.string.cc_label_stauts_mileage_before_title_text), LanguageHelper.getInstance().getString(R.string.cc_label_stauts_mileage_title), pDTC.getFirstReportedOdometer(), "km"));

            vTextViewDtcDescription.setText(pDTC.getExtendedDescription());
            vTextViewDtcRecommendation.setText(pDTC.getRecommendationDescription());

            // A temporary DTCCell is used only to turn the component class into its icon, tinted
            // with the red color.
            DTCCell dtcCell = new DTCCell();
            dtcCell.setComponentId(pDTC.getComponentClass());

            vImageViewIcon.setImageDrawable(dtcCell.getImageDrawableWithColor(this.getResources(), ContextCompat.getColor(getContext(), R.color.connectedcar__red_color)));
        }

        setupAssistanceSection();
    }

    /**
     * A null model leaves the card as it was. Only the exact string "complete" marks the trip as
     * completed; null or any other value shows it as not completed.
     */
    public void updateTripStateViewAccordingToModel(TripViewModel pTripViewModel) {
        if (pTripViewModel != null) {
            if (pTripViewModel.getComplete() != null) {
                boolean vehicleStatus = pTripViewModel.getComplete().equals("complete");
                vTripCardStateView.setTripCompleted(vehicleStatus);
            } else {
                vTripCardStateView.setTripCompleted(false);
            }
            vTripCardStateView.setStartAddress(pTripViewModel.getStartAddressFormatted());
            vTripCardStateView.setDestinationAddress(pTripViewModel.getEndAddressFormatted());
            vTripCardStateView.updateViewAccordingToModel();
        }
    }

    /**
     * Prints the stack trace and returns null when the input does not parse, so callers must cope
     * with a null result.
     */
    private String getFormattedStringFromTimeStamp(String pDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String result = null;

        try {
            Date date = format.parse(pDate);

            Calendar calendar = Calendar.getInstance();
            // The fields are read in GMT, so the shown time is moved by the offset in the input:
            // 10:05 with +0100 is shown as 09:05.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Only hour and minute are zero-padded: day 5, month 3, 9:05 gives "5.3.<year> um
            // 09:05".
            result = String.format("%d.%d.%d um %02d:%02d", day, month, year, hour, minute);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs on every updateViewAccordingToModel call and replaces both cell models and click
     * listeners each time; the first cell draws a divider and the second does not.
     */
    private void setupAssistanceSection() {
        AssistanceCell cell = new AssistanceCell(LanguageHelper.getInstance().getString(R.string.cc_talvenex_locations_title), R.drawable.connected__car_landesclub_image);
        cell.setAssistanceId("StandorteCell");
        cell.setHasDivider(true);
        vStandard.setModel(cell);

        vStandard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View pView) {
                // Needs mPresenter to be set, like the other click handlers.
                mPresenter.openSitesSubApp();
            }
        });

        AssistanceCell assistanceCell = new AssistanceCell(LanguageHelper.getInstance().getString(R.string.cc_request_assistance_title), R.drawable.connected_car_stuetzpunkt_image);
        assistanceCell.setAssistanceId("AssistanceCell");
        assistanceCell.setHasDivider(false);
        vAssistance.setModel(assistanceCell);

        vAssistance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View pView) {
                mPresenter.openAssistanceApp();
            }
        });
    }
}
