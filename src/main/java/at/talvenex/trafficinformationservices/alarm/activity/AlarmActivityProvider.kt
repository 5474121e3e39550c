/*
 * Abstracts creating the launch intent for the add-alarm screen from a reconstruction context.
 */
package at.talvenex.trafficinformationservices.alarm.activity

import android.content.Context
import android.content.Intent

interface AlarmActivityProvider {
    fun createAlarmActivityIntent(context: Context, reconstructionContext: String): Intent
}
