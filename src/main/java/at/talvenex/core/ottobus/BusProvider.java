/*
 * One process-wide Otto event bus, created when the class loads.
 */
package at.talvenex.core.ottobus;

import com.squareup.otto.Bus;

public class BusProvider {
    public static Bus sApplicationBus = new Bus();
}
