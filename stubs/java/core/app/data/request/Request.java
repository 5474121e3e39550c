// Stand-in for the public transport SDK (not served by any registry): core.app.data.request.Request, a timetable request from a start.
package core.app.data.request;

import de.talnolor.data.Location;

public class Request {
    public Location start;

    public Request(Location start) {
        this.start = start;
    }
}
