/*
 * Immutable value object: every field is final and set once by the single constructor. Each getter
 * returns its field as stored, so the Date instances handed in are the same ones handed out.
 * Several fields use wrapper types (Integer, Boolean), so they can be null and callers must check
 * before unboxing. Java serialization relies on the fixed serialVersionUID, which keeps instances
 * written by one build readable by another while the field set stays compatible.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A diagnostic trouble code reported by the vehicle's device, as DtcMapper builds it from
 * DtcGsonResponse (without createdAt/updatedAt). Serializable: it travels in fragment arguments.
 */
public class DTC implements Serializable {
    /**
     * Fixed at 1 so deserialisation does not depend on a computed class hash; changing it makes
     * previously serialised instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final String id;
    private final Date reportedTimestamp;
    private final Date deviceTimestamp;
    private final String code;
    private final String classCode;
    private final String classDescription;
    private final String description;
    private final String extendedDescription;
    private final String recommendationCode;
    private final String recommendationDescription;
    private final String faultType;
    private final Integer faultNumber;
    /**
     * Boolean wrapper: null means the value was absent, which is different from false.
     * Auto-unboxing a null here throws NullPointerException.
     */
    private final Boolean mismatched;
    private final Date firstReportedTimestamp;
    private final String tripId;
    private final String deviceId;
    private final Boolean isCurrent;
    private final Integer firstReportedOdometer;

    /**
     * All eighteen arguments are positional, and many share a type (String or Date), so swapping
     * two still compiles; keep the order in step with the field list. Nothing is validated or
     * copied: nulls and Date references are stored exactly as given.
     */
    public DTC(String id, Date reportedTimestamp, Date deviceTimestamp, String code, String classCode, String classDescription, String description, String extendedDescription, String recommendationCode, String recommendationDescription, String faultType, Integer faultNumber, Boolean mismatched, Date firstReportedTimestamp, String tripId, String deviceId, Boolean isCurrent, Integer firstReportedOdometer) {
        this.id = id;
        this.reportedTimestamp = reportedTimestamp;
        this.deviceTimestamp = deviceTimestamp;
        this.code = code;
        this.classCode = classCode;
        this.classDescription = classDescription;
        this.description = description;
        this.extendedDescription = extendedDescription;
        this.recommendationCode = recommendationCode;
        this.recommendationDescription = recommendationDescription;
        this.faultType = faultType;
        this.faultNumber = faultNumber;
        this.mismatched = mismatched;
        this.firstReportedTimestamp = firstReportedTimestamp;
        this.tripId = tripId;
        this.deviceId = deviceId;
        this.isCurrent = isCurrent;
        this.firstReportedOdometer = firstReportedOdometer;
    }

    public String getId() {
        return id;
    }

    public Date getReportedTimestamp() {
        return reportedTimestamp;
    }

    public Date getDeviceTimestamp() {
        return deviceTimestamp;
    }

    public String getCode() {
        return code;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getClassDescription() {
        return classDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getExtendedDescription() {
        return extendedDescription;
    }

    public String getRecommendationCode() {
        return recommendationCode;
    }

    public String getRecommendationDescription() {
        return recommendationDescription;
    }

    public String getFaultType() {
        return faultType;
    }

    public Integer getFaultNumber() {
        return faultNumber;
    }

    public Boolean getMismatched() {
        return mismatched;
    }

    public Date getFirstReportedTimestamp() {
        return firstReportedTimestamp;
    }

    public String getTripId() {
        return tripId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the wrapper, so null is possible; test with Boolean.TRUE.equals(...) rather than
     * unboxing.
     */
    public Boolean getIsCurrent() {
        return isCurrent;
    }

    public Integer getFirstReportedOdometer() {
        return firstReportedOdometer;
    }
}
