// Stand-in for the public transport SDK (not served by any registry): core.app.data.Connection, a public transport connection.
package core.app.data;

public class Connection {
    private final ServiceDay serviceDay;
    private final Stop departure;
    private final Stop arrival;

    public Connection(ServiceDay serviceDay, Stop departure, Stop arrival) {
        this.serviceDay = serviceDay;
        this.departure = departure;
        this.arrival = arrival;
    }

    public ServiceDay getServiceDay() {
        return serviceDay;
    }

    public Stop getDeparture() {
        return departure;
    }

    public Stop getArrival() {
        return arrival;
    }
}
