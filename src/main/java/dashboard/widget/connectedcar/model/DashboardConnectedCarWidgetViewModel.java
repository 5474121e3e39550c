/*
 * Wraps one ConnectedCarWidget and a Context and turns the widget's trip, vehicle, latest DTC and
 * weekly distance into display strings, drawables and ids for the dashboard view. Instances come
 * only from the static factory, because the constructor is private. Most getters null-check the
 * widget and the nested object before reading it, then fall back to an empty string, null, false
 * or the localized unknown-address string. The Context is used only for resource lookups: strings,
 * colors and drawables.
 */
package dashboard.widget.connectedcar.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import at.talvenex.dashboard.R;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.model.ConnectedCarWidget;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC;
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper;
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils;

public class DashboardConnectedCarWidgetViewModel {
    /**
     * Stored exactly as passed to the factory; every getter except getVehicleState tolerates it
     * being null.
     */
    private ConnectedCarWidget mWidget;
    private Context mContext;


    /**
     * Sole way to build an instance, since the constructor is private.
     */
    public static DashboardConnectedCarWidgetViewModel createViewModelFromWidgetData(
            ConnectedCarWidget widget,
            Context context) {

        return new DashboardConnectedCarWidgetViewModel(widget, context);
    }

    private DashboardConnectedCarWidgetViewModel(
            ConnectedCarWidget widgetData,
            Context context) {

        mWidget = widgetData;
        mContext = context;
    }


    /**
     * Reads the widget without a null check, so a widget must have been supplied before this is
     * called.
     */
    public VehicleState getVehicleState() {
        return mWidget.getVehicleState();
    }


    /**
     * Returns an empty string unless the widget, the trip and its start timestamp are all present.
     */
    public String getTripDate() {
        if (mWidget != null && mWidget.getTrip() != null && mWidget.getTrip().getStartTimestamp() != null)
            return SmartConnectUtils.Companion.getFormattedTimestamp(mWidget.getTrip().getStartTimestamp());

        return "";
    }

    /**
     * Only the widget and trip are checked here; the start and end timestamps go to the formatter
     * as they are, even if null.
     */
    public String getTripTimeFrame() {
        if (mWidget != null && mWidget.getTrip() != null)
            return SmartConnectUtils.Companion.getTripFromToTimestampFormatted(mWidget.getTrip().getStartTimestamp(), mWidget.getTrip().getEndTimestamp());

        return "";
    }

    public boolean isTripCompleted() {
        if (mWidget != null && mWidget.getTrip() != null && mWidget.getTrip().getStatus() != null) {
            // Case-sensitive match, so a status of "Complete" or "completed" gives false.
            return mWidget.getTrip().getStatus().equals("complete");
        }

        return false;
    }

    public String getTripStartAddressFormatted() {
        if (mWidget != null && mWidget.getTrip() != null && mWidget.getTrip().getStartAddress() != null) {
            // A whitespace-only address counts as unknown, e.g. "  " trims to "" and the
            // unknown_address string is returned instead.
            if (mWidget.getTrip().getStartAddress().getAddressWithoutCountry().trim().isEmpty())
                return mContext.getResources().getString(R.string.unknown_address);

            else
                return mWidget.getTrip().getStartAddress().getAddressWithoutCountry();
        }

        return mContext.getResources().getString(R.string.unknown_address);
    }

    /**
     * Same rules as the start address, applied to the end address.
     */
    public String getTripEndAddressFormatted() {
        if (mWidget != null && mWidget.getTrip() != null && mWidget.getTrip().getEndAddress() != null) {
            if (mWidget.getTrip().getEndAddress().getAddressWithoutCountry().trim().isEmpty())
                return mContext.getResources().getString(R.string.unknown_address);

            else
                return mWidget.getTrip().getEndAddress().getAddressWithoutCountry();
        }

        return mContext.getResources().getString(R.string.unknown_address);
    }

    /**
     * Returns null rather than an empty string when there is no vehicle, unlike the plate getter
     * below.
     */
    public String getCarMakeFormatted() {
        if (mWidget != null && mWidget.getVehicle() != null) {
            return mWidget.getVehicle().getMakeModelFormatted();
        }

        return null;
    }

    public String getCarPlateFormatted() {
        if (mWidget != null && mWidget.getVehicle() != null && mWidget.getVehicle().getNumberPlateString() != null) {
            return mWidget.getVehicle().getNumberPlateString();
        }

        return "";
    }

