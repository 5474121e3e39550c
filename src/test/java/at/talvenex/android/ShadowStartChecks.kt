package at.talvenex.android

import android.app.Activity
import android.app.Instrumentation
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.os.UserHandle
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Starting an activity of the app that its manifest does not declare fails as on a device, with
 * ActivityNotFoundException (Robolectric starts any class). Intents for other apps (browser,
 * dialer, maps) go on as Robolectric records them: a device has those apps. The libraries' own
 * activities count as declared, as the merged manifest declares them.
 */
@Implements(Instrumentation::class)
class ShadowStartChecks : ShadowInstrumentation() {

    @Implementation
    override fun execStartActivity(who: Context?, contextThread: IBinder?, token: IBinder?, target: Activity?, intent: Intent, requestCode: Int, options: Bundle?): Instrumentation.ActivityResult? {
        checkDeclared(intent)
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
    }

    @Implementation
    override fun execStartActivity(who: Context?, contextThread: IBinder?, token: IBinder?, target: String?, intent: Intent, requestCode: Int, options: Bundle?): Instrumentation.ActivityResult? {
        checkDeclared(intent)
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
    }

    @Implementation
    override fun execStartActivity(who: Context?, contextThread: IBinder?, token: IBinder?, target: Activity?, intent: Intent, requestCode: Int, options: Bundle?, user: UserHandle?): Instrumentation.ActivityResult? {
        checkDeclared(intent)
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user)
    }

    @Implementation
    override fun execStartActivity(who: Context?, contextThread: IBinder?, token: IBinder?, target: String?, intent: Intent, requestCode: Int, options: Bundle?, user: UserHandle?): Instrumentation.ActivityResult? {
        checkDeclared(intent)
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user)
    }

    /** Activities the libraries' manifests declare (the build merges them into the app's on a device). */
    private val libraryActivities: Set<String> by lazy {
        val names = Regex("<activity[^>]*?android:name=\"([^\"]+)\"", RegexOption.DOT_MATCHES_ALL)
        (File("target/aars").listFiles() ?: emptyArray()).map { File(it, "AndroidManifest.xml") }.filter { it.isFile }
            .flatMap { f -> names.findAll(f.readText()).map { it.groupValues[1] }.toList() }.toSet()
    }

    private fun checkDeclared(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val component = intent.component ?: return
        if (component.packageName != app.packageName || component.className in libraryActivities) return
        try {
            app.packageManager.getActivityInfo(component, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            throw ActivityNotFoundException(
                "Unable to find explicit activity class ${component.toShortString()}; have you declared this activity in your AndroidManifest.xml?"
            )
        }
    }
}
