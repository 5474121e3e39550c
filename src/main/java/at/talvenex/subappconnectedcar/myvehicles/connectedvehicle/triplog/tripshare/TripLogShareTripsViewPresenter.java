package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare;

import at.talvenex.subappconnectedcar.backend.category.model.Category;

/**
 * Actions the share-trips view forwards from user input.
 */
public interface TripLogShareTripsViewPresenter {

    /**
     * The add a tag to filter on trips.
     *
     * @param tag the tag to filter on trips.
     */
    void addSelectedTag(Category tag);

    /**
     * The remove a filtered tag.
     *
     * @param tag the filtered tag to remove.
     */
    void removeSelectedTag(Category tag);

    // the click action on "Cancel" button
    void onCancelButtonClicked();


    /**
     * Called by the view on each change of the email field that leaves it non-empty.
     */
    void setEmailAddress(String emailAddress);


    /**
     * Triggered by the export button.
     */
    void exportTrips ();
}
