/*
 * Detail screen for one statistic. It inflates its layout and fills in a date range, a summary
 * value and a graph from a TripDataValue. updateViewAccordingToModel parses the chart's date
 * strings and builds a sorted StatisticsGraphViewModel from values, dates and unit. It passes that
 * model to StatisticsGraphDetailView and registers a selection listener. Selecting a point shows
 * that point's date and formatted value and moves the GraphOverLayView marker onto it. Clearing
 * the selection restores the summary value and hides the selection texts and the marker.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview.viewmodel.StatisticsGraphViewModel;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.TripStatisticsHelper;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

import com.zalroto.common.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GraphDetailsView extends FrameLayout {

    private StatisticsGraphDetailView vStatisticsGraphView;
    private GraphOverLayView vGraphOverLayView;
    private TextView vTextViewGraphValue;
    private TextView vTextViewGraphSelectedValue;
    private TextView vTextViewGraphDateValue;
    private TextView vTextViewGraphSelectedDateValue;

    private List<String> mDates = new ArrayList<>();
    private String mStartDate;
    private String mEndDate;

    public GraphDetailsView(Context context) {
        super(context);
        init();
    }

    public GraphDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GraphDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating into this view from code does not trigger onFinishInflate, so it is called by hand
     * to look up the children. When the view itself comes from XML, the lookups simply run a
     * second time.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__statistics_details_layout, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vStatisticsGraphView = (StatisticsGraphDetailView) findViewById(R.id.statistics_details_graph);
        vGraphOverLayView = (GraphOverLayView) findViewById(R.id.overlay);
        vTextViewGraphDateValue = (TextView) findViewById(R.id.textview_graph_details_date_value);
        vTextViewGraphValue = (TextView) findViewById(R.id.textview_graph_details_value);
        vTextViewGraphSelectedDateValue = (TextView) findViewById(R.id.textview_graph_details_selected_date_value);
        vTextViewGraphSelectedValue = (TextView) findViewById(R.id.textview_graph_details_selected_value);
    }

    /**
     * statsData must be non-null, because its dates and chart lists are read right away.
     */
    public void updateViewAccordingToModel(final TripDataValue statsData) {
        mStartDate = DateTimeHelper.getDateMonthAndYear(statsData.getStartDate());
        mEndDate = DateTimeHelper.getDateMonthAndYear(statsData.getEndDate());

        // Displays the range as "start - end", using the month-and-year strings from
        // DateTimeHelper.
        vTextViewGraphDateValue.setText(String.format("%s - %s", mStartDate, mEndDate));

        SpannableString spannableStringFormat = TripStatisticsHelper.getSpannableStringFormatted(statsData);

        // A null result from the formatter removes the summary line from the layout (GONE) rather
        // than leaving an empty text.
        if (spannableStringFormat != null) {
            vTextViewGraphValue.setVisibility(VISIBLE);
            vTextViewGraphValue.setText(spannableStringFormat, TextView.BufferType.SPANNABLE);
        } else {
            vTextViewGraphValue.setVisibility(GONE);
        }

        // One date is parsed per date chart entry. The list
        // keeps the same order and size as the chart data, so the factory can sort both together.
        List<Date> dates = new ArrayList<>(statsData.getDateChartData().size());
        for (int i = 0; i < statsData.getDateChartData().size(); i++) {
            dates.add(DateTimeHelper.getDateFromStringTest(statsData.getDateChartData().get(i)));
        }
        // The factory sorts values and dates together and returns the x labels that the listener
        // reads by index.
        final StatisticsGraphViewModel graphViewModel = StatisticsGraphViewModel.createSortedGraphDataArrays(
                statsData.getChartData(),
                dates,
                statsData.getUnit());

        vStatisticsGraphView.setChartModel(graphViewModel);
        vStatisticsGraphView.setShowInfo(true);
        vStatisticsGraphView.setDataPointSelectionListener(new DataPointSelectionListener() {
            @Override
            public void onDataPointSelected(Double value, int index,int x,int y) {

                vTextViewGraphSelectedDateValue.setVisibility(VISIBLE);
                vTextViewGraphSelectedValue.setVisibility(VISIBLE);

                // index points into the sorted model's labels, not into the original chart lists,
                // because the model was sorted.
                vTextViewGraphSelectedDateValue.setText(graphViewModel.getChartXLabels().get(index));

                // The selected value is wrapped in a temporary TripDataValue with the same unit,
                // so it gets the same formatting as the summary.
                SpannableString spannableStringFormat = TripStatisticsHelper.getSpannableStringFormatted(new TripDataValue(statsData.getUnit(), value, statsData.getChartData()));

                if (spannableStringFormat != null) {
                    vTextViewGraphSelectedValue.setVisibility(VISIBLE);
                    vTextViewGraphSelectedValue.setText(spannableStringFormat, TextView.BufferType.SPANNABLE);
                } else {
                    // INVISIBLE keeps the space reserved, so the layout does not jump between
                    // selections.
                    vTextViewGraphSelectedValue.setVisibility(INVISIBLE);
                }

                int strokeSize = getResources().getDimensionPixelSize(R.dimen.graphview_stroke_size);
                // Shifts by half the stroke size. For example, with an 8 px stroke and a point at
                // x=100 the call passes 96, and GraphOverLayView.setX then subtracts half its own
                // width and makes itself visible.
                vGraphOverLayView.setX(x - strokeSize / 2);
                vGraphOverLayView.setY(y - strokeSize / 2);
            }

            @Override
            public void onRemoveSelection() {

                SpannableString spannableStringFormat = TripStatisticsHelper.getSpannableStringFormatted(statsData);

                if (spannableStringFormat != null) {
                    vTextViewGraphValue.setVisibility(VISIBLE);
                    vTextViewGraphValue.setText(spannableStringFormat, TextView.BufferType.SPANNABLE);
                } else {
                    // Unlike the initial fill, which uses GONE, a null format here only hides the
                    // text.
                    vTextViewGraphValue.setVisibility(INVISIBLE);
                }

                vTextViewGraphSelectedDateValue.setVisibility(INVISIBLE);
                vTextViewGraphSelectedValue.setVisibility(INVISIBLE);
                // The marker stays hidden until the next selection, when its setX/setY make it
                // visible again.
                vGraphOverLayView.setVisibility(GONE);
            }
        });
    }
}
