/*
 * Gives the VAO sub-app an Intent that opens the account settings screen for login. Each call
 * builds a new Intent from the application context passed to the constructor.
 */
package at.talvenex.android.deeplinking;

import android.content.Context;
import android.content.Intent;

import at.talvenex.settings.account.SettingsAccountActivity;
import at.talvenex.subappvao.intent.VAOIntentProvider;

public class VAOIntentProviderImpl implements VAOIntentProvider {

    private Context applicationContext;

    public VAOIntentProviderImpl(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public Intent getLoginIntent() {
        Intent return_val;
        return_val = new Intent(applicationContext, SettingsAccountActivity.class);
        return_val.setAction(Intent.ACTION_VIEW);
        // The context is the application context, not an Activity, so starting an activity from it
        // requires FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags set earlier.
        return_val.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return return_val;
    }

}
