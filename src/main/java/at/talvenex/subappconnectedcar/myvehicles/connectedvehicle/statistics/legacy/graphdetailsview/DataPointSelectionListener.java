/*
 * Callbacks for selecting a chart point (value, index, pixel position) and clearing that
 * selection.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview;

public interface DataPointSelectionListener {
    void onDataPointSelected(Double value,int index,int x,int y);
    void onRemoveSelection();
}
