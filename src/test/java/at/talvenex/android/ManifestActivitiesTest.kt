/*
 * Collects every class literal in the main Kotlin and Java sources, keeps the names that match a
 * source file, and loads each of those classes by a name built from its file path. The test then
 * lists every concrete Activity subclass among them that is missing from the activities
 * Robolectric's package manager reports, and expects that list to be empty.
 */
package at.talvenex.android

import android.app.Activity
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Modifier

/**
 * Every activity that the app's code names in an intent (`X::class.java`, `X.class`) is declared in
 * the manifest: on a device an undeclared one fails with ActivityNotFoundException.
 */
@RunWith(RobolectricTestRunner::class)
class ManifestActivitiesTest {

    @Test
    fun everyActivityTheCodeStartsIsDeclared() {
        // The path is relative to the working directory. Run from anywhere but the module
        // directory, the walk finds no files and nothing is checked.
        val sources = File("src/main/java").walk().filter { it.extension == "kt" || it.extension == "java" }.toList()
        // The group captures the simple name before the class literal, so
        // "MainActivity::class.java" and "MainActivity.class" both give MainActivity.
        val named = sources.flatMap { Regex("""\b(\w+)(?:::class\.java|\.class)\b""").findAll(it.readText()).map { m -> m.groupValues[1] }.toList() }.toSet()
        val context = RuntimeEnvironment.getApplication()
        val declared = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            .activities.orEmpty().map { it.name }.toSet()
        // Only classes whose simple name equals a source file's name are checked. The qualified
        // name comes from the path, so at/talvenex/android/Main.kt becomes
        // at.talvenex.android.Main.
        val undeclared = sources.filter { it.nameWithoutExtension in named }
            .map { it.relativeTo(File("src/main/java")).path.substringBeforeLast('.').replace(File.separatorChar, '.') }
            .mapNotNull { runCatching { Class.forName(it, false, javaClass.classLoader) }.getOrNull() }
            .filter { Activity::class.java.isAssignableFrom(it) && !Modifier.isAbstract(it.modifiers) }
            .map { it.name }
            .filter { it !in declared }
        // Comparing with an empty list makes a failure print the undeclared class names.
        assertEquals(emptyList<String>(), undeclared)
    }
}
