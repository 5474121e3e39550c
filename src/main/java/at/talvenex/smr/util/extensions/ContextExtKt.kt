package at.talvenex.smr.util.extensions

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * Shortcut for checking if a permission is granted
 */
fun Context.hasPermission(permission: String): Boolean {
    val p = ContextCompat.checkSelfPermission(this, permission)
    return p == PackageManager.PERMISSION_GRANTED
}

/**
 * Compat function for location
 */
fun Context.isCompatLocationEnabled(): Boolean {
    // If the location service is unavailable, this returns false instead of throwing.
    val lm: LocationManager? =
        this.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    return lm?.let { LocationManagerCompat.isLocationEnabled(it) } ?: false
}

/**
 * Starts the intent; when no app on the device handles it, the tap does nothing.
 */
private fun Context.startActivityIfHandled(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

/**
 * Open a specific phone number in call-screen
 */
fun Context.openPhoneNumber(number: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$number")
    startActivityIfHandled(intent)
}

/**
 * Open a mail to a specific address in a mail app
 */
fun Context.openMail(email: String, subject: String? = null, content: String? = null) {
    val intent = Intent(Intent.ACTION_VIEW)
    var base = "mailto:${email}"
    base += subject?.let { "?subject=${Uri.encode(it)}" } ?: ""
    val separator = if (subject != null) "&" else "?"
    base += content?.let { "${separator}body=${Uri.encode(it)}" } ?: ""
    intent.data = Uri.parse(base)
    startActivityIfHandled(intent)
}

/**
 * Open a link in browser
 */
fun Context.openWebsite(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    startActivityIfHandled(intent)
}

/**
 * Check if a specific package is installed on the device
 */
fun Context.isPackageInstalled(packageName: String): Boolean {
    // getPackageInfo throws NameNotFoundException for unknown packages, so reaching the next line
    // means the package is installed.
    return try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }
}

fun <T> Context.isServiceRunning(service: Class<T>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Integer.MAX_VALUE places no cap on how many running services are returned. The match is on
    // fully qualified class name.
    return manager.getRunningServices(Integer.MAX_VALUE).any { it.service.className == service.name }
}
