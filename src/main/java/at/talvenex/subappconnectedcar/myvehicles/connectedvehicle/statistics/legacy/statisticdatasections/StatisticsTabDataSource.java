/*
 * Builds the two list sections of the statistics tab from one VehicleStatistics object, and tells
 * the list framework which view classes draw them. The constructor stores the statistics, the
 * graph flag and the grid click listener, then builds the section list at once. The list holds a
 * general section with a two-by-two grid of distance, fuel, emissions and duration values, then an
 * eco score section with a grid of driver score values. Each section is built once and cached, so
 * later getter calls return the same instances that sit in the list. Every grid value carries the
 * statistics' start and end dates, and it gets date chart data only when the graph flag is set.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.statisticdatasections;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.model.Section;
import at.talvenex.shared.listsectionframework.model.DefaultSection;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatistics;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.ecoscore.EcoScoreSection;
import at.talvenex.subappconnectedcar.views.sectionview.ConnectedCarDefaultSectionView;
import at.talvenex.subappconnectedcar.views.sectionview.ConnectedCarEcoScoreSectionView;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.TripStatisticsGrid;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.TripStatisticsGridRow;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.TripStatisticsGridView;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sets up and provides the sections / cells of the statistics tab.
 */
public class StatisticsTabDataSource implements ListSectionDataSource {

    /**
     * Fixed ids for the two sections and their grid cells; all four strings are distinct, so the
     * general and details grids never share an id.
     */
    private static final String sGeneralSectionIdentifier = "sGeneralSectionIdentifier";
    private static final String sGeneralStatisticsGridCellIdentifier = "sGeneralStatisticsGridCellIdentifier";
    private static final String sDetailsSectionIdentifier = "sDetailsSectionIdentifier";
    private static final String sDetailsStatisticsGridCellIdentifier = "sDetailsStatisticsGridCellIdentifier";
    /**
     * Cached sections, null until the matching getter first builds them; the section list holds
     * these same instances.
     */
    private DefaultSection mGeneralSection;
    private EcoScoreSection mEcoScoreSection;
    private VehicleStatistics mVehicleStatistics;
    /**
     * When false, every grid value gets null date chart data instead of the date graph from the
     * statistics.
     */
    private boolean mShouldDisplayGraph;
    /**
     * Handed to both grids, so taps on any statistics cell in either section reach this one
     * listener.
     */
    TripStatisticsGridView.TripGridCellClickListener mTripGridCellClickListener;
    /**
     * Ordered list returned to the framework: the general section at index 0, the eco score
     * section at index 1.
     */
    private List<Section> mSections;

    /**
     * The three fields must be set before setupSections runs, because building each grid reads the
     * statistics, the graph flag and the listener. The sections are therefore built here, at
     * construction, rather than on the first getSections call.
     */
    public StatisticsTabDataSource(VehicleStatistics vehicleStatistics, boolean shouldDisplayGraph, TripStatisticsGridView.TripGridCellClickListener tripGridCellClickListener) {
        mVehicleStatistics = vehicleStatistics;
        this.mShouldDisplayGraph = shouldDisplayGraph;
        this.mTripGridCellClickListener = tripGridCellClickListener;

        mSections = setupSections();
    }

    /**
     * Builds the list only while it is null; once the constructor has assigned the result, later
     * calls return the existing list unchanged.
     */
    private List<Section> setupSections() {
        if (mSections == null) {
            mSections = new ArrayList<Section>();
            // Going through the getters caches each section in its field, so the list and the
            // getters hand out the same objects; add order fixes the on-screen order.
            DefaultSection sectionOne = getGeneralSection();
            mSections.add(sectionOne);
            EcoScoreSection sectionTwo = getEcoScoreSection();
            mSections.add(sectionTwo);
        }
        return mSections;
    }

    /**
     * Returns the general section, setting it up on first access.
     *
     * @return the general section
     */
    public DefaultSection getGeneralSection() {
        // Lazy init; later calls never rebuild, so the section reflects the statistics as they
        // were when it was first built.
        if (mGeneralSection == null) {
            mGeneralSection = setupGeneralSection();
        }
        return mGeneralSection;
    }

