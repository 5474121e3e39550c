package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a diagnostic trouble code in the older vehicle health answer
 * ({@code vehicles/{id}/health}, list "dtcs"): code and texts, the component it belongs to,
 * whether it is still present, when and on which trip it was reported.
 */
public class DTC implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("code")
    private String code;

    @SerializedName("description")
    private String description;

    @SerializedName("extended_description")
    private String extendedDescription;

    @SerializedName("recommendation_description")
    private String recommendationDescription;

    @SerializedName("class_description")
    private String classDescription;

    @SerializedName("component_class")
    private String componentClass;

    @SerializedName("is_current")
    private boolean isCurrent;

    @SerializedName("reported_timestamp")
    private String reportedTimestamp;

    @SerializedName("trip_id")
    private String tripId;

    @SerializedName("fault_number")
    private Integer faultNumber;

    @SerializedName("first_reported_odometer")
    private Integer firstReportedOdometer;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getExtendedDescription() {
        return extendedDescription;
    }

    public String getRecommendationDescription() {
        return recommendationDescription;
    }

    public String getClassDescription() {
        return classDescription;
    }

    public String getComponentClass() {
        return componentClass;
    }

    public boolean getIsCurrent() {
        return isCurrent;
    }

    public String getReportedTimestamp() {
        return reportedTimestamp;
    }

    public String getTripId() {
        return tripId;
    }

    /** How often the fault occurred; null when not reported. */
    public Integer getFaultNumber() {
        return faultNumber;
    }

    /** Odometer (km) when the fault was first reported; null when not reported. */
    public Integer getFirstReportedOdometer() {
        return firstReportedOdometer;
    }
}
