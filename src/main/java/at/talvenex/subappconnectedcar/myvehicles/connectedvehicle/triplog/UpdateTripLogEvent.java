/*
 * Carries a trip ID and a tag ID; the tag ID, being an Integer, may be null.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog;

public class UpdateTripLogEvent {

    String mTripId;
    Integer mTagId;

    public UpdateTripLogEvent(String tripId, Integer tagId){
        this.mTripId = tripId;
        this.mTagId = tagId;
    }
}
