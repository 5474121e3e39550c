/*
 * Gson model of one consultant phone entry: a number string and a comment string, read from the
 * JSON keys "number" and "comment".
 */
package at.talvenex.subappemergencynumbers.models;

import com.google.gson.annotations.SerializedName;

public class EmergencyConsultantNumber {
    @SerializedName("comment")
    private String mEmergencyConsultantComment;
    @SerializedName("number")
    private String mEmergencyConsultantNumber;

    public String getEmergencyConsultantComment() {
        return mEmergencyConsultantComment;
    }

    public void setEmergencyConsultantComment(String emergencyConsultantComment) {
        this.mEmergencyConsultantComment = emergencyConsultantComment;
    }

    /**
     * EmergencyConsultant reads only this value, and only from the first entry of its list.
     */
    public String getEmergencyConsultantNumber() {
        return mEmergencyConsultantNumber;
    }

    public void setEmergencyConsultantNumber(String emergencyConsultantNumber) {
        this.mEmergencyConsultantNumber = emergencyConsultantNumber;
    }
}
