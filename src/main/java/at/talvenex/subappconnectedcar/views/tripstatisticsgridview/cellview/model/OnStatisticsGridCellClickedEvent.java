/*
 * Carries a clicked cell's value and a boolean flag as public fields, both set once by the
 * constructor.
 */
package at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model;

public class OnStatisticsGridCellClickedEvent {

    public TripDataValue mValue;
    public boolean mNavigateToGraphDetails;

    public OnStatisticsGridCellClickedEvent(TripDataValue value, boolean navigateToGraphDetails) {
        this.mValue = value;
        this.mNavigateToGraphDetails = navigateToGraphDetails;
    }
}
