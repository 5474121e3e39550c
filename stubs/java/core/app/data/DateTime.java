// Stand-in for the public transport SDK (not served by any registry): core.app.data.DateTime, a point in time (milliseconds).
package core.app.data;

public class DateTime {
    private final long millis;

    public DateTime() {
        this(System.currentTimeMillis());
    }

    public DateTime(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    public int getTimeInMinutes() {
        return (int) (millis / 60000L);
    }

    /** The day (midnight, in milliseconds) plus a time of day in minutes. */
    public static long combine(long day, int minutesOfDay) {
        return day + minutesOfDay * 60000L;
    }
}
