/*
 * Carries the TripDataValue from the fragment to GraphDetailsView. setStatsData must be called
 * before onViewCreated, which pushes the stored data into the view once the view exists.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview;

import android.os.Bundle;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

public class GraphDetailsViewPresenter extends GenericViewPresenter<GraphDetailsView> {

    private TripDataValue statsData;

    @Override
    public void onViewCreated(GraphDetailsView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes the stored data as is, so a null from setStatsData reaches
        // updateViewAccordingToModel.
        getView().updateViewAccordingToModel(statsData);
    }

    public void setStatsData(final TripDataValue statsData) {
        this.statsData = statsData;
    }
}
