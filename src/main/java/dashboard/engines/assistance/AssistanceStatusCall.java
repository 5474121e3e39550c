/*
 * Models the state of an assistance call as Gson reads it: raw status string, display text,
 * whether it can be cancelled, an ETA, an arrival time and an SMS number. getStatus turns the
 * string into the State enum once and caches it. isValid and isVisibleAtStart both build on that
 * mapping, and AssistanceStatus combines them with the other two parts.
 */
package dashboard.engines.assistance;

import at.talvenex.core.models.persistablemodel.PersistableModel;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AssistanceStatusCall implements PersistableModel {
    public enum State {
        UNKNOWN,
        OPEN,
        ON_THE_WAY,
        ARRIVED,
        FINISHED,
        CANCELLED
    }

    @SerializedName("call_status")
    private String mStatusString;
    /**
     * Not filled from JSON by name. It is set by getStatus from mStatusString.
     */
    private State mStatus;

    @SerializedName("status_text")
    private String mText;

    @SerializedName("cancellable")
    private boolean mCancellable;
    /**
     * Read into a primitive int, so an absent "eta" key leaves 0.
     */
    @SerializedName("eta")
    private int mEta;
    @SerializedName("arrival")
    private Date mArrival;
    @SerializedName("sms_number")
    private String mSmsNumber;

    /**
     * Maps the raw value by exact, case-sensitive match. Both "cancel_received" and "cancelled"
     * become CANCELLED, and null or any other string becomes UNKNOWN. The result is cached, so it
     * reflects the string as it was on the first call. Example: "on_the_way" gives ON_THE_WAY,
     * while "On_The_Way" gives UNKNOWN.
     */
    public State getStatus() {
        if (mStatus == null) {
            if (mStatusString == null) {
                mStatus = State.UNKNOWN;
            } else if (mStatusString.equals("open")) {
                mStatus = State.OPEN;
            } else if (mStatusString.equals("on_the_way")) {
                mStatus = State.ON_THE_WAY;
            } else if (mStatusString.equals("arrived")) {
                mStatus = State.ARRIVED;
            } else if (mStatusString.equals("finished")) {
                mStatus = State.FINISHED;
            } else if (mStatusString.equals("cancel_received")) {
                mStatus = State.CANCELLED;
            } else if (mStatusString.equals("cancelled")) {
                mStatus = State.CANCELLED;
            } else {
                mStatus = State.UNKNOWN;
            }
        }
        return mStatus;
    }

    public String getText() {
        return mText;
    }

    public boolean isCancellable() {
        return mCancellable;
    }

    public int getEta() {
        return mEta;
    }

    public Date getArrival() {
        return mArrival;
    }

    public String getSmsNumber() {
        return mSmsNumber;
    }

    public boolean isValid() {
        return (getStatus() != State.UNKNOWN);
    }

    /**
     * Only a call still in progress is shown. OPEN, ON_THE_WAY and ARRIVED pass, while FINISHED,
     * CANCELLED and UNKNOWN are hidden.
     */
    public boolean isVisibleAtStart() {
        return (getStatus() != State.FINISHED && getStatus() != State.CANCELLED && getStatus() != State.UNKNOWN);
    }

    @Override
    public String toString() {
        return "AssistanceStatusCall{" +
                "mStatusString='" + mStatusString + '\'' +
                ", mStatus=" + mStatus +
                ", mText='" + mText + '\'' +
                ", mCancellable=" + mCancellable +
                ", mEta=" + mEta +
                ", mArrival=" + mArrival +
                ", mSmsNumber='" + mSmsNumber + '\'' +
                '}';
    }

    @Override
    public Object getPersistableData() {
        return this;
    }
}
