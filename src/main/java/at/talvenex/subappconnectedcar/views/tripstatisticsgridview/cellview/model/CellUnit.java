/*
 * Integer codes for the kind of quantity a trip statistics cell shows, plus a source-only marker
 * annotation that tags int fields, parameters and return values holding one of these codes.
 */
package at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CellUnit {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TripStatisticsValue{}

    public final static int DISTANCE = 0;
    public final static int VOLUME = 1;
    public final static int TIME = 2;
    public final static int EMISSION = 3;
    public final static int ECO_SCORE = 4;
    public final static int SPEED = 5;
    public final static int PRICE = 6;

}
