/*
 * Holds the data for one trip statistics grid as a list cell: an id, an optional title, the rows
 * of values and a click listener that TripStatisticsGridView picks up when the model is set. A
 * rows list passed to a constructor is stored by reference, so addRow adds to the caller's list.
 */
package at.talvenex.subappconnectedcar.views.tripstatisticsgridview;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import java.util.ArrayList;
import java.util.List;

public class TripStatisticsGrid implements ListCell {

    private String mId;
    private String mTitle;
    /**
     * Starts as an empty list, but the constructors that take rows replace it with the given list,
     * which may be null. The count and lookup methods treat null as no rows.
     */
    private List<TripStatisticsGridRow> mRows = new ArrayList<>();
    private TripStatisticsGridView.TripGridCellClickListener mTripCellClickListener;

    public TripStatisticsGrid(final String id) {
        mId = id;
    }

    public TripStatisticsGrid(final String id, final String title) {
        mId = id;
        mTitle = title;
    }

    public TripStatisticsGrid(final String id, final List<TripStatisticsGridRow> rows) {
        mRows = rows;
        mId = id;
    }

    public TripStatisticsGrid(final String id, final String title, final List<TripStatisticsGridRow> rows, final TripStatisticsGridView.TripGridCellClickListener listener) {
        mRows = rows;
        mId = id;
        mTitle = title;
        mTripCellClickListener = listener;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void addRow(final TripStatisticsGridRow row) {
        mRows.add(row);
    }

    /**
     * Returns null when the list is missing or the position is past the end, for example position
     * 3 in a three-row grid.
     */
    public TripStatisticsGridRow getRow(final int position) {
        if (mRows == null || position >= mRows.size())
            return null;
        return mRows.get(position);
    }

    public List<TripStatisticsGridRow> getRows() {
        return mRows;
    }

    public int getRowsCount() {
        if (mRows == null)
            return 0;
        return mRows.size();
    }

    public TripStatisticsGridView.TripGridCellClickListener getTripCellClickListener() {
        return mTripCellClickListener;
    }

    public void setTripCellClickListener(final TripStatisticsGridView.TripGridCellClickListener gridCellClickListener) {
        mTripCellClickListener = gridCellClickListener;
    }

}
