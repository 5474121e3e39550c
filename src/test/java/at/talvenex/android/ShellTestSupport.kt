package at.talvenex.android

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * Runs the app as it starts on a device: OEApplication from the manifest (Robolectric creates it),
 * then the activities it starts, one after the other, each with the intent it was started with.
 * The app's backend host is the stand-in server ([ShadowURLs]).
 */
object ShellTestSupport {

    /** One stand-in server per test sandbox, started on first use; it stops with the JVM. */
    val server: StubServer by lazy {
        StubServer.start(0).also { s -> Runtime.getRuntime().addShutdownHook(Thread { s.stop() }) }
    }

    fun serverUrl(): String = server.baseUrl().trimEnd('/')

    fun serverHost(): String = Uri.parse(serverUrl()).let { "${it.host}:${it.port}" }

    /** The activities started so far, oldest first; the last is the one on top. */
    val started = mutableListOf<ActivityController<out Activity>>()

    val top: Activity get() = started.last { !it.get().isFinishing }.get()

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds; the app's clients answer on their own threads. */
    fun awaitMain(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            idle()
            Thread.sleep(20)
        }
        return true
    }

    /**
     * What the process start does before a test's first launch: Koin's global context outlives the
     * sandbox's earlier tests, so it is stopped before this test's OEApplication (created lazily, on
     * first use) starts it; then the manifest's providers start, as Android starts them with the
     * process (Robolectric does not).
     */
    fun startProcess() {
        org.koin.core.context.GlobalContext.stopKoin()
        started.clear()
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "at.talvenex.android.com.squareup.picasso")
        // Play services' Google Maps module, which a device has.
        PlayServicesMaps.install()
    }

    /** The launcher start: StartActivity, with [link] as the tapped link's data when given. */
    fun launch(link: String? = null): Activity {
        // The platform key store that the account cipher uses (Robolectric has none).
        at.talvenex.fusion.user.FakeAndroidKeyStore.install()
        val intent = if (link != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(link))
        } else {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), StartActivity::class.java.name)
        return start(intent)
    }

    /** Starts the activity the intent names and every activity it starts in turn. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val running = started.lastOrNull { type.isInstance(it.get()) && !it.get().isFinishing && !it.get().isDestroyed }
        if (running != null && (intent.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
            running.newIntent(intent)
        } else {
            started += Robolectric.buildActivity(type, intent).setup()
        }
        idle()
        return followStarts()
    }

    /** Starts what the app asked to start, until nothing more is asked. */
    fun followStarts(): Activity {
        while (true) {
            idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            val component = next.component ?: next.resolveActivity(RuntimeEnvironment.getApplication().packageManager)
            if (component == null || component.packageName != RuntimeEnvironment.getApplication().packageName) {
                continue
            }
            next.component = component
            start(next)
            return top
        }
        return top
    }

    /** Onboarding as the user goes on without an account, then the licence agreement accepted. */
    fun acceptTermsAsUser(): Activity {
        if (top is at.talvenex.android.onboarding.OnboardingScreenActivity) {
            clickComposeText(top, RuntimeEnvironment.getApplication().getString(R.string.onboard_continue_without_registering))
            followStarts()
        }
        if (top is at.talvenex.android.onboard.LicenceAgreementActivity) {
            val activity = top
            activity.findViewById<CompoundButton>(R.id.terms_switch).performClick()
            activity.findViewById<Button>(R.id.accept_button).performClick()
            followStarts()
        }
        return top
    }

    // --- what the screen shows ---

    /** The texts and controls of the activity's window, its dialogs and its Compose content. */
    fun describe(activity: Activity): String {
        val out = StringBuilder()
        out.append("Screen: ").append(activity.javaClass.name).append('\n')
        (activity as? FragmentActivity)?.supportFragmentManager?.let { describeFragments(it, out, "  ") }
        describeView(activity.window.decorView, out, "  ")
        visibleDialogs(activity).forEach { dialog ->
            out.append("Dialog:\n")
            dialog.window?.decorView?.let { describeView(it, out, "  ") }
        }
        return out.toString()
    }

    private fun describeFragments(fm: FragmentManager, out: StringBuilder, indent: String) {
        fm.fragments.filter { it.isAdded && !it.isHidden }.forEach { fragment ->
            out.append(indent).append("fragment ").append(fragment.javaClass.simpleName)
            fragment.tag?.let { out.append(" [").append(it).append(']') }
            out.append('\n')
            describeFragments(fragment.childFragmentManager, out, "$indent  ")
        }
    }

    private fun visibleDialogs(activity: Activity): List<Dialog> {
        val dialogs = mutableListOf<Dialog>()
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity.let { o -> o == null || o == activity } }.forEach { dialogs += it }
        (activity as? FragmentActivity)?.supportFragmentManager?.let { collectDialogFragments(it, dialogs) }
        return dialogs.distinct()
    }

    private fun collectDialogFragments(fm: FragmentManager, into: MutableList<Dialog>) {
        fm.fragments.forEach { f ->
            if (f is DialogFragment) f.dialog?.takeIf { it.isShowing }?.let { into += it }
            collectDialogFragments(f.childFragmentManager, into)
        }
    }

    private fun describeView(view: View, out: StringBuilder, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val line = when (view) {
            is EditText -> "input \"${view.text}\"${view.hint?.let { " (hint: $it)" } ?: ""}"
            is CompoundButton -> "${if (view.isChecked) "[x]" else "[ ]"} ${view.text}${if (!view.isEnabled) " (disabled)" else ""}"
            is Button -> "button \"${view.text}\"${if (!view.isEnabled) " (disabled)" else ""}"
            is TextView -> view.text?.takeIf { it.isNotBlank() }?.let { "text \"$it\"${if (view.hasOnClickListeners()) " (tap)" else ""}" }
            is ImageView -> view.contentDescription?.let { "image \"$it\"${if (view.hasOnClickListeners()) " (tap)" else ""}" }
            else -> view.contentDescription?.takeIf { view.hasOnClickListeners() }?.let { "control \"$it\"" }
        }
        line?.let { out.append(indent).append(it).append('\n') }
        if (view is ViewRootForTest) {
            describeSemantics(view.semanticsOwner.unmergedRootSemanticsNode, out, indent)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) describeView(view.getChildAt(i), out, indent)
        }
    }

    private fun describeSemantics(node: SemanticsNode, out: StringBuilder, indent: String) {
        val config = node.config
        val texts = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val description = config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        val clickable = config.getOrNull(SemanticsActions.OnClick) != null
        val label = texts ?: description
        when {
            label != null && clickable -> out.append(indent).append("button \"").append(label).append("\"\n")
            label != null -> out.append(indent).append("text \"").append(label).append("\"\n")
            clickable -> out.append(indent).append("button (no label)\n")
        }
        node.children.forEach { describeSemantics(it, out, indent) }
    }

    /** Taps the Compose node that shows [text]. */
    fun clickComposeText(activity: Activity, text: String) {
        val node = composeRoots(activity.window.decorView).firstNotNullOfOrNull { findSemantics(it.semanticsOwner.unmergedRootSemanticsNode, text) }
            ?: error("No Compose node shows \"$text\"")
        val onClick = generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
            ?: error("\"$text\" cannot be tapped")
        onClick()
        idle()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> {
        val roots = mutableListOf<ViewRootForTest>()
        if (view is ViewRootForTest) roots += view
        if (view is ViewGroup) for (i in 0 until view.childCount) roots += composeRoots(view.getChildAt(i))
        return roots
    }

    private fun findSemantics(node: SemanticsNode, text: String): SemanticsNode? {
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return node
        return node.children.firstNotNullOfOrNull { findSemantics(it, text) }
    }

    /** The activity's window drawn into a PNG file. */
    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
