package at.talvenex.subapppartners.geofencing;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens a partner's screen when its geofence reminder fires. The app shell
 * supplies it (DrawerNavigationActivityIntentImpl, or a lambda); a null intent means the reminder
 * opens nothing.
 */
public interface DrawerNavigationActivityIntent {

    Intent getIntent(String partnerIdentifier, Context context);
}
