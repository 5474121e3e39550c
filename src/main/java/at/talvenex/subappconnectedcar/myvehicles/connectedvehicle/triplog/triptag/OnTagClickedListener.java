/*
 * Callback contract that receives a tag's id and text when that tag is clicked.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag;

public interface OnTagClickedListener {
    void onTagClicked(String id, String text);
}
