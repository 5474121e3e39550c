/*
 * Holds the values of one grid row. The grid view turns each value into one cell and calls
 * hasChartData to choose the row height.
 */
package at.talvenex.subappconnectedcar.views.tripstatisticsgridview;

import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

import java.util.ArrayList;
import java.util.List;

public class TripStatisticsGridRow {
    private List<TripDataValue> mValues;

    public TripStatisticsGridRow() {
        mValues = new ArrayList<>();
    }

    public TripStatisticsGridRow(final List<TripDataValue> values) {
        mValues = values;
    }

    public void addValue(final TripDataValue value) {
        mValues.add(value);
    }

    public List<TripDataValue> getValues() {
        return mValues;
    }

    public int getValuesCount() {
        if (mValues == null)
            return 0;
        return mValues.size();
    }

    /**
     * Returns true as soon as any value has chart data, so a single chart value is enough to make
     * the whole row use the taller height.
     */
    public boolean hasChartData() {
        for (final TripDataValue value : mValues) {
            if (value.getChartData() != null)
                return true;
        }
        return false;
    }
}
