// Stand-in for the public transport SDK (not served by any registry): shared.app.sync.TakeMeThereSync, the SDK's server sync of "take me there" items (no server here: keeps the requests).
package shared.app.sync;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.takemethere.TakeMeThereItem;

public class TakeMeThereSync {
    public static final TakeMeThereSync instance = new TakeMeThereSync();

    public final List<String> pending = new ArrayList<>();

    public synchronized void addItem(TakeMeThereItem item, Runnable done) {
        pending.add("add:" + item.getName());
        if (done != null) {
            done.run();
        }
    }

    public synchronized void removeItem(String name, String icon, Runnable done) {
        pending.add("remove:" + name);
        if (done != null) {
            done.run();
        }
    }
}
