/*
 * Calls the trip filter view makes on its presenter: changing the selected tags, reacting to
 * accept, cancel and clear-dates, and reading the cached tag ids to restore.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters;

import at.talvenex.subappconnectedcar.backend.category.model.Category;

import java.util.List;

public interface TripLogFilterTripsViewPresenter {

    void clearSelectedTags();

    void addSelectedTag(Category tag);

    void removeSelectedTag(Category tag);

    void onAcceptButtonClicked();

    void onCancelButtonClicked();

    void invalidateCalendarDates();

    List<String> getCachedSelectedTags();

}
