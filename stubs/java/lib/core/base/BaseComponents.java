// Stand-in for the public transport SDK (not served by any registry): lib.core.base.BaseComponents, the SDK's holder of app-wide components.
package lib.core.base;

import android.content.Context;

import lib.core.base.resources.ResourceProvider;

public class BaseComponents {
    public static BaseComponents instance;

    public final Context context;
    public final ResourceProvider resourceProvider;

    public BaseComponents(Context context, ResourceProvider resourceProvider) {
        this.context = context;
        this.resourceProvider = resourceProvider;
    }
}
