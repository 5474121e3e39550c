/*
 * Maps the fuel widget part of the dashboard reply through Gson annotations, with each JSON key
 * shown filling one field. The stations list holds per-station entries that pair a raw station
 * with the shared distance data. The lookup lists, such as plug types, operation modes and service
 * types, are exposed unchanged through getters. Widget code gets the stations through
 * getPOIWidgetData and turns each one into a POI model on demand.
 */
package dashboard.engines.dashboarddatafetchresult.poiwidget;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappfuel.backend.engines.FuelGsonResponse;
import at.talvenex.subappfuel.backend.engines.FuelStation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardFuelWidgetFetchResult extends DashboardPOIWidgetFetchResult {

    @SerializedName("station_groups")
    protected List<FuelGsonResponse.StationGroup> mStationGroups;

    @SerializedName("fuel_properties")
    protected FuelGsonResponse.FuelList mFuelProperties;

    @SerializedName("plug_types")
    protected List<FuelGsonResponse.PlugType> mPlugTypes;

    @SerializedName("operation_modes")
    protected List<FuelGsonResponse.OperationMode> mOperationModes;

    @SerializedName("reduction_types")
    protected List<FuelGsonResponse.ReductionType> mReductionTypes;

    @SerializedName("service_types")
    protected List<FuelGsonResponse.ServiceType> mServiceTypes;

    /**
     * Stations have no getter of their own and are reached only through getPOIWidgetData, which
     * returns this list as is, so it is null when the reply lacks a "stations" key.
     */
    @SerializedName("stations")
    protected List<DashboardFuelStationWidgetDataData> mStations;

    @SerializedName("settings")
    protected FuelGsonResponse.Settings mSettings;

    public FuelGsonResponse.FuelList getFuelProperties() {
        return mFuelProperties;
    }

    public List<FuelGsonResponse.OperationMode> getOperationModes() {
        return mOperationModes;
    }

    public List<FuelGsonResponse.PlugType> getPlugTypes() {
        return mPlugTypes;
    }

    public List<FuelGsonResponse.ReductionType> getReductionTypes() {
        return mReductionTypes;
    }

    public List<FuelGsonResponse.ServiceType> getServiceTypes() {
        return mServiceTypes;
    }

    public FuelGsonResponse.Settings getSettings() {
        return mSettings;
    }

    public List<FuelGsonResponse.StationGroup> getStationGroups() {
        return mStationGroups;
    }

    /**
     * One station entry: the "station" object plus the distance, distance type, target point and
     * speech text inherited from DashboardPOIWidgetData.
     */
    public static class DashboardFuelStationWidgetDataData extends DashboardPOIWidgetData {

        @SerializedName("station")
        protected FuelGsonResponse.ChargingStationGsonResponse mStation;

        /**
         * Builds a new FuelStation from the raw station on every call, so repeated calls give
         * separate objects rather than a cached one.
         */
        @Override
        public POIModel getPOIModel() {
            return FuelStation.createInstance(mStation);
        }

        @Override
        public Double getDistance() {
            return super.getDistance();
        }

        @Override
        public String getDistanceType() {
            return super.getDistanceType();
        }

        @Override
        public DistanceTo getDistanceTo() {
            return super.getDistanceTo();
        }

        @Override
        public String getSpeechDigest() {
            return super.getSpeechDigest();
        }
    }

    /**
     * Raw List so that each widget subclass can return its own entry type; here the elements are
     * DashboardFuelStationWidgetDataData.
     */
    @Override
    public List getPOIWidgetData() {
        return mStations;
    }
}
