/*
 * List cell wrapping one TripViewModel so a trip can be placed in a section's content map. Both id
 * and title come from the default Object.toString, so each wrapper instance is distinct regardless
 * of which trip it holds.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.model.TripViewModel;

/**
 * The trip list item cell, which wraps the trip view model
 */
public class TripItemListCell implements ListCell {
    private TripViewModel mTripViewModel;


    public TripItemListCell(TripViewModel mTripViewModel) {
        this.mTripViewModel = mTripViewModel;
    }

    public TripViewModel getTripViewModel() {
        return mTripViewModel;
    }

    public void setTripViewModel(TripViewModel mTripViewModel) {
        this.mTripViewModel = mTripViewModel;
    }

    @Override
    public String getId() {
        return toString();
    }

    @Override
    public String getTitle() {
        return toString();
    }



}
