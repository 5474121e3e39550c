// Stand-in for the public transport SDK (not served by any registry): lib.core.services.ServiceManager (the SDK's background services).
package lib.core.services;

import android.content.Context;

public class ServiceManager {
    public static ServiceManager instance;

    public final Context context;

    public ServiceManager(Context context) {
        this.context = context;
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public static void setInstance(ServiceManager manager) {
        instance = manager;
    }
}
