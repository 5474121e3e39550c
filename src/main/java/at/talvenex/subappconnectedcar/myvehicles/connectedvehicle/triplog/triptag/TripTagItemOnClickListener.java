/*
 * Receives a clicked cell's index within its page list together with its TagItem.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag;

public interface TripTagItemOnClickListener {
    void onClick(int position, TagItem tagItem);
}
