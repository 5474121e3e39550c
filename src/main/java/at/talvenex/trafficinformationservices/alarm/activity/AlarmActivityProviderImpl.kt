/*
 * Builds an explicit intent for AddAlarmActivity, storing the reconstruction context under the key
 * that the activity reads in onCreate.
 */
package at.talvenex.trafficinformationservices.alarm.activity

import android.content.Context
import android.content.Intent

class AlarmActivityProviderImpl : AlarmActivityProvider {
    override fun createAlarmActivityIntent(context: Context, reconstructionContext: String): Intent {
        val intent = Intent(context, AddAlarmActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.putExtra(AddAlarmActivity.ARG_KEY_RECONSTRUCTION_CONTEXT, reconstructionContext)
        // NEW_TASK lets callers start the activity from a non-activity Context; setFlags replaces
        // any flags set before.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
