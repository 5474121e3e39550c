/*
 * Renders a TripStatisticsGrid as rows of cell views inside an inflated container, and rebuilds
 * every row each time a model is set. For each row with values it builds a horizontal LinearLayout
 * whose height depends on whether the row has chart data. It adds one TripStatisticsCellView per
 * value, with equal weights and gap margins. Each cell gets a click listener that reports its
 * value to the listener taken from the model. The rows container must be looked up in
 * onFinishInflate, which init calls, before setModel can draw anything.
 */
package at.talvenex.subappconnectedcar.views.tripstatisticsgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.TripStatisticsCellView;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

public class TripStatisticsGridView extends FrameLayout implements CellModelHolder {
    private TripStatisticsGrid mModel;
    private TripGridCellClickListener mTripGridCellClickListener;
    private LinearLayout vRowsContainer;

    /**
     * Caps a row's weight sum. With more values than this, each weight shrinks so the row still
     * adds up to this sum.
     */
    private static final int sMaxColumnCount = 3;

    public TripStatisticsGridView(Context context) {
        super(context);
        init();
    }

    public TripStatisticsGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripStatisticsGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TripStatisticsGridView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__trip_statistics_grid_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vRowsContainer = findViewById(R.id.connectedcar__trip_statistics_rows_container);

        setupView();
    }

    private void setupView() {
        vRowsContainer.setClickable(true);
    }

    @Override
    public ListCell getModel() {
        return mModel;
    }


    @Override
    public void setModel(final ListCell model) {

        // A model of any other type, or null, leaves the previous grid and listener in place, and
        // the update below redraws that previous grid.
        if (model instanceof TripStatisticsGrid) {
            mModel = (TripStatisticsGrid) model;

            mTripGridCellClickListener = mModel.getTripCellClickListener();
        }

        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {
        // When there is no grid yet or no row list, the current cells stay as they are. Otherwise
        // all old rows are removed first, so repeated setModel calls do not stack rows.
        if (mModel == null || mModel.getRows() == null)
            return;
        vRowsContainer.removeAllViews();

        for (int i = 0; i < mModel.getRowsCount(); i++) {

            final TripStatisticsGridRow row = mModel.getRow(i);
            // Rows without values get no layout at all, so they add no empty space.
            if (row.getValues() == null || row.getValues().size() <= 0)
                continue;

            final LinearLayout rowLayout = getRow(i, row.getValuesCount(), getHeightForRow(row));
            rowLayout.setWeightSum(row.getValuesCount());

            if (row.getValuesCount() > sMaxColumnCount)
                rowLayout.setWeightSum(sMaxColumnCount);

            for (int j = 0; j < row.getValues().size(); j++) {

                final TripDataValue value = row.getValues().get(j);

                // The weights add up to the weight sum, so each cell gets an equal share of the
                // width. Two values give a sum of 2 and a weight of 1.0 each; five values give a
                // sum of 3 and a weight of 0.6 each.
                final float cellWeight = rowLayout.getWeightSum() / (float) row.getValuesCount();
                final TripStatisticsCellView cell = getCell(j, row.getValuesCount(), cellWeight);

                cell.setModel(value);

                //Add cell to row layout
                rowLayout.addView(cell);



                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read when the click happens, so a later setModel
                        // with a new listener also applies to these cells. withDateChart is true
                        // only when the value has date chart data.
                        if (mTripGridCellClickListener != null) {
                            if (value.getDateChartData() != null) {
                                mTripGridCellClickListener.onGridCellClicked(value, true);
                            } else {
                                mTripGridCellClickListener.onGridCellClicked(value, false);
                            }
                        }
                    }
                });
            }
            // Add row to rows container
            vRowsContainer.addView(rowLayout);
        }
    }

    private LinearLayout getRow(final int rowNumber, final int cellCount, final int height) {
        final LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

        final int marginTopBottom = (int) getResources().getDimension(R.dimen.trip_statistics__grid_topbottom_margin);

        layoutParams.bottomMargin = layoutParams.topMargin = marginTopBottom;
        final int margin = (int) getResources().getDimension(R.dimen.margin_left);
        layoutParams.rightMargin = layoutParams.leftMargin = margin;

        rowLayout.setLayoutParams(layoutParams);
        return rowLayout;
    }

    private TripStatisticsCellView getCell(final int cellNumber, final int cellCount, final float weight) {
        final TripStatisticsCellView cell = new TripStatisticsCellView(getContext());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        cell.setClickable(true);

        layoutParams.weight = weight;
        // The grid margin dimension is used as the gap between neighbouring cells. The first cell
        // gets it on the right, the last cell on the left and middle cells on both sides, so two
        // neighbours end up twice that distance apart. A single cell gets no side margins.
        if (cellCount > 1) {
            final int marginTopBottom = (int) getResources().getDimension(R.dimen.trip_statistics__grid_topbottom_margin);

            //Add middle margin to cell
            if (cellNumber == 0)
                layoutParams.rightMargin = marginTopBottom;
            else if (cellNumber == cellCount - 1)
                layoutParams.leftMargin = marginTopBottom;
            else {
                layoutParams.leftMargin = marginTopBottom;
                layoutParams.rightMargin = marginTopBottom;
            }
        }

        cell.setLayoutParams(layoutParams);
        return cell;
    }

    private int getHeightForRow(final TripStatisticsGridRow row) {
        if (row == null)
            return 0;
        int rowHeight = (int) getResources().getDimension(R.dimen.trip_statistics__grid_row_height);

        // Rows that hold chart data use the separate chart row height, and a null row gets a
        // height of 0.
        if (row.hasChartData())
            rowHeight = (int) getResources().getDimension(R.dimen.trip_statistics__chart_data_grid_row_height);

        return rowHeight;
    }

    /**
     * Receives the tapped value and whether that value carries date chart data.
     */
    public interface TripGridCellClickListener {
        void onGridCellClicked(final TripDataValue value, final boolean withDateChart);
    }
}
