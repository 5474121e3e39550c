package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.tripfiltersection;

/**
 * This is a listener interface for our filter section list entry
 */

public interface OnRemoveFilterClicked {

    /**
     * Reset and remove all filters from trip log list
     */
    void onRemoveFilterClicked();
}
