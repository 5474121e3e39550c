/*
 * List cell wrapping a TripViewModel, behaving like TripItemListCell: the model can be swapped
 * through its setter, and id and title are both the default Object.toString of the wrapper.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.model.TripViewModel;

public class TripModel implements ListCell  {

    private TripViewModel mTripViewModel;

    public TripModel(TripViewModel mTrip) {
        this.mTripViewModel = mTrip;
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
