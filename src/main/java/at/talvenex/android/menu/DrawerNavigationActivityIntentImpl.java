package at.talvenex.android.menu;

import android.content.Context;
import android.content.Intent;

import at.talvenex.subapppartners.geofencing.DrawerNavigationActivityIntent;

/**
 * Intent which carries a Partner Identifier to open a specific Partner View
 */
public class DrawerNavigationActivityIntentImpl implements DrawerNavigationActivityIntent {


    @Override
    public Intent getIntent(String partnerIdentifier, Context context) {
        // Explicit intent to DrawerNavigationActivity, carrying the partner identifier as a String
        // extra under a fixed key.
        Intent intent = new Intent(context, DrawerNavigationActivity.class);
        intent.putExtra("INTENT_KEY__PARTNER_IDENTIFIER__STRING", partnerIdentifier);

        // reuse the Drawer Activity if it is already on top instead of launching a new one
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // setFlags replaced all earlier flags. A caller adding more must use addFlags to keep
        // SINGLE_TOP.
        return intent;
    }
}
