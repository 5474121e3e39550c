/*
 * Turns trip values and their dates into chart data: y values, day-month x labels, the y extremes
 * and those extremes formatted as text. createSortedGraphDataArrays pairs each value with the date
 * at the same index and orders the pairs by timestamp through a TreeMap. The constructor and
 * getters only store and return what they are given.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview.viewmodel;

import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.TripStatisticsHelper;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

import com.zalroto.common.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class StatisticsGraphViewModel {
    private List<Double> mChartYValues;
    private List<String> mChartXLabels;
    private Double mYMaxValue;
    private Double mYMinValue;
    private String mMaxLabel;
    private String mMinLabel;

    /**
     * The lists are kept as the references passed in, so later changes by the caller show through
     * the getters. Values coming from the factory are divided by 1000 when dataType is 0.
     */
    public StatisticsGraphViewModel(List<Double> chartYValuesMeters,
                                     List<String> chartXLabels,
                                     Double yMaxValue,
                                     Double yMinValue,
                                     String maxLabel,
                                     String minLabel) {
        mChartYValues = chartYValuesMeters;
        mChartXLabels = chartXLabels;
        mYMaxValue = yMaxValue;
        mYMinValue = yMinValue;
        mMaxLabel = maxLabel;
        mMinLabel = minLabel;
    }

    public List<Double> getChartYValues() {
        return mChartYValues;
    }

    public List<String> getChartXLabels() {
        return mChartXLabels;
    }

    public Double getYMaxValue() {
        return mYMaxValue;
    }

    public Double getYMinValue() {
        return mYMinValue;
    }

    public String getMaxLabel() {
        return mMaxLabel;
    }

    public String getMinLabel() {
        return mMinLabel;
    }

    /**
     * Values and dates are read by shared index, so dates must be at least as long as distances.
     * Two entries with the same millisecond keep only the later value, though both count toward
     * yMin and yMax. Example with dataType 0: distances [5000, 12000] with dates [later, earlier]
     * give y values [12.0, 5.0], yMax 12.0 and yMin 5.0.
     */
    public static StatisticsGraphViewModel createSortedGraphDataArrays(List<Double> distances,
                                                                        List<Date> dates, int dataType) {
        TreeMap<Long, Double> graphDataSorted = new TreeMap<>();

        // These start at opposite extremes so the first value sets both bounds. Negative MAX_VALUE
        // is used because Double.MIN_VALUE is the smallest positive double. With empty input both
        // keep these sentinels, and the labels are formatted from them.
        Double yMin = Double.MAX_VALUE;
        Double yMax = -Double.MAX_VALUE;
        for (int i = 0; i < distances.size(); i++) {

            double distance = distances.get(i);
            if (dataType == 0) {
                //converting to km
                distance = distance / 1000;
            }

            if (distance < yMin) {
                yMin = distance;
            }
            if (distance > yMax) {
                yMax = distance;
            }

            long dateInMillis = dates.get(i).getTime();
            graphDataSorted.put(dateInMillis, distance);
        }

        List<String> chartXLabels = new ArrayList<>(graphDataSorted.size());
        List<Double> chartYValues = new ArrayList<>(graphDataSorted.size());
        List<Date> orderedDates = new ArrayList<>(graphDataSorted.size());
        // keySet iterates in ascending timestamp order, so labels and values come out aligned and
        // chronological.
        for(Long tripStartTimeInMillis : graphDataSorted.keySet()) {
            orderedDates.add(new Date(tripStartTimeInMillis));
            chartXLabels.add(DateTimeHelper.getDayMonth(new Date(tripStartTimeInMillis)));
            chartYValues.add(graphDataSorted.get(tripStartTimeInMillis));
        }

        return new    StatisticsGraphViewModel(chartYValues,
                                                chartXLabels,
                                                yMax,
                                                yMin,
                                                TripStatisticsHelper.getSpannableStringFormatted(
                                                        new TripDataValue(dataType, yMax)).toString(),
                                                TripStatisticsHelper.getSpannableStringFormatted(
                                                        new TripDataValue(dataType, yMin)).toString());
    }

}