    /**
     * Returns the eco score section, setting it up on first access.
     *
     * @return the detailed section
     */
    public EcoScoreSection getEcoScoreSection() {
        // Same lazy pattern as the general section; the eco score section is also built during
        // construction through setupSections.
        if (mEcoScoreSection == null) {
            mEcoScoreSection = setupEcoScoreSection();
        }
        return mEcoScoreSection;
    }

    @Override
    public List<Section> getSections() {
        // The constructor has already assigned mSections, so this branch only guards a null list;
        // the list itself is returned, so callers share it with this data source.
        if (mSections == null) {
            mSections = setupSections();
        }
        return mSections;
    }

    private DefaultSection setupGeneralSection() {
        // LinkedHashMap keeps insertion order; this section holds exactly one cell, the grid,
        // keyed by whatever the grid's getId returns.
        HashMap<String, ListCell> sectionCellHashMap = new LinkedHashMap<>();

        List<TripStatisticsGridRow> sectionOneGridData = new ArrayList<TripStatisticsGridRow>();

        // With no vehicle summary, no rows are added, and the section still appears with its
        // header and an empty grid.
        if (mVehicleStatistics.getVehicleSummary() != null) {
            // Row 1
            TripStatisticsGridRow row1 = new TripStatisticsGridRow();
            // Column  0,0
            Double metresDrivenData = mVehicleStatistics.getVehicleSummary().getKMDriven() != null ? mVehicleStatistics.getVehicleSummary().getKMDriven() : 0.0;
            // A null total falls back to 0.0; for example, a summary with no distance shows 0.0.
            // The graph, max, min and bound values are passed through unchanged.
            TripDataValue data =
                    new TripDataValue(0, metresDrivenData, LanguageHelper.getInstance().getString(R.string.cc_trip_log_table_view_cell_route_title),
                            mVehicleStatistics.getVehicleSummary().getMetresDrivenGraph(),
                            mVehicleStatistics.getVehicleSummary().getKMDrivenMax(), mVehicleStatistics.getVehicleSummary().getKMDrivenMin(),
                            mVehicleStatistics.getVehicleSummary().getMetresDrivenLowerBound().doubleValue(), mVehicleStatistics.getVehicleSummary().getMetresDrivenUpperBound().doubleValue());
            // Every value in both grids gets the same date range, taken from the statistics
            // object.
            data.setStartDate(mVehicleStatistics.getStartDate());
            data.setEndDate(mVehicleStatistics.getEndDate());
            // The explicit null in the else branch leaves the cell without a date chart when
            // graphs are disabled.
            if (mShouldDisplayGraph) {
                data.setDateChartData(mVehicleStatistics.getVehicleSummary().getMetresDrivenDateGraph());
            } else {
                data.setDateChartData(null);
            }
            row1.addValue(data);
            // Column 1,0
            Double fuelConsumedData = mVehicleStatistics.getVehicleSummary().getFuelConsumed() != null ? mVehicleStatistics.getVehicleSummary().getFuelConsumed() : 0.0;
            data =
                    new TripDataValue(1, fuelConsumedData, LanguageHelper.getInstance().getString(R.string.cc_trip_log_detail_grid_item_consumption_title),
                            mVehicleStatistics.getVehicleSummary().getFuelConsumedGraph(),
                            mVehicleStatistics.getVehicleSummary().getFuelConsumedMax(),mVehicleStatistics.getVehicleSummary().getFuelConsumedMin(),
                            mVehicleStatistics.getVehicleSummary().getFuelConsumedLowerBound().doubleValue(), mVehicleStatistics.getVehicleSummary().getFuelConsumedUpperBound().doubleValue());
            data.setStartDate(mVehicleStatistics.getStartDate());
            data.setEndDate(mVehicleStatistics.getEndDate());
            if (mShouldDisplayGraph) {
                data.setDateChartData(mVehicleStatistics.getVehicleSummary().getFuelConsumedDateGraph());
            } else {
                data.setDateChartData(null);
            }
            row1.addValue(data);
            // Rows are appended in order, so row1 is the top row; the position comments name cells
            // as column,row.
            sectionOneGridData.add(row1);

            // Row 2
            TripStatisticsGridRow row2 = new TripStatisticsGridRow();
            // Column  0,1
            Double emissionsData = mVehicleStatistics.getVehicleSummary().getEmissions() != null ? mVehicleStatistics.getVehicleSummary().getEmissions() : 0.0;
            // This cell passes 3 while the duration cell below passes 2, so the first argument
            // does not follow the cell's position in the grid.
            data =
                    new TripDataValue(3, emissionsData,LanguageHelper.getInstance().getString(R.string.cc_trip_log_table_view_cell_emission_title),
                            mVehicleStatistics.getVehicleSummary().getEmissionsGraph(),
                            mVehicleStatistics.getVehicleSummary().getEmissionsMax(),mVehicleStatistics.getVehicleSummary().getEmissionsMin(),
                            mVehicleStatistics.getVehicleSummary().getEmissionsLowerBound().doubleValue(), mVehicleStatistics.getVehicleSummary().getEmissionsUpperBound().doubleValue());
            data.setStartDate(mVehicleStatistics.getStartDate());
            data.setEndDate(mVehicleStatistics.getEndDate());
            if (mShouldDisplayGraph) {
                data.setDateChartData(mVehicleStatistics.getVehicleSummary().getEmissionsDateGraph());
            } else {
                data.setDateChartData(null);
            }
            row2.addValue(data);
            // Column  1,1
            Double timeDrivenData = mVehicleStatistics.getVehicleSummary().getTimeDriven() != null ? mVehicleStatistics.getVehicleSummary().getTimeDriven() : 0.0;
            data =
                    new TripDataValue(2, timeDrivenData, LanguageHelper.getInstance().getString(R.string.cc_trip_log_table_view_cell_duration_title),
                            mVehicleStatistics.getVehicleSummary().getTimeDrivenGraph(),
                            mVehicleStatistics.getVehicleSummary().getTimeDrivenMax(),mVehicleStatistics.getVehicleSummary().getTimeDrivenMin(),
                            mVehicleStatistics.getVehicleSummary().getTimeDrivenLowerBound().doubleValue(), mVehicleStatistics.getVehicleSummary().getTimeDrivenUpperBound().doubleValue());
            data.setStartDate(mVehicleStatistics.getStartDate());
            data.setEndDate(mVehicleStatistics.getEndDate());
            if (mShouldDisplayGraph) {
                data.setDateChartData(mVehicleStatistics.getVehicleSummary().getTimeDrivenDateGraph());
            } else {
                data.setDateChartData(null);
            }
            row2.addValue(data);
            sectionOneGridData.add(row2);
        }

        // The grid is created with a null second argument and the same click listener that the eco
        // score grid receives.
        TripStatisticsGrid sectionOneGrid =
                new TripStatisticsGrid(sGeneralStatisticsGridCellIdentifier, null, sectionOneGridData, mTripGridCellClickListener);
        sectionCellHashMap.put(sectionOneGrid.getId(), sectionOneGrid);

        // The header text is resolved through LanguageHelper when the section is built, so the
        // cached section keeps the text from that moment.
        return new DefaultSection(sGeneralSectionIdentifier, LanguageHelper.getInstance().getString(R.string.cc_general_section_header_title), sectionCellHashMap);
    }

