/*
 * A grid cell that inflates its own layout and shows one TripDataValue as a value text, a title,
 * an unknown-value icon, eco-score indicators and a small non-interactive chart. The constructors
 * inflate the layout and bind the child views. setModel stores the model and redraws every part
 * from it, so a model can be replaced at any time after construction. Text and titles come from
 * TripStatisticsHelper. The eco-score image colour depends on where the value falls relative to 60
 * and 80.
 */
package at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview.StatisticsGraphDetailView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview.viewmodel.StatisticsGraphViewModel;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.TripStatisticsHelper;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.CellUnit;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

import com.zalroto.common.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripStatisticsCellView extends RelativeLayout {

    private TripDataValue mModel;

    // view holders
    private TextView vValueTextView;
    private TextView vValueTitleTextView;
    private StatisticsGraphDetailView vChartView;

    private ImageView vEcoScoreCircleView;
    private ImageView vEcoScoreCarIndicatorView;

    private ImageView vUnknownValueInformationIcon;

    public TripStatisticsCellView(Context context) {
        super(context);
        init();
    }

    public TripStatisticsCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripStatisticsCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TripStatisticsCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__trip_statistics_cell, this, true);
        // Called by hand so the child references exist right after construction. The binding only
        // looks views up and configures them, so if the framework calls it a second time after XML
        // inflation, the same children are bound again.
        onFinishInflate();
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vValueTextView = (TextView) this.findViewById(R.id.connectedcar__trip_statistics_value);
        vValueTitleTextView = (TextView) this.findViewById(R.id.connectedcar__trip_statistics_title);
        vUnknownValueInformationIcon = (ImageView) this.findViewById(R.id.connectedcar__tripstatisticcell_unknownvalue_infoicon);

        vEcoScoreCircleView = (ImageView) this.findViewById(R.id.connectedcar__tripstatisticvalue_ecoscore_circle);
        vEcoScoreCarIndicatorView = (ImageView) this.findViewById(R.id.connectedcar__tripstatisticvalue_ecoscore_indicator_car);

        vChartView = (StatisticsGraphDetailView) this.findViewById(R.id.connectedcar__trip_statistics_chart);

        int vertPadding = getResources().getDimensionPixelSize(R.dimen.graphview_stroke_size);
        vChartView.setPadding(0, vertPadding, 0, vertPadding);
        vChartView.setInteractive(false);
        vChartView.setShowInfo(false);

    }

    public TripDataValue getModel() {
        return mModel;
    }

    /**
     * The view is updated at once, and passing null hides the whole cell.
     */
    public void setModel(TripDataValue model) {
        this.mModel = model;
        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {
        // A null model hides the cell, and a non-null model makes it VISIBLE again.
        if (mModel == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // A model without a value is marked with the information icon, but its title and any chart
        // are still shown.
        if(mModel.getValue() == null){
            vUnknownValueInformationIcon.setVisibility(View.VISIBLE);
        } else {
            vUnknownValueInformationIcon.setVisibility(View.GONE);
        }

        // The helper may return null, in which case the value line is hidden instead of showing
        // stale text.
        SpannableString spannableString = TripStatisticsHelper.getSpannableString(getContext(), mModel);
        if(spannableString != null){
            vValueTextView.setVisibility(VISIBLE);
            vValueTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            vValueTextView.setVisibility(GONE);
        }

        String titleText = TripStatisticsHelper.getUnitTitle(getContext(), mModel);

        // Eco-score cells use the model's own title in upper case. For the total eco score, the
        // unit title is appended to the value text already shown instead of being used as the
        // title.
        if(mModel.getUnit() != CellUnit.ECO_SCORE){

            vValueTitleTextView.setText(titleText);
        } else {
            vValueTitleTextView.setText(mModel.getTitle().toUpperCase());
            if (TripStatisticsHelper.isTotalEcoScoreValue(mModel)) {
                vValueTextView.setText(vValueTextView.getText().toString() + titleText);
            }
        }

        if (mModel.getValue() != null) {
            if (mModel.getUnit() == CellUnit.ECO_SCORE) {
                if (TripStatisticsHelper.isTotalEcoScoreValue(mModel)) {
                    vEcoScoreCircleView.setVisibility(View.GONE);
                    vEcoScoreCarIndicatorView.setVisibility(View.VISIBLE);
                    // Thresholds: below 60 is red, above 80 is green, and 60 through 80 inclusive
                    // is yellow. For example, 59.9 is red, 60 and 80 are yellow, and 80.5 is
                    // green.
                    if (mModel.getValue() < 60) {
                        vEcoScoreCarIndicatorView.setImageResource(R.drawable.cc_eco_score_car_indicator_red);
                    } else if (mModel.getValue() > 80) {
                        vEcoScoreCarIndicatorView.setImageResource(R.drawable.cc_eco_score_car_indicator_green);
                    } else {
                        vEcoScoreCarIndicatorView.setImageResource(R.drawable.cc_eco_score_car_indicator_yellow);
                    }
                } else {
                    // Eco scores other than the total use the circle image instead of the car
                    // indicator, so exactly one of the two is visible.
                    vEcoScoreCircleView.setVisibility(View.VISIBLE);
                    vEcoScoreCarIndicatorView.setVisibility(View.GONE);
                    if (mModel.getValue() < 60) {
                        vEcoScoreCircleView.setImageResource(R.drawable.cc_eco_score_red_circle);
                    } else if (mModel.getValue() > 80) {
                        vEcoScoreCircleView.setImageResource(R.drawable.cc_eco_score_green_circle);
                    } else {
                        vEcoScoreCircleView.setImageResource(R.drawable.cc_eco_score_yellow_circle);
                    }
                }
            } else {
                vEcoScoreCircleView.setVisibility(View.GONE);
                vEcoScoreCarIndicatorView.setVisibility(View.GONE);
            }
        } else {
            vEcoScoreCircleView.setVisibility(View.GONE);
            vEcoScoreCarIndicatorView.setVisibility(View.GONE);
        }

        // The chart is driven by the date list. A model with chart values but no date strings
        // shows no chart.
        if (mModel.getDateChartData() == null){
            vChartView.setVisibility(View.GONE);
        } else {
            vChartView.setVisibility(View.VISIBLE);
            List<Date> chartData = new ArrayList<>(mModel.getDateChartData().size());
            // Each date string is parsed in order, so the parsed dates keep the same index as
            // their entries in the model's string list when they are handed to the chart model
            // together with the values and the unit.
            for(int i = 0; i < mModel.getDateChartData().size(); i++){
                chartData.add(DateTimeHelper.getDateFromStringTest(mModel.getDateChartData().get(i)));
            }
            StatisticsGraphViewModel statisticsGraphViewModel =
                    StatisticsGraphViewModel.createSortedGraphDataArrays(
                            mModel.getChartData(), chartData, mModel.getUnit());
            vChartView.setChartModel(statisticsGraphViewModel);
        }
    }

}
