// Stand-in for the public transport SDK (not served by any registry): lib.core.base.resources.ResourceProvider (resources of the app context).
package lib.core.base.resources;

import android.content.Context;

public class ResourceProvider {
    private final Context context;

    public ResourceProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