    private EcoScoreSection setupEcoScoreSection() {
        HashMap<String, ListCell> sectionCellHashMap = new LinkedHashMap<>();

        List<TripStatisticsGridRow> sectionTwoGridData = new ArrayList<TripStatisticsGridRow>();
        // Without a driver score, no rows are added and the eco score section shows an empty grid
        // under its header.
        if (mVehicleStatistics.getDriverScore() != null) {
            // Row 1
            TripStatisticsGridRow row1 = new TripStatisticsGridRow();
            // Column  0,0
            Double ecoScoreData = mVehicleStatistics.getDriverScore().getEcoScore() != null ? mVehicleStatistics.getDriverScore().getEcoScore() : 0.0;
            // The top row holds only this one value. Every eco score cell passes 4 as the first
            // argument, while the general cells each pass a different value.
            TripDataValue data =
                    new TripDataValue(4, ecoScoreData, LanguageHelper.getInstance().getString(R.string.cc_trip_log_detail_grid_item_total_eco_score_title),
                            mVehicleStatistics.getDriverScore().getEcoScoreGraph(),
                            mVehicleStatistics.getDriverScore().getEcoScoreMax(),mVehicleStatistics.getDriverScore().getEcoScoreMin(),
                            mVehicleStatistics.getDriverScore().getEcoScoreLowerBound().doubleValue(), mVehicleStatistics.getDriverScore().getEcoScoreUpperBound().doubleValue());
            data.setStartDate(mVehicleStatistics.getStartDate());
            data.setEndDate(mVehicleStatistics.getEndDate());
            if (mShouldDisplayGraph) {
                data.setDateChartData(mVehicleStatistics.getDriverScore().getEcoScoreDateGraph());
            } else {
                data.setDateChartData(null);
            }
            row1.addValue(data);
            sectionTwoGridData.add(row1);

            // Row 2
            TripStatisticsGridRow row2 = new TripStatisticsGridRow();
            // Speeding and idling are optional: each is added only when its sub-object exists, so
            // row2 can hold two, one or zero values.
            if (mVehicleStatistics.getDriverScore().getSpeedingScore() != null) {
                // Column  0,1
                Double speedingScoreData = mVehicleStatistics.getDriverScore().getSpeedingScore().getData() != null ? mVehicleStatistics.getDriverScore().getSpeedingScore().getData() : 0.0;
                data =
                        new TripDataValue(4, speedingScoreData, LanguageHelper.getInstance().getString(R.string.cc_trip_log_detail_grid_item_speeding_score_title),
                                mVehicleStatistics.getDriverScore().getSpeedingScore().getGraph(),
                                mVehicleStatistics.getDriverScore().getSpeedingScore().getMax(),mVehicleStatistics.getDriverScore().getSpeedingScore().getMin(),
                                mVehicleStatistics.getDriverScore().getSpeedingScore().getLowerBound().doubleValue(), mVehicleStatistics.getDriverScore().getSpeedingScore().getUpperBound().doubleValue());
                data.setStartDate(mVehicleStatistics.getStartDate());
                data.setEndDate(mVehicleStatistics.getEndDate());
                if (mShouldDisplayGraph) {
                    data.setDateChartData(mVehicleStatistics.getDriverScore().getSpeedingScore().getDateGraph());
                } else {
                    data.setDateChartData(null);
                }
                row2.addValue(data);
            }
            if (mVehicleStatistics.getDriverScore().getIdlingScore() != null) {
                // Column  1,1
                Double idleScoreData = mVehicleStatistics.getDriverScore().getIdlingScore().getData() != null ? mVehicleStatistics.getDriverScore().getIdlingScore().getData() : 0.0;
                data =
                        new TripDataValue(4, idleScoreData, LanguageHelper.getInstance().getString(R.string.cc_trip_log_detail_grid_item_idle_score_title),
                                mVehicleStatistics.getDriverScore().getIdlingScore().getGraph(),
                                mVehicleStatistics.getDriverScore().getIdlingScore().getMax(),mVehicleStatistics.getDriverScore().getIdlingScore().getMin(),
                                mVehicleStatistics.getDriverScore().getIdlingScore().getLowerBound().doubleValue(), mVehicleStatistics.getDriverScore().getIdlingScore().getUpperBound().doubleValue());
                data.setStartDate(mVehicleStatistics.getStartDate());
                data.setEndDate(mVehicleStatistics.getEndDate());
                if (mShouldDisplayGraph) {
                    data.setDateChartData(mVehicleStatistics.getDriverScore().getIdlingScore().getDateGraph());
                } else {
                    data.setDateChartData(null);
                }
                row2.addValue(data);
            }
            // Added unconditionally; for example, if both the speeding and idling scores are null,
            // the grid gets an empty middle row between the eco score row and the harsh driving
            // row.
            sectionTwoGridData.add(row2);

            // Row 3
            TripStatisticsGridRow row3 = new TripStatisticsGridRow();
            // Column  0,2
            Double harshAccelerationData = mVehicleStatistics.getDriverScore().getHarshAcceleration() != null ? mVehicleStatistics.getDriverScore().getHarshAcceleration() : 0.0;
            // Harsh acceleration and braking read flat fields on the driver score rather than a
            // sub-object, so the only null guard here is the 0.0 fallback for the value itself.
            data =
                    new TripDataValue(4, harshAccelerationData, LanguageHelper.getInstance().getString(R.string.cc_trip_log_detail_grid_item_acceleration_score_title),
                            mVehicleStatistics.getDriverScore().getHarshAccelerationGraph(),
                            mVehicleStatistics.getDriverScore().getHarshAccelerationMax(),mVehicleStatistics.getDriverScore().getHarshAccelerationMin(),
                            mVehicleStatistics.getDriverScore().getHarshAccelerationLowerBound().doubleValue(), mVehicleStatistics.getDriverScore().getHarshAccelerationUpperBound().doubleValue());
            data.setStartDate(mVehicleStatistics.getStartDate());
            data.setEndDate(mVehicleStatistics.getEndDate());
            if (mShouldDisplayGraph) {
                data.setDateChartData(mVehicleStatistics.getDriverScore().getHarshAccelerationDateGraph());
            } else {
                data.setDateChartData(null);
            }
            row3.addValue(data);
            // Column  1,2
            Double harshBreakingData = mVehicleStatistics.getDriverScore().getHarshBraking() != null ? mVehicleStatistics.getDriverScore().getHarshBraking() : 0.0;
            data =
                    new TripDataValue(4, harshBreakingData, LanguageHelper.getInstance().getString(R.string.cc_trip_log_detail_grid_item_breaking_score_title),
                            mVehicleStatistics.getDriverScore().getHarshBrakingGraph(),
                            mVehicleStatistics.getDriverScore().getHarshBrakingMax(),mVehicleStatistics.getDriverScore().getHarshBrakingMin(),
                            mVehicleStatistics.getDriverScore().getHarshBrakingLowerBound().doubleValue(), mVehicleStatistics.getDriverScore().getHarshBrakingUpperBound().doubleValue());
            data.setStartDate(mVehicleStatistics.getStartDate());
            data.setEndDate(mVehicleStatistics.getEndDate());
            if (mShouldDisplayGraph) {
                data.setDateChartData(mVehicleStatistics.getDriverScore().getHarshBrakingDateGraph());
            } else {
                data.setDateChartData(null);
            }
            row3.addValue(data);
            sectionTwoGridData.add(row3);
        }

        // Uses the details grid id, distinct from the general grid's, together with the shared
        // listener.
        TripStatisticsGrid sectionOneGrid =
                new TripStatisticsGrid(sDetailsStatisticsGridCellIdentifier, null, sectionTwoGridData, mTripGridCellClickListener);
        sectionCellHashMap.put(sectionOneGrid.getId(), sectionOneGrid);

        // Wrapped in an EcoScoreSection rather than a DefaultSection, so getSectionViewType maps
        // it to the eco score section view.
        return new EcoScoreSection(sDetailsSectionIdentifier, LanguageHelper.getInstance().getString(R.string.cc_statistics_section_header_title), sectionCellHashMap);
    }

    @Override
    public Class getSectionViewType(Class modelType) {
        // Matching uses equals on the class, so only these exact classes match; a subclass of
        // either section type, a null type or any other class yields null.
        if (modelType != null && modelType.equals(DefaultSection.class)) {
            return ConnectedCarDefaultSectionView.class;
        } else if (modelType != null && modelType.equals(EcoScoreSection.class)) {
            return ConnectedCarEcoScoreSectionView.class;
        } else {
            return null;
        }
    }

    @Override
    public Class getCellViewType(Class modelType) {
        // TripStatisticsGrid is the only cell model either section contains, so it is the only
        // type mapped; any other class or null yields null.
        if (modelType != null && modelType.equals(TripStatisticsGrid.class)) {
            return TripStatisticsGridView.class;
        } else {
            return null;
        }
    }
}
