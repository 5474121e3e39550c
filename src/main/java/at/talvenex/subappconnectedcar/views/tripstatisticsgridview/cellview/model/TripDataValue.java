/*
 * A Serializable holder for one trip statistic. It has a unit code, a nullable value, an optional
 * title, chart values with matching date strings, bounds, and a start and end date. Each
 * constructor fills a different subset of the fields and leaves the rest null. The chart date
 * strings and the start and end dates are set only through setters, after construction.
 */
package at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

public class TripDataValue implements Serializable {

    private String mTitle;

    /**
     * Null means the value is unknown; the cell view then shows its information icon and no
     * eco-score image.
     */
    private Double mValue;
    private @CellUnit.TripStatisticsValue int mUnit;

    private List<Double> mChartData;

    /**
     * These date strings are parsed one by one in the cell view and paired by index with the chart
     * values.
     */
    private List<String> mDateChartData;

    private Double mMax;
    private Double mMin;
    private Double mLowerBound;
    private Double mUpperBound;

    private Date mStartDate;
    private Date mEndDate;

    public TripDataValue(@CellUnit.TripStatisticsValue int unit, Double value) {
        this.mUnit = unit;
        this.mValue = value;
    }

    public TripDataValue(@CellUnit.TripStatisticsValue int unit, Double value, List<Double> chartData) {
        this.mUnit = unit;
        this.mValue = value;
        this.mChartData = chartData;
    }

    public TripDataValue(@CellUnit.TripStatisticsValue int unit, Double value, String title) {
        this.mUnit = unit;
        this.mValue = value;
        this.mTitle = title;
    }

    /**
     * lowerBound and upperBound are primitives that get boxed here, so a value built with this
     * constructor never has null bounds, while max and min can still be null.
     */
    public TripDataValue(@CellUnit.TripStatisticsValue int unit, Double value, String title, List<Double> chartData, Double max, Double min, double lowerBound, double upperBound) {
        this.mUnit = unit;
        this.mValue = value;
        this.mTitle = title;
        this.mChartData = chartData;
        this.mMax = max;
        this.mMin = min;
        this.mLowerBound = lowerBound;
        this.mUpperBound = upperBound;
    }

    @CellUnit.TripStatisticsValue
    public int getUnit() {
        return mUnit;
    }

    public Double getValue() {
        return mValue;
    }

    /**
     * Formats with the default locale's number format, grouping and at most maxDigits fraction
     * digits. For example, in an English locale 1234.5678 with 2 gives "1,234.57". A null value
     * returns null instead of a string.
     */
    public String getValueLocalized(int maxDigits) {
        if(mValue == null){
            return null;
        }
        NumberFormat formatter = DecimalFormat.getInstance();
        formatter.setMaximumFractionDigits(maxDigits);
        return formatter.format(mValue);
    }

    public List<Double> getChartData() {
        return mChartData;
    }

    public String getTitle() {
        return mTitle;
    }

    public Double getMax() {
        return mMax;
    }

    public Double getMin() {
        return mMin;
    }

    public Double getLowerBound() {
        return mLowerBound;
    }

    public Double getUpperBound() {
        return mUpperBound;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        this.mStartDate = startDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public void setEndDate(Date endDate) {
        this.mEndDate = endDate;
    }

    public List<String> getDateChartData() {
        return mDateChartData;
    }

    public void setDateChartData(List<String> dateChartData) {
        this.mDateChartData = dateChartData;
    }

}
