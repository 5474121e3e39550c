/*
 * Top-level statistics payload: the start and end of the reporting period plus the driver-score
 * and vehicle-summary sections, each mapped from its snake_case JSON key by @SerializedName.
 */
package at.talvenex.subappconnectedcar.backend.statistics.legacy;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class VehicleStatistics {

    /**
     * These parse only if the Gson instance is configured with a date format that matches the
     * incoming strings.
     */
    @SerializedName("start_date")
    private Date start_date;
    @SerializedName("end_date")
    private Date end_date;
    @SerializedName("driver_score")
    private DriverScore driverScore;
    @SerializedName("vehicle_summary")
    private VehicleSummary vehicleSummary;

    public Date getStartDate() {
        return start_date;
    }

    public Date getEndDate() {
        return end_date;
    }

    public DriverScore getDriverScore() {
        return driverScore;
    }

    public VehicleSummary getVehicleSummary() {
        return vehicleSummary;
    }

}
