/*
 * Checks whether the current thread is the Android main looper's thread and throws
 * IllegalStateException when a caller runs on the wrong thread; under Robolectric both assertions
 * are skipped.
 */
package de.renmeno.mobile.mapcomponent

import android.os.Build
import android.os.Looper

internal object OsUtil {

    /**
     * needed for unit tests since they run on virtual jvm,
     * but android sdk code is still usable
     */
    val isRobolectricUnitTest: Boolean = Build.FINGERPRINT == "robolectric"

    fun isUiThread(): Boolean {
        val thread = Thread.currentThread()
        val isMainThread = thread == Looper.getMainLooper().thread
        // Under Robolectric, a thread whose group is named main also counts as the UI thread.
        return isMainThread || (isRobolectricUnitTest && "main" == thread.threadGroup.name)
    }

    fun assertUiThread() {
        if (!isRobolectricUnitTest && !isUiThread()) {
            throw IllegalStateException("Excepted to run on UI thread, but thread is ${Thread.currentThread()}")
        }
    }

    fun assertBackgroundThread() {
        if (!isRobolectricUnitTest && isUiThread()) {
            throw IllegalStateException("Excepted to run on background thread")
        }
    }
}
