/*
 * Activity extension helpers that hide the soft keyboard, show alert dialogs with a custom message
 * font, read window insets, and react to the soft keyboard appearing or disappearing. Keyboard
 * visibility is inferred by comparing the content view's height with the visible display frame
 * plus the status bar and navigation bar heights. onKeyboardShown and onKeyboardHidden either run
 * their callback at once or attach a global layout listener that runs it on the matching
 * transition and then unregisters. Inset reads suspend until the decor view is attached.
 */
package at.talvenex.smr.util.extensions

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

fun Activity.hideSoftKeyboard() {
    currentFocus?.let {
        ContextCompat.getSystemService(
            this,
            InputMethodManager::class.java
        )?.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun Activity.showAlertDialog(builder: AlertDialog.Builder): AlertDialog? {
    // Returns null without showing anything, so callers must handle a missing dialog.
    if (isFinishing || isDestroyed) {
        // if the activity is finishing or destroyed, don't show the dialog
        return null
    }
    val dialog = builder.show()
    // If the dialog has no standard message view, it is returned without the font change.
    val textView = dialog?.findViewById<TextView>(android.R.id.message)
        ?: return dialog

    textView.typeface = ResourcesCompat.getFont(
        this,
        R.font.franklin_gothic_urw_dem
    )
    return dialog
}

suspend fun Activity.getStatusBarHeight(): Int {
    val windowInsets = getWindowInset()
    @Suppress("DEPRECATION")
    return windowInsets.systemWindowInsetTop
}

suspend fun Activity.getWindowInset(): WindowInsets {
    // When already attached, the insets are read directly without suspending.
    if (window.decorView.isAttachedToWindow) {
        return window.decorView.rootWindowInsets
    }
    // Suspends until the decor view attaches. The listener removes itself in both callbacks: on
    // attach it resumes with the insets, and on detach it cancels with WindowAttachException.
    return suspendCancellableCoroutine { continuation ->
        val keyboardVisibilityListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                window.decorView.removeOnAttachStateChangeListener(this)
                continuation.resume(window.decorView.rootWindowInsets)
            }

            override fun onViewDetachedFromWindow(v: View) {
                window.decorView.removeOnAttachStateChangeListener(this)
                continuation.cancel(WindowAttachException())
            }
        }
        window.decorView.addOnAttachStateChangeListener(keyboardVisibilityListener)
    }
}

/**
 * Called when the keyboard is hidden.
 */
suspend fun Activity.onKeyboardHidden(callback: () -> Unit) {
    // Activities that are not an AppCompatActivity get the callback immediately, without any
    // keyboard check.
    if (this is AppCompatActivity) {
        onKeyboardStateReached(false, callback)
    } else {
        callback()
    }
}

/**
 * Called when the keyboard is shown.
 */
suspend fun Activity.onKeyboardShown(callback: () -> Unit) {
    if (this is AppCompatActivity) {
        onKeyboardStateReached(true, callback)
    } else {
        callback()
    }
}

suspend fun AppCompatActivity.onKeyboardStateReached(shouldBeShown: Boolean, callback: () -> Unit) {
    val rootView = findViewById<View>(android.R.id.content)
    // This comparison decides whether the callback runs now or waits for a later layout change.
    val isCurrentlyVisible = isKeyboardShown(rootView)

    // immediately trigger the callback if the action is already done
    if (isCurrentlyVisible && shouldBeShown) {
        callback()
    } else if (!isCurrentlyVisible && !shouldBeShown) {
        callback()
    } else { // if the action is not done yet, wait for it
        // lateinit is needed because the local functions below refer to the listener before it is
        // created.
        lateinit var listener: OnGlobalLayoutListener
        fun onShown() {
            if (shouldBeShown) {
                callback()
                // Removing the listener after the first matching change makes the callback run
                // once.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        fun onHide() {
            if (!shouldBeShown) {
                callback()
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        listener = getKeyboardVisibilityListener(rootView, ::onShown, ::onHide)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}

suspend fun AppCompatActivity.getKeyboardVisibilityListener(
    rootLayout: View,
    onShown: (() -> Unit)? = null,
    onHide: (() -> Unit)? = null,
): OnGlobalLayoutListener {
    // A mutable reference keeps the last seen keyboard state across layout passes, so only
    // transitions trigger the callbacks.
    val keyboardWasShown = Ref.BooleanRef()
    keyboardWasShown.element = isKeyboardShown(rootLayout)
    val listener = OnGlobalLayoutListener {
        // The check suspends, so it runs in a coroutine and the callbacks run after the layout
        // pass, not inside it.
        lifecycleScope.launch {
            val isKeyboardShown = isKeyboardShown(rootLayout)
            if (isKeyboardShown(rootLayout) && !keyboardWasShown.element) {
                keyboardWasShown.element = true
                onShown?.invoke()
            } else if (!isKeyboardShown && keyboardWasShown.element) {
                keyboardWasShown.element = false
                onHide?.invoke()
            }
        }
    }
    return listener
}

suspend fun AppCompatActivity.isKeyboardShown(rootLayout: View): Boolean {
    // If the navigation bar dimension is not found, the id is 0 and the bottom inset counts as 0.
    val bottomInsetId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    val bottomInset = if (bottomInsetId > 0) {
        resources.getDimensionPixelSize(bottomInsetId)
    } else 0
    val topInset = getStatusBarHeight()
    val r = Rect()
    //r will be populated with the coordinates of your view that area still visible.
    window.decorView.getWindowVisibleDisplayFrame(r)

    // The remaining height is taken to be the keyboard. For example, with a root height of 2000, a
    // top inset of 80, a bottom inset of 120 and a visible frame of 1000, the difference is 800,
    // which counts as shown. With a frame of 1800, the difference is 0, which counts as hidden.
    val heightDiff = rootLayout.height - (topInset + bottomInset + r.height())
    return heightDiff > 0 // if more than 0, the keyboard is probably opened
}

@Deprecated("hidesoftkeyboard is the new name")
fun Activity.hideKeyboard() {
    // With nothing focused, an unattached new View supplies the window token.
    val view = this.currentFocus ?: View(this)
    val inputMethodManager = this.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

@Suppress("DeprecatedCallableAddReplaceWith")
@Deprecated("this is no longer necessary for finish() as the overrideActivityTransition can be used instead")
fun Activity.pendingTransition(
    overrideTransitionClose: Boolean = false,
    enterAnim: Int,
    exitAnim: Int,
) {
    // On API 34 and above, the flag selects the open or close transition. Below that,
    // overrideTransitionClose is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // api 34
        overrideActivityTransition(
            if (overrideTransitionClose) Activity.OVERRIDE_TRANSITION_CLOSE else Activity.OVERRIDE_TRANSITION_OPEN,
            enterAnim,
            exitAnim,
        )
    } else {
        @Suppress("DEPRECATION")
        overridePendingTransition(enterAnim, exitAnim)
    }
}
