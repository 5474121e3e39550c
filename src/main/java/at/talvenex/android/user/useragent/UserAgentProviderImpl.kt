/*
 * Builds a single user-agent string from a fixed prefix, the app's version name, the device
 * manufacturer and model, and the Android release. The context is held weakly, so once it is
 * collected the version part becomes empty.
 */
package at.talvenex.android.user.useragent

import android.content.Context
import android.os.Build

import at.talvenex.fusion.user.userservice.apiclient.interceptor.UserAgentProvider

import dashboard.useragent.DashboardUserAgentProvider

import java.lang.ref.WeakReference

class UserAgentProviderImpl(private val context: WeakReference<Context?>) :
    UserAgentProvider,
    DashboardUserAgentProvider {

    companion object {
        private const val BASE_USER_AGENT = "OEAMTCAPP-Android"
    }

    override fun userAgentInfo(): String {
        // For manufacturer "acme", model "X 10", version "2.1" and release "13", the result is
        // prefix-2.1-acmeX10-13; manufacturer and model are joined with no separator.
        return "${BASE_USER_AGENT}-${appVersion()}-${deviceManufacturer()}${deviceModel()}-${androidVersion()}"
    }

    private fun appVersion(): String {
        val applicationContext = context.get()?.applicationContext ?: return ""
        return applicationContext.packageManager?.getPackageInfo(applicationContext.packageName, 0)?.versionName ?: ""
    }

    private fun deviceManufacturer(): String {
        return Build.MANUFACTURER
    }

    private fun deviceModel(): String {
        // Spaces are removed so the model stays one token.
        return Build.MODEL.replace(" ", "")
    }

    private fun androidVersion(): String {
        return Build.VERSION.RELEASE
    }
}
