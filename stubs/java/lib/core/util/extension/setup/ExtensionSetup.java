// Stand-in for the public transport SDK (not served by any registry): lib.core.util.extension.setup.ExtensionSetup (SDK extensions; none here).
package lib.core.util.extension.setup;

import android.content.Context;

public final class ExtensionSetup {
    private ExtensionSetup() {
    }

    public static void init(Context context) {
    }
}
