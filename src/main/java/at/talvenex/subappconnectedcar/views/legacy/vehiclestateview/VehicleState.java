/*
 * Holds a vehicle's situation, meant to be one of the three constants below, plus a dongle flag
 * that starts false; the constructor stores the situation through setState.
 */
package at.talvenex.subappconnectedcar.views.legacy.vehiclestateview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VehicleState {
    private String situation;

    public static final String VehicleSituationParking = "parked";
    public static final String VehicleSituationDriving = "driving";
    public static final String VehicleSituationUnknown = "unknown";

    private boolean isDongleConnected = false;

    /**
     * Marks parameters meant to take a situation constant; with SOURCE retention nothing checks it
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Situtation {
    }

    public VehicleState(@Situtation String situation) {
        this.setState(situation);
    }

    public void setState(@Situtation String situation) {
        this.situation = situation;
    }

    public String getSituation() {
        return situation;
    }

    public boolean isDongleConnected(){
        return isDongleConnected;
    }
}
