/*
 * Describes a replacement club car booking from the assistance response: its status, its text, the
 * car's brand, type and plate, and where the car is picked up and returned. The status string is
 * mapped to a State once and cached. Car details come from a nested ClubMobil object and are
 * copied into flat fields the first time each getter asks for them. Validity and start visibility
 * both depend only on the status being known.
 */
package dashboard.engines.assistance;

import at.talvenex.core.models.persistablemodel.PersistableModel;

import com.google.gson.annotations.SerializedName;

public class AssistanceStatusClubMobil implements PersistableModel {

    public enum State {
        CLUB_MOBIL_STATUS_UNKNOWN,
        CLUB_MOBIL_STATUS_RESERVED,
        CLUB_MOBIL_STATUS_TO_DESTINATION
    }

    @SerializedName("status")
    private String mStatusString;
    private State mStatus;

    @SerializedName("text")
    private String mText;

    /**
     * These three fields carry no serialized name. Their getters fill them from mClubMobil.
     */
    private String mClubMobilBrand;
    private String mClubMobilType;
    private String mClubMobilNumberPlate;
    @SerializedName("clubmobil")
    private ClubMobil mClubMobil;

    @SerializedName("rental")
    private AssistanceLocation mRentalLocation;
    @SerializedName("return")
    private AssistanceLocation mReturnLocation;

    /**
     * Null is turned into UNKNOWN here because getAssistanceStatusState calls equals on its
     * argument and needs a non-null string. The result is cached after the first call.
     */
    public State getStatus() {
        if (mStatus == null) {
            if (mStatusString == null) {
                mStatus = State.CLUB_MOBIL_STATUS_UNKNOWN;
            } else {
                mStatus = getAssistanceStatusState(mStatusString);
            }
        }
        return mStatus;
    }

    /**
     * Only "reserved" and "to_destination" have their own states. Any other value yields UNKNOWN,
     * and matching is case-sensitive.
     */
    public static State getAssistanceStatusState(String status) {
        State returnStatus = State.CLUB_MOBIL_STATUS_UNKNOWN;
        if (status.equals("reserved")) {
            returnStatus = State.CLUB_MOBIL_STATUS_RESERVED;
        } else if (status.equals("to_destination")) {
            returnStatus = State.CLUB_MOBIL_STATUS_TO_DESTINATION;
        }
        return returnStatus;
    }

    public String getText() {
        return mText;
    }

    /**
     * Copies the brand from mClubMobil the first time it is read. With no nested car the field
     * stays null, and the copy is tried again on the next call. The type and plate getters below
     * work the same way.
     */
    public String getClubMobilBrand() {
        if (mClubMobilBrand == null) {
            if (mClubMobil != null) {
                mClubMobilBrand = mClubMobil.getBrand();
            }
        }
        return mClubMobilBrand;
    }

    public String getClubMobilType() {
        if (mClubMobilType == null) {
            if (mClubMobil != null) {
                mClubMobilType = mClubMobil.getType();
            }
        }
        return mClubMobilType;
    }

    public String getClubMobilNumberPlate() {
        if (mClubMobilNumberPlate == null) {
            if (mClubMobil != null) {
                mClubMobilNumberPlate = mClubMobil.getNumberplate();
            }
        }
        return mClubMobilNumberPlate;
    }

    public AssistanceLocation getRentalLocation() {
        return mRentalLocation;
    }

    public AssistanceLocation getReturnLocation() {
        return mReturnLocation;
    }

    public boolean isValid() {
        return (getStatus() != State.CLUB_MOBIL_STATUS_UNKNOWN);
    }

    /**
     * Unlike the call and towing parts, no known state is excluded here. Both reserved and on the
     * way to the destination are shown at start.
     */
    public boolean isVisibleAtStart() {
        return isValid();
    }

    @Override
    public Object getPersistableData() {
        return this;
    }

    public static class ClubMobil {
        @SerializedName("brand")
        private String mBrand;
        @SerializedName("type")
        private String mType;
        @SerializedName("numberplate")
        private String mNumberplate;

        public String getBrand() {
            return mBrand;
        }

        public String getType() {
            return mType;
        }

        public String getNumberplate() {
            return mNumberplate;
        }
    }
}
