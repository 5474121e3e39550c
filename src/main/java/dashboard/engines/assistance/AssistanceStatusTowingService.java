/*
 * Holds the towing service state from the assistance response: raw status string, display text and
 * destination location. getStatus maps the string through the static getTowingServiceState once
 * and caches the enum. isValid and isVisibleAtStart both derive from that cached value.
 */
package dashboard.engines.assistance;

import at.talvenex.core.models.persistablemodel.PersistableModel;

import com.google.gson.annotations.SerializedName;

public class AssistanceStatusTowingService implements PersistableModel {
    public enum Status {
        TOWING_STATUS_UNKNOWN,
        TOWING_STATUS_OPEN,
        TOWING_STATUS_ON_THE_WAY,
        TOWING_STATUS_ARRIVED,
        TOWING_STATUS_TO_DESTINATION,
        TOWING_STATUS_AT_DESTINATION,
        TOWING_STATUS_FINISHED,
        TOWING_STATUS_CANCELLED
    }

    @SerializedName("status")
    private String mStatusString;
    private Status mStatus;

    @SerializedName("text")
    private String mText;

    @SerializedName("destination")
    private AssistanceLocation mDestination;

    /**
     * No null check is needed before the call, because getTowingServiceState handles a null string
     * itself and returns UNKNOWN.
     */
    public Status getStatus() {
        if (mStatus == null) {
            mStatus = getTowingServiceState(mStatusString);
        }
        return mStatus;
    }

    public String getText() {
        return mText;
    }

    public AssistanceLocation getDestination() {
        return mDestination;
    }

    public boolean isValid() {
        return (getStatus() != Status.TOWING_STATUS_UNKNOWN);
    }

    /**
     * Only a job still underway is shown. OPEN, ON_THE_WAY, ARRIVED, TO_DESTINATION and
     * AT_DESTINATION pass, while CANCELLED, FINISHED and UNKNOWN are hidden.
     */
    public boolean isVisibleAtStart() {
        return (getStatus() != Status.TOWING_STATUS_CANCELLED && getStatus() != Status.TOWING_STATUS_FINISHED && getStatus() != Status.TOWING_STATUS_UNKNOWN);
    }

    /**
     * Uses an exact, case-sensitive match. "cancelled" and "cancel_received" both map to
     * CANCELLED, and null or any unlisted string keeps the UNKNOWN default. Example:
     * "at_destination" gives AT_DESTINATION, while "delivered" gives UNKNOWN.
     */
    public static Status getTowingServiceState(String status) {
        Status returnStatus = Status.TOWING_STATUS_UNKNOWN;

        if (status != null) {
            if (status.equals("open")) {
                returnStatus = Status.TOWING_STATUS_OPEN;
            } else if (status.equals("on_the_way")) {
                returnStatus = Status.TOWING_STATUS_ON_THE_WAY;
            } else if (status.equals("arrived")) {
                returnStatus = Status.TOWING_STATUS_ARRIVED;
            } else if (status.equals("finished")) {
                returnStatus = Status.TOWING_STATUS_FINISHED;
            } else if (status.equals("cancelled")) {
                returnStatus = Status.TOWING_STATUS_CANCELLED;
            } else if (status.equals("cancel_received")) {
                returnStatus = Status.TOWING_STATUS_CANCELLED;
            } else if (status.equals("to_destination")) {
                returnStatus = Status.TOWING_STATUS_TO_DESTINATION;
            } else if (status.equals("at_destination")) {
                returnStatus = Status.TOWING_STATUS_AT_DESTINATION;
            }
        }
        return returnStatus;
    }

    @Override
    public String toString() {
        return "AssistanceStatusClubMobil{" +
                "mStatusString='" + mStatusString + '\'' +
                ", mStatus=" + mStatus +
                ", mText='" + mText + '\'' +
                '}';
    }

    @Override
    public Object getPersistableData() {
        return this;
    }
}
