// Stand-in for the public transport SDK (not served by any registry): de.talnolor.ticketing.TicketEosConnector, the SDK's ticket shop (EOS) connector.
package de.talnolor.ticketing;

import android.content.Context;

public interface TicketEosConnector {
    boolean hasFeatureBackendSelectableByUser(Context context);

    boolean isBackendSelectionRequired(Context context);
}
