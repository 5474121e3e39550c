/*
 * Adapts a parsed charging-station record to the FuelStation type, reading identifier, street,
 * opening hours and plugs from the record in mPersistableData. That field has the base record type
 * and is cast back wherever charging-only fields are needed. Every charging station reports a
 * sorting price of 0 and the same fixed icon name.
 */
package at.talvenex.subappfuel.backend.engines;

import java.util.ArrayList;

public class FuelChargingStation extends FuelStation {

    private ArrayList<FuelPlug> mPlugs;

    private static final String sChargingStationIconName = "fuel__company_icon_charging";

    public static FuelChargingStation createInstance(FuelGsonResponse.ChargingStationGsonResponse stationJson) {
        return new FuelChargingStation(stationJson);
    }

    protected FuelChargingStation(FuelGsonResponse.ChargingStationGsonResponse station) {
        super(station);
        mPersistableData = station;
    }

    @Override
    public String getIdentifier() {
        return mPersistableData.id;
    }

    public FuelGsonResponse.OEOpeningHours getOEOpeningHours() {
        FuelGsonResponse.ChargingStationGsonResponse s = ((FuelGsonResponse.ChargingStationGsonResponse) mPersistableData);

        // Returns null when there is no hours object, when its list is null or empty, or when its
        // first entry is null, so callers get either null or hours with a usable first entry.
        if(s.opening_hours == null || s.opening_hours.hours == null || s.opening_hours.hours.isEmpty() || s.opening_hours.hours.get(0) == null)  {
            //no information is available
            return null;
        } else {
            return s.opening_hours;
        }
    }

    @Override
    public String getStreet() {
        return mPersistableData.addr_street_hnr;
    }

    public ArrayList<FuelPlug> getPlugs() {
        return parseFuelPlugs();
    }

    /**
     * Rebuilds the list on every getPlugs call, stores it in mPlugs and keeps only the first plug
     * of each type. Example: plug types [2, 2, 5] give two plugs, the first type-2 plug and the
     * type-5 plug. Null values from the record stay null on the FuelPlug, and untyped plugs also
     * collapse to one because contains matches null.
     */
    private ArrayList<FuelPlug> parseFuelPlugs() {
        //first, parse the plugs received from the server
        ArrayList<FuelPlug> parsedPlugs = new ArrayList<>();

        //and then, filter out all multiple occurrences of the same plug type
        ArrayList<Integer> knownPlugTypeIds = new ArrayList<>();

        if(((FuelGsonResponse.ChargingStationGsonResponse)mPersistableData).plugs != null) {
            for(FuelGsonResponse.Plug pl : ((FuelGsonResponse.ChargingStationGsonResponse)mPersistableData).plugs) {

                FuelPlug plug = new FuelPlug();
                if(pl.current != null) {
                    plug.setCurrent(pl.current);
                }
                if(pl.type != null) {
                    plug.setType(pl.type);
                }
                if(pl.voltage != null) {
                    plug.setVoltage(pl.voltage);
                }

                if(!knownPlugTypeIds.contains(plug.getType())) {
                    parsedPlugs.add(plug);
                    knownPlugTypeIds.add(plug.getType());
                }
            }
        }

        mPlugs = parsedPlugs;

        return parsedPlugs;
    }

    @Override
    public Float getPriceForSorting() {
        // A constant 0, so charging stations never differ from one another in a price-based sort.
        return 0.0f;
    }

    @Override
    public Object getPersistableData() {
        return mPersistableData;
    }

    @Override
    public String getCompanyIconName() {
        return sChargingStationIconName;
    }
}
