// Stand-in for the public transport SDK (not served by any registry): lib.core.ticketing.TicketingService (the SDK's ticket shop; keeps the connector).
package lib.core.ticketing;

import android.content.Context;

public class TicketingService {
    public static final TicketingService instance = new TicketingService();

    private Context context;
    private Object ticketApi;

    public static TicketingService getInstance() {
        return instance;
    }

    public void init(Context context, Object ticketApi) {
        this.context = context;
        this.ticketApi = ticketApi;
    }

    public Object getTicketApi() {
        return ticketApi;
    }
}
