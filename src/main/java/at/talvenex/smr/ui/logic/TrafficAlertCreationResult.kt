/*
 * Outcome of creating a traffic alert: Success holds the Intent to launch, and Failure may hold an
 * InternalException.
 */
package at.talvenex.smr.ui.logic

import android.content.Intent

import at.talvenex.smr.util.errors.InternalException

sealed interface TrafficAlertCreationResult {
    data class Success(val intent: Intent) : TrafficAlertCreationResult
    data class Failure(val exception: InternalException? = null) : TrafficAlertCreationResult
}
