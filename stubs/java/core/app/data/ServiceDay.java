// Stand-in for the public transport SDK (not served by any registry): core.app.data.ServiceDay, the day a connection runs on.
package core.app.data;

public class ServiceDay {
    private final long day;

    public ServiceDay(long day) {
        this.day = day;
    }

    public long getDay() {
        return day;
    }
}
