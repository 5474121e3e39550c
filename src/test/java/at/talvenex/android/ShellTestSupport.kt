package at.talvenex.android

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import at.talvenex.android.common.view.tips.TipOverlayImageView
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

    /** A phone's screen (the host's @Config qualifiers), so that windows are laid out at a phone's size. */
    const val PHONE = "w360dp-h780dp-xhdpi"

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

    /**
     * Runs the main looper until [done] holds; the app's clients answer on their own threads. The
     * app's clock goes on as the wall clock does, so what it posts with a delay comes due.
     */
    fun awaitMain(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (!done()) {
            val now = System.currentTimeMillis()
            if (now > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last))
            last = now
            Thread.sleep(20)
        }
        return true
    }

    /**
     * Retrofit 2 picks its platform once, from the VM name: on Android it answers enqueued calls on
     * the main thread, on a plain JVM on OkHttp's thread. The app relies on the former, so the
     * platform is chosen as on a device before anything builds a Retrofit. The choice holds for
     * every later test of the sandbox, so every test class sharing it chooses the same.
     */
    fun retrofitAsOnAndroid() {
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, ShellTestSupport::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
    }

    /**
     * A location as the device has it: the permission granted and [latitude],[longitude] the fused
     * provider's fix (last location and updates) and the platform providers' too.
     */
    fun giveLocation(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = dashboard.ShadowLocationServices.location(latitude, longitude)
        dashboard.ShadowLocationServices.sLocation = fix
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { provider ->
            locations.setProviderEnabled(provider, true)
            locations.simulateLocation(Location(fix).apply { this.provider = provider })
        }
    }

    /**
     * What the process start does before a test's first launch: Koin's global context and the
     * app-wide authentication listener outlive the sandbox's earlier tests, so Koin is stopped before this test's OEApplication (created lazily, on
     * first use) starts it; then the manifest's providers start, as Android starts them with the
     * process (Robolectric does not).
     */
    fun startProcess() {
        retrofitAsOnAndroid()
        // A spinner reports a choice once laid out, with its shown view, as on a device (Robolectric's reports it at once, with no view).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        dashboard.ShadowLocationServices.sLocation = null
        org.koin.core.context.GlobalContext.stopKoin()
        // The MSG client's authentication listener (an app-wide object) still holds the earlier
        // test's dashboards, which would fetch again and redraw their views when this test signs in.
        (at.talvenex.core.networking.apiclients.msg.MSGApiClientAuthenticationListener::class.java.getDeclaredField("callbacks")
            .apply { isAccessible = true }.get(at.talvenex.core.networking.apiclients.msg.MSGApiClientAuthenticationListener.getInstance()) as MutableList<*>).clear()
        started.clear()
        callers.clear()
        stopped.clear()
        onStarted = { _, _ -> }
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "at.talvenex.android.com.squareup.picasso")
        // Play services' Google Maps module, which a device has.
        PlayServicesMaps.install()
        mediaAsOnADevice()
        browserAndStore()
        // FavoritesEngine is one object per test sandbox: it keeps the first application's user and favourite providers.
        at.talvenex.core.CoreComponentBuilder.getComponent().inject(at.talvenex.core.favorites.engines.FavoritesEngine)
    }

    /** A device's browser (http, https links) and app store (market: links): the package manager resolves links to them. */
    fun browserAndStore() {
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        mapOf("com.android.browser" to listOf("http", "https"), "com.android.vending" to listOf("market")).forEach { (app, schemes) ->
            val activity = android.content.ComponentName(app, "$app.Main")
            packages.addActivityIfNotPresent(activity)
            packages.addIntentFilterForActivity(activity, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addCategory(Intent.CATEGORY_BROWSABLE)
                schemes.forEach { addDataScheme(it) }
            })
        }
    }

    /**
     * A device's MediaPlayer plays the file it is given (Robolectric's knows no media until told):
     * a file plays for its length at 128 kbit/s (the stand-in's MP3s), another source for a second.
     */
    fun mediaAsOnADevice() = org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { source ->
        val path = org.robolectric.shadows.util.DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String?
        org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(path?.let { File(it) }?.takeIf { it.isFile }?.let { (it.length() / 16).toInt() } ?: 1000, 0)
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

    /**
     * Starts the activity the intent names and every activity it starts in turn; [under] are the
     * screens a task stack puts under it (its parents), each coming up as on a device when back reaches it.
     */
    fun start(intent: Intent, under: List<Intent> = emptyList()): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val running = started.lastOrNull { type.isInstance(it.get()) && !it.get().isFinishing && !it.get().isDestroyed }
        if (running != null && (intent.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
            // As on a device, the activity on top pauses before it receives the new intent and resumes after it.
            val onTop = running.get() === top
            if (onTop) running.pause()
            running.newIntent(intent)
            if (onTop) running.resume()
        } else {
            // As on a device: the one below pauses, the new one comes up, then the one below stops.
            val below = started.lastOrNull { !it.get().isFinishing && it !in stopped }
            below?.pause()
            // Listed before it comes up, so that a crash on the way leaves it on top as on a device.
            // The window on top has the focus, as on a device (a drop-down list shows only in a focused window).
            Robolectric.buildActivity(type, intent).also { started += it; if (below != null) callers[it] = below.get() to intent; if (under.isNotEmpty()) parents[it] = under }.setup().windowFocusChanged(true)
            below?.stop()?.let { stopped += it }
        }
        idle()
        return followStarts()
    }

    /** The activity that started each one, and its intent: a result goes back to it. */
    private val callers = mutableMapOf<ActivityController<out Activity>, Pair<Activity, Intent>>()

    /** The parents a task stack put under an activity, not yet created. */
    private val parents = mutableMapOf<ActivityController<out Activity>, List<Intent>>()

    /** Stopped activities (under another one). */
    private val stopped = mutableSetOf<ActivityController<out Activity>>()

    /**
     * An activity that finished goes away, and the one under it comes back, as on a device.
     */
    private fun settle() {
        started.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { finished ->
            if (finished !in stopped) finished.pause().stop()
            stopped -= finished
            // The result goes to its caller, if it was started for one (else Robolectric knows no request code).
            callers.remove(finished)?.let { (caller, request) ->
                val result = shadowOf(finished.get())
                runCatching { shadowOf(caller).receiveResult(request, result.resultCode, result.resultIntent) }
            }
            finished.destroy()
            parents.remove(finished)?.takeIf { started.none { !it.get().isFinishing } }?.let { start(it.last(), it.dropLast(1)); return }
            started.lastOrNull { !it.get().isFinishing }?.takeIf { it in stopped }?.let { back ->
                stopped -= back
                back.restart().start().resume().topActivityResumed(true).windowFocusChanged(true)
            }
        }
        idle()
    }

    /** Told of every start the app asks for: the intent, and whether an activity of the app took it. */
    var onStarted: (Intent, Boolean) -> Unit = { _, _ -> }

    /**
     * Starts what the app asked to start, until nothing more is asked. As on a device, what an
     * activity started as it finished comes up on top of it before it goes away, so the one under
     * it does not come back in between.
     */
    fun followStarts(): Activity {
        while (true) {
            idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next == null) {
                settle()
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) break
                continue
            }
            val component = next.component ?: next.resolveActivity(RuntimeEnvironment.getApplication().packageManager)
            if (component == null || component.packageName != RuntimeEnvironment.getApplication().packageName) {
                onStarted(next, false)
                continue
            }
            onStarted(next, true)
            next.component = component
            start(next)
            return top
        }
        return top
    }

    /**
     * The app closed and opened again from the launcher: every activity goes away, then the start.
     * The process stays (Robolectric has one), so what the app keeps in memory stays too.
     */
    fun restart(): Activity {
        clearTask()
        return launch()
    }

    /** Every screen of the app goes away (a start with FLAG_ACTIVITY_CLEAR_TASK). */
    fun clearTask() {
        started.filter { !it.get().isDestroyed }.reversed().forEach { screen ->
            screen.get().finish()
            if (screen !in stopped) screen.pause().stop()
            screen.destroy()
        }
        started.clear()
        stopped.clear()
        idle()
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
        popups().forEach { popup ->
            out.append("Popup:\n")
            describeView(popup, out, "  ")
        }
        return out.toString()
    }

    /** The texts and controls a view shows (a home-screen widget's, for one). */
    fun describe(view: View): String = StringBuilder().also { describeView(view, it, "  ") }.toString()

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

    /** The shown pop-up windows (a spinner's drop-down list), as the window manager holds them. */
    @Suppress("UNCHECKED_CAST")
    private fun popups(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.filter { it.javaClass.name.endsWith("PopupDecorView") && it.isShown }
    }

    private fun collectDialogFragments(fm: FragmentManager, into: MutableList<Dialog>) {
        fm.fragments.forEach { f ->
            if (f is DialogFragment) f.dialog?.takeIf { it.isShowing }?.let { into += it }
            if (f.isAdded) collectDialogFragments(f.childFragmentManager, into)
        }
    }

    private fun describeView(view: View, out: StringBuilder, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val line = when (view) {
            is EditText -> "input \"${view.text}\"${view.hint?.let { " (hint: $it)" } ?: ""}"
            is CompoundButton -> "${if (view.isChecked) "[x]" else "[ ]"} ${view.text.ifEmpty { label(view)?.text ?: "" }}${if (!view.isEnabled) " (disabled)" else ""}"
            is Button -> "button \"${view.text}\"${if (!view.isEnabled) " (disabled)" else ""}"
            is TextView -> view.text?.takeIf { it.isNotBlank() }?.let { "text \"$it\"${if (view.hasOnClickListeners()) " (tap)" else ""}" }
            is TipOverlayImageView -> tipText(view)?.let { "tip \"$it\"${if (view.hasOnClickListeners()) " (tap)" else ""}" }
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

    // --- what a user does ---

    /**
     * Taps what shows [text] (its text or content description) on top, as a finger does: a view of a pop-up (a spinner's
     * drop-down), of the topmost dialog
     * or of the window (the tap lands on the clickable view around it, as a finger's does), a
     * toolbar menu item (shown or in the overflow), or a Compose node (a Compose dialog's too). Only what is on the screen
     * takes the tap (not a pager's other pages); a view or list row out of sight is scrolled into view first; a
     * disabled one does nothing. Then follows what it started.
     */
    fun tap(text: String) {
        val activity = top
        val windows = popups().reversed() + visibleDialogs(activity).mapNotNull { it.window?.decorView }.reversed() + activity.window.decorView
        var outOfReach = false
        for (window in windows) {
            // An open drawer lies over the screen and takes the taps.
            val drawer = findViews(window) { it is androidx.drawerlayout.widget.DrawerLayout }.firstOrNull() as androidx.drawerlayout.widget.DrawerLayout?
            val root = drawer?.let { d -> (0 until d.childCount).map { d.getChildAt(it) }.firstOrNull { (it.layoutParams as androidx.drawerlayout.widget.DrawerLayout.LayoutParams).gravity != android.view.Gravity.NO_GRAVITY && d.isDrawerOpen(it) } } ?: window
            // A label gives way to the control it names (a switch beside its title).
            val found = findViews(root) { v -> v.isShown && shows(v, text) }.let { found -> found.filterNot { v -> found.any { label(it) === v } } }
            // A part that a view draws itself and describes to accessibility (a date picker's day): the finger's tap clicks it.
            if (found.isEmpty() && tapVirtual(root, text)) {
                followStarts()
                return
            }
            // A Compose node on the screen wins over views that only a scroll would show.
            if (found.none { onScreen(it) }) composeNode(listOf(window), text)?.let { node ->
                if (window === activity.window.decorView) break
                clickCompose(node, text)
                followStarts()
                return
            }
            // What is on the screen, else what a scroll shows (a scroll's view, a list's row not laid out yet).
            // (A pager sliding to its page comes to rest first, as the finger waits for it.)
            val views = found.filter { onScreen(it) }.ifEmpty { comeToRest(); found.filter { onScreen(it) } }.ifEmpty { found.filter { scrollTo(it) } }.ifEmpty { scrollListsTo(root, text) }
            // A label that nothing around takes taps for (a title) gives way to one that does.
            // Within a list the row takes the tap, unless a view in the row does.
            // A view that takes no taps itself gives the finger's tap to the clickable view under its centre (a button's image).
            fun under(v: View): View? {
                if (v !is ViewGroup || v.isClickable || v.hasOnClickListeners()) return null
                val r = android.graphics.Rect().also { v.getGlobalVisibleRect(it) }
                return findViews(v) { c -> c !== v && (c.isClickable || c.hasOnClickListeners()) && android.graphics.Rect().also { c.getGlobalVisibleRect(it) }.contains(r.centerX(), r.centerY()) }.lastOrNull()
            }
            fun clickable(v: View) = under(v) ?: generateSequence(v) { it.parent as? View }.takeWhile { it !is android.widget.AdapterView<*> }.firstOrNull { it.isClickable || it.hasOnClickListeners() }
            fun row(v: View) = generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is android.widget.AdapterView<*> }
            outOfReach = outOfReach || found.isNotEmpty()
            val view = views.firstOrNull { clickable(it) != null } ?: views.firstOrNull { row(it) != null } ?: views.firstOrNull() ?: continue
            val target = clickable(view)
            val row = row(view)
            if (!(target ?: view).isEnabled) {
                println("Disabled: $text")
                return
            }
            // A row that takes no taps itself is the list's item (a tap on the list around it selects it);
            // a spinner's shown item opens the spinner.
            if (row != null && row.parent !is android.widget.AbsSpinner && (target == null || generateSequence(row.parent as? View) { it.parent as? View }.any { it === target })) {
                val list = row.parent as android.widget.AdapterView<*>
                val position = list.getPositionForView(row)
                list.performItemClick(row, position, list.getItemIdAtPosition(position))
                // A pop-up's choice: the next frame lays the window out (the spinner shows its choice) before the selection is reported.
                if (window !== activity.window.decorView) activity.window.decorView.takeIf { it.width > 0 }?.let {
                    it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY))
                    it.layout(0, 0, it.width, it.height)
                }
            } else {
                // a spinner's shown item: the spinner takes the tap and opens its choices
                (if (row?.parent is android.widget.AbsSpinner) row.parent as View else target ?: view).performClick()
            }
            followStarts()
            return
        }
        val item = toolbarMenus(activity.window.decorView).firstNotNullOfOrNull { menu ->
            (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.isVisible && (it.title?.toString() == text || it.contentDescription?.toString() == text) }?.let { menu to it }
        }
        if (item != null) {
            item.first.performIdentifierAction(item.second.itemId, 0)
            followStarts()
            return
        }
        if (outOfReach && composeNode(activity, text) == null) return println("Not on the screen: $text")
        clickComposeText(activity, text)
        followStarts()
    }

    private fun onScreen(view: View) = view.getGlobalVisibleRect(android.graphics.Rect())

    /** Clicks the virtual view of a shown view under [root] whose description is [text] (a month grid's day, "15 December 2026"); whether one was there. */
    private fun tapVirtual(root: View, text: String): Boolean {
        for (host in findViews(root) { it.isShown && onScreen(it) && it.accessibilityNodeProvider != null }) {
            val provider = host.accessibilityNodeProvider
            val id = (0..100).firstOrNull { id -> runCatching { provider.createAccessibilityNodeInfo(id) }.getOrNull()?.contentDescription?.toString() == text } ?: continue
            if (provider.createAccessibilityNodeInfo(id)?.isEnabled == false) println("Disabled: $text")
            else provider.performAction(id, android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null)
            return true
        }
        return false
    }

    /** Lets running scrolls end as a device's frames do, for half a second. */
    private fun comeToRest() = repeat(30) {
        drawFrame()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
    }

    /** Scrolls [view] into sight as a finger would (the shown scroll around it moves); whether it is on the screen then. */
    private fun scrollTo(view: View): Boolean {
        val scroll = generateSequence(view.parent as? View) { it.parent as? View }.firstOrNull { v -> listOf(1, -1).any { v.canScrollVertically(it) || v.canScrollHorizontally(it) } }
        if (scroll == null || !onScreen(scroll)) return false
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        idle()
        return onScreen(view)
    }

    /** Scrolls the shown lists of [root] down, then up, until a row (laid out as it comes into sight) shows [text]. */
    private fun scrollListsTo(root: View, text: String): List<View> {
        for (list in findViews(root) { (it is androidx.recyclerview.widget.RecyclerView || it is android.widget.AbsListView) && onScreen(it) }) for (direction in listOf(1, -1)) {
            var steps = 0
            while (list.canScrollVertically(direction) && steps++ < 100) {
                if (list is android.widget.AbsListView) list.scrollListBy(direction * list.height / 2) else list.scrollBy(0, direction * list.height / 2)
                idle()
                findViews(list) { it.isShown && shows(it, text) && onScreen(it) }.takeIf { it.isNotEmpty() }?.let { return it }
            }
        }
        return emptyList()
    }

    /**
     * Drags the list row showing [from] onto the row showing [to]: a long press picks it up, the
     * finger moves over each row between and then the other row, and lifts.
     */
    fun drag(from: String, to: String) {
        fun rowOrNull(text: String): View? = findViews(top.window.decorView) { it.isShown && shows(it, text) }
            .firstNotNullOfOrNull { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is android.widget.AbsListView } }
        fun row(text: String): View = rowOrNull(text) ?: error("No list row shows \"$text\"")
        if (rowOrNull(from) == null) return fingerDrag(from, to)
        val picked = row(from)
        val target = row(to)
        val list = picked.parent as android.widget.AbsListView
        val position = list.getPositionForView(picked)
        val end = list.getPositionForView(target)
        list.onItemLongClickListener?.onItemLongClick(list, picked, position, list.getItemIdAtPosition(position))
        val x = target.left + target.width / 2f
        val time = android.os.SystemClock.uptimeMillis()
        val passed = (if (end > position) position + 1..end else position - 1 downTo end).map { list.getChildAt(it - list.firstVisiblePosition) }
        passed.forEachIndexed { i, row ->
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50L * i, android.view.MotionEvent.ACTION_MOVE, x, row.top + row.height / 2f, 0))
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50L * passed.size, android.view.MotionEvent.ACTION_UP, x, target.top + target.height / 2f, 0))
        followStarts()
    }

    /** A finger pressed on the view showing [from] (or with that view id name) moves to where [to] shows and lifts (a bottom sheet pulled up; a slider pressed where it is: `drag uiDistanceSlider=uiDistanceSlider`). */
    private fun fingerDrag(from: String, to: String) {
        fun point(text: String): Pair<Float, Float> {
            val view = findViews(top.window.decorView) { it.isShown && (shows(it, text) || (it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == text)) }.firstOrNull { onScreen(it) } ?: error("Not on the screen: $text")
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            return at[0] + view.width / 2f to at[1] + view.height / 2f
        }
        val (x0, y0) = point(from)
        val (x1, y1) = point(to)
        val decor = top.window.decorView
        val time = android.os.SystemClock.uptimeMillis()
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0))
        for (i in 1..10) {
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 20L * i, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0))
        }
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 220L, android.view.MotionEvent.ACTION_UP, x1, y1, 0))
        idle()
    }

    /** Types [text] into the field whose view id is named [field] or whose hint is [field]. */
    fun type(field: String, text: String) {
        val activity = top
        val windows = popups().reversed() + visibleDialogs(activity).mapNotNull { it.window?.decorView }.reversed() + activity.window.decorView
        val edit = windows.firstNotNullOfOrNull { root ->
            findView(root) { v -> v is EditText && v.isShown && (v.hint?.toString() == field || (v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == field)) }
                ?: rowField(root, field)
        } as EditText?
        if (edit == null || (!edit.getGlobalVisibleRect(android.graphics.Rect()) && composeNode(activity, field) != null)) {
            // A Compose text field: the node showing the label or hint, or one around it, takes the text.
            val setText = composeNode(activity, field)?.let { node -> generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.SetText)?.action } }
                ?: error("No field \"$field\"")
            setText(androidx.compose.ui.text.AnnotatedString(text))
            idle()
            return
        }
        edit.requestFocus()
        edit.setText(text)
        idle()
    }

    /** The field a finger types into in the list row showing [text] (a price row under its fuel's name). */
    private fun rowField(root: View, text: String): View? = findViews(root) { it.isShown && shows(it, text) }.firstNotNullOfOrNull { v ->
        generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is androidx.recyclerview.widget.RecyclerView }
            ?.let { row -> findView(row) { it is EditText && it.isShown && it.isFocusable } }
    }

    /** The back key: the topmost dialog takes it, else the activity on top. */
    fun back() {
        val dialog = visibleDialogs(top).lastOrNull()
        if (dialog != null) dialog.onBackPressed() else (top as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: top.onBackPressed()
        followStarts()
    }

    private fun shows(view: View, text: String): Boolean =
        (view is TextView && view.text?.toString()?.trim() == text) || view.contentDescription?.toString() == text ||
            label(view)?.text?.toString()?.trim() == text || (view is TipOverlayImageView && tipText(view) == text)

    /** The text the older drawer's tip overlay draws over the dimmed screen. */
    private fun tipText(view: TipOverlayImageView): String? =
        TipOverlayImageView::class.java.getDeclaredField("mTipText").apply { isAccessible = true }.get(view) as String?

    /** The text beside [view] that labels it (android:labelFor), as an accessibility service names the control. */
    private fun label(view: View): TextView? = (view.parent as? ViewGroup)?.takeIf { view.id != View.NO_ID }?.let { p ->
        (0 until p.childCount).map { p.getChildAt(it) }.firstOrNull { it is TextView && it.labelFor == view.id } as TextView?
    }

    fun findViews(view: View, match: (View) -> Boolean): List<View> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val found = if (match(view)) mutableListOf(view) else mutableListOf()
        if (view is ViewGroup) for (i in 0 until view.childCount) found += findViews(view.getChildAt(i), match)
        return found
    }

    private fun findView(view: View, match: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun toolbarMenus(view: View): List<android.view.Menu> {
        val menus = mutableListOf<android.view.Menu>()
        when (view) {
            is androidx.appcompat.widget.Toolbar -> if (view.isShown) menus += view.menu
            is android.widget.Toolbar -> if (view.isShown) menus += view.menu
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) menus += toolbarMenus(view.getChildAt(i))
        return menus
    }

    /** Taps the Compose node that shows [text]. */
    fun clickComposeText(activity: Activity, text: String) = clickCompose(composeNode(activity, text) ?: error("No Compose node shows \"$text\""), text)

    /** Taps [node] (or the node around it that takes taps); a disabled one does nothing. */
    private fun clickCompose(node: SemanticsNode, text: String) {
        val clicked = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: error("\"$text\" cannot be tapped")
        if (SemanticsProperties.Disabled in clicked.config) return println("Disabled: $text")
        clicked.config[SemanticsActions.OnClick].action?.invoke()
        idle()
    }

    private fun composeNode(activity: Activity, text: String): SemanticsNode? = composeNode(listOf(activity.window.decorView), text)

    private fun composeNode(windows: List<View>, text: String): SemanticsNode? =
        windows.flatMap { composeRoots(it) }.firstNotNullOfOrNull { findSemantics(it.semanticsOwner.unmergedRootSemanticsNode, text) }

    private fun composeRoots(view: View): List<ViewRootForTest> {
        val roots = mutableListOf<ViewRootForTest>()
        if (view is ViewRootForTest) roots += view
        if (view is ViewGroup) for (i in 0 until view.childCount) roots += composeRoots(view.getChildAt(i))
        return roots
    }

    private fun findSemantics(node: SemanticsNode, text: String): SemanticsNode? {
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return node
        if (node.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true) return node
        return node.children.firstNotNullOfOrNull { findSemantics(it, text) }
    }

    private var frame: Bitmap? = null

    /** Draws the window on top and its shown dialogs once, as a device does each frame (running views' scroll and layout animations). */
    fun drawFrame() {
        val root = top.window.decorView.takeIf { it.width > 0 && it.height > 0 } ?: return
        val bitmap = frame?.takeIf { it.width == root.width && it.height == root.height } ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frame = it }
        (listOf(root) + visibleDialogs(top).mapNotNull { it.window?.decorView?.takeIf { v -> v.width > 0 } }).forEach { drawAtFrameTime(it, Canvas(bitmap)) }
    }

    /** Draws a window's view with the frame's time as its drawing time, which a device's view root sets before each frame (a list's layout animation runs by it). */
    private fun drawAtFrameTime(view: View, canvas: Canvas) {
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(view)
        attachInfo?.javaClass?.getDeclaredField("mDrawingTime")?.apply { isAccessible = true }?.setLong(attachInfo, android.os.SystemClock.uptimeMillis())
        view.draw(canvas)
    }

    /** The activity's window with its shown dialogs over it (dimmed behind, placed by their gravity, as a device shows them) drawn into a PNG file. */
    fun screenshot(activity: Activity, file: File): File = screenshot(activity.window.decorView, file) { canvas ->
        visibleDialogs(activity).forEach { dialog ->
            val window = dialog.window ?: return@forEach
            val view = window.decorView.takeIf { it.width > 0 && it.height > 0 } ?: return@forEach
            val lp = window.attributes
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            val frame = Rect()
            Gravity.apply(lp.gravity, view.width, view.height, Rect(0, 0, canvas.width, canvas.height), lp.x, lp.y, frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            drawAtFrameTime(view, canvas)
            canvas.restore()
        }
    }

    /** A view (a window's, a home-screen widget's) drawn into a PNG file, then what [over] draws on top. */
    fun screenshot(root: View, file: File, over: (Canvas) -> Unit = {}): File {
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).also { root.draw(it); over(it) }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