    /**
     * The DTC getters return null when no DTC is present; the view only calls them after haveDtc()
     * is true.
     */
    public String getDtcTimestampFormatted() {
        if (mWidget != null && mWidget.getLatestDtc() != null && mWidget.getLatestDtc().getReportedTimestamp() != null) {
            return SmartConnectUtils.Companion.getDTCTimestampFormatted(mWidget.getLatestDtc().getReportedTimestamp());
        }
        return null;
    }


    public String getDtcCode() {
        if (mWidget != null && mWidget.getLatestDtc() != null) {
            return mWidget.getLatestDtc().getCode();
        }
        return null;
    }

    public String getDtcDescription() {
        if (mWidget != null && mWidget.getLatestDtc() != null) {
            return mWidget.getLatestDtc().getExtendedDescription();
        }
        return null;
    }

    /**
     * Decides whether the view shows or hides the DTC section.
     */
    public boolean haveDtc() {
        return (mWidget != null && mWidget.getLatestDtc() != null);
    }


    public String getDistanceDrivenInKilometers() {

        if (mWidget != null && mWidget.getDistanceDrivenLastWeek() != null) {

            // The value is a string of meters; a non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            int distanceDrivenInMeters = Integer.valueOf(mWidget.getDistanceDrivenLastWeek());

            // Integer division truncates: 12999 m gives 12 km, and anything under 1000 m gives "0
            // km".
            int distanceDrivenInKM = distanceDrivenInMeters / 1000;
            String distanceDrivenInKilometers = String.valueOf(distanceDrivenInKM);

            return String.format("%s km", distanceDrivenInKilometers);
        }

        return "";
    }


    /**
     * Starts from the default tag color and the no-tag symbol and overrides them from the trip's
     * category when one is found; the same color is passed for both color arguments of the
     * TagDrawable.
     */
    public Drawable getTripTagIcon() {

        if (mWidget != null && mWidget.getTrip() != null && mWidget.getTrip().getTagId() != null) {

            // The lookup may return null for an unknown tag id, in which case the defaults are
            // kept.
            Category category = CategoryEngineImpl.INSTANCE.getCategory(mWidget.getTrip().getTagId());

            int tripTagColor = mContext.getResources().getColor(R.color.connectedcar__tag_default_color);
            int tripTagDrawableId = R.drawable.trip_log_no_tag_symbol;


            if (category != null) {
                try {
                    // An unparseable category color throws IllegalArgumentException; it is
                    // swallowed, so the default color stays while the icon still comes from the
                    // category.
                    tripTagColor = Color.parseColor(category.getColor());
                } catch (IllegalArgumentException iae) {

                }

                // The icon resource is picked from the category's icon name.
                tripTagDrawableId = TripTagIconHelper.getInstance().getDrawableByTagIconName(category.getIconName(), mContext);
            }


            return new TagDrawable(mContext.getResources(), tripTagColor, tripTagColor, tripTagDrawableId);
        }

        // Without a trip or tag id, the result matches the unknown-category case: default color
        // and no-tag symbol.
        int tripTagColor = mContext.getResources().getColor(R.color.connectedcar__tag_default_color);
        int tripTagDrawableId = R.drawable.trip_log_no_tag_symbol;

        return new TagDrawable(mContext.getResources(), tripTagColor, tripTagColor, tripTagDrawableId);
    }


    public Drawable getDtcIcon() {
        return AppCompatResources.getDrawable(mContext, R.drawable.smartconnect__dtc_icon);
    }


    /**
     * The trip, vehicle and abonnement ids are what the trip click listener receives; each is null
     * when its source object is missing.
     */
    public String getTripId() {
        if (mWidget != null && mWidget.getTrip() != null) {
            return mWidget.getTrip().getId();
        }

        return null;
    }


    public Integer getVehicleId() {
        if (mWidget != null && mWidget.getVehicle() != null) {
            return mWidget.getVehicle().getIdentifier();
        }

        return null;
    }


    /**
     * Read as a field directly on the connected car object, not through a getter.
     */
    public String getAbonnementId() {
        if (mWidget != null && mWidget.getVehicle() != null && mWidget.getVehicle().getConnectedCar() != null) {
            return mWidget.getVehicle().getConnectedCar().abonnementId;
        }

        return null;
    }


    /**
     * Null when there is no DTC; this is the value handed to the DTC click listener.
     */
    public DTC getLatestDtc() {
        if (mWidget != null && mWidget.getLatestDtc() != null) {
            return mWidget.getLatestDtc();
        }

        return null;
    }
}
