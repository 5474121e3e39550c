// Stand-in for the public transport SDK (not served by any registry): base.app.util.MessageUtils: short messages.
package base.app.util;

import android.content.Context;
import android.widget.Toast;

public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
