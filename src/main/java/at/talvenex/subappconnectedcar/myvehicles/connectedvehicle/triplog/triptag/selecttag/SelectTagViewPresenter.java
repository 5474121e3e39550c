/*
 * Actions the tag picker view forwards: assign a tag, or create one.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag;

public interface SelectTagViewPresenter {
    void updateTripTag(String tag);

    void openAddTagView();
}
