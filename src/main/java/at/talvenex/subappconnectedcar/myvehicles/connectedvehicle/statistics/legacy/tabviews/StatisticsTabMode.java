/*
 * Defines the integer tab modes 0 to 3. The source-retained TabMode IntDef lets lint check that
 * annotated int parameters and returns use only these constants.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatisticsTabMode {

    public static final int TAG = 0;
    public static final int WOCHE = 1;
    public static final int MONAT = 2;
    public static final int ZEITRAUM = 3;

    @IntDef({
            TAG,
            WOCHE,
            MONAT,
            ZEITRAUM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabMode {
    }
}
