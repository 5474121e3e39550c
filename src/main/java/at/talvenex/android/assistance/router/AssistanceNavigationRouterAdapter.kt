package at.talvenex.android.assistance.router

import android.content.Intent
import android.util.SparseArray

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import at.talvenex.android.activity.AppCompatActivityProvider
import at.talvenex.baseshared.helper.IntentHelper
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController.ActivityResultCallback
import at.talvenex.fusion.navigation.router.FusionRouter

import java.lang.ref.WeakReference

/**
 * An adapter class to let the assistance engine communicate with the rest of the application and grant it access to the underlying screens.
 */
internal class AssistanceNavigationRouterAdapter(private val appCompatActivityProvider: AppCompatActivityProvider) : SharedNavigationController {
    /**
     * Codes are pre-incremented, so the first one issued is 55556. The counter is never reset.
     */
    private var mActivityResultRequestCode = 55555
    /**
     * Callbacks are keyed by request code. An entry is removed once its result is delivered or its
     * launch fails.
     */
    private val mActivityResultCallbacks = SparseArray<ActivityResultCallback?>()

    /**
     * An older screen (a [SharedActivity] such as the drawer) registers itself here; while it is in
     * front it hosts the flow instead of the Fusion host behind it.
     */
    private var sharedActivity: WeakReference<SharedActivity>? = null

    override fun setFragmentNavigationActivity(sharedActivity: SharedActivity) {
        this.sharedActivity = WeakReference(sharedActivity)
    }

    override fun clearFragmentNavigationActivity(sharedActivity: SharedActivity) {
        if (this.sharedActivity?.get() === sharedActivity) this.sharedActivity = null
    }

    /**
     * An older screen in front takes the info as it is. Otherwise an existing fragment with the
     * tag is reused before the delegate is asked to create one. If neither yields one, nothing happens. Without a router the fragment is created and prepared
     * but never shown.
     */
    override fun setContentFragment(contentFragmentInfo: ContentFragmentInfo?) {
        // Make sure we have valid content to work with
        if (contentFragmentInfo == null) {
            return
        }

        // Make sure we have a valid fragment tag
        contentFragmentInfo.fragmentTag?.let { currentFragmentTag ->
            // An older screen in front shows the fragment itself
            frontSharedActivity()?.let {
                it.setContentFragment(contentFragmentInfo)
                return
            }

            // Retrieve the router of the hosting activity, if there is one
            val fusionRouter = fusionRouter()

            // First, retrieve the fragment from the fusion router to make sure we didn't already own that specific fragment
            val currentFragment = fusionRouter?.fragment(currentFragmentTag)
                // Retrieve the desired fragment from our delegate if it wasn't already created previously
                ?: contentFragmentInfo.navigationControllerDelegate?.createNewFragment(currentFragmentTag)
                ?: return

            // Inform the delegate if there is one that we've prepared the fragment
            contentFragmentInfo.navigationControllerDelegate?.onPrepareFragment(currentFragmentTag, currentFragment)

            // Determine whatever to push this fragment to the backstack or set it as the root fragment for this flow
            if (contentFragmentInfo.shouldAddToBackStack()) {
                fusionRouter?.push(currentFragment, currentFragmentTag)
            } else {
                fusionRouter?.setRootFragment(currentFragment, currentFragmentTag)
            }
        }
    }

    /**
     * Always empty, not the tag actually on screen.
     */
    override fun getCurrentFragmentTag(): String {
        return ""
    }

    override fun getBackStackBaseFragmentTag(): String {
        return ""
    }

    override fun popBackstack() {
        // Goes through the dispatcher so the activity's own back handling runs, not just a router
        // pop.
        (frontSharedActivity() ?: activityInstance())?.let {
            it.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun popBackStack(baseFragmentTag: String?) {
        frontSharedActivity()?.let {
            it.popBackstack(baseFragmentTag)
            return
        }
        // A no-op when the host activity has no router.
        fusionRouter()?.let {
            it.popBackStack(baseFragmentTag, 0)
        }
    }

    override fun isMenuVisible(): Boolean {
        return false
    }

    override fun openMenu() {
        // Not required
    }

    override fun setNavigationUpIcon(menuResId: Int) {
        // Not required
    }

    override fun showActionBarElevation() {
        // Not required
    }

    override fun removeActionBarElevation() {
        // Not required
    }

    override fun popBackstackToRootImmediately() {
        frontSharedActivity()?.let {
            it.popBackstackToRootImmediately()
            return
        }
        // Every screen pushed on the shown feature goes; a no-op when the host activity has no router.
        fusionRouter()?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Not required
    }

    /**
     * Displays a [DialogFragment] using an independent, non-navigation-tied backstack.
     * The fragment can be recovered with [getDialogFragment].
     *
     * @param dialogFragment A dialog fragment to be presented.
     * @param fragmentTag    Tag to be assigned to the dialog fragment. Allows to persist it across rotations.
     */
    override fun showDialogFragment(dialogFragment: DialogFragment?, fragmentTag: String?) {
        (frontSharedActivity() ?: activityInstance())?.let {
            // The FragmentManager is looked up as a service named by its class (an older screen
            // gives its own). If the host does not supply one, nothing is shown.
            val fragmentManager = it.getSystemService(FragmentManager::class.java.name) as? FragmentManager
                ?: (it as? SharedActivity)?.supportFragmentManager ?: return@let

            // A null dialog fails this comparison and is skipped, and an already added dialog is
            // not shown twice.
            if (dialogFragment?.isAdded == false) {
                dialogFragment.show(fragmentManager, fragmentTag)
            }
        }
    }

    /**
     * Retrieves a [DialogFragment] that has been previously displayed using [showDialogFragment].
     *
     * @param fragmentTag Tag that had been assigned to the dialog fragment.
     * @return A dialog fragment, if found. Otherwise `null`.
     */
    override fun getDialogFragment(fragmentTag: String?): DialogFragment? {
        val fragment = (frontSharedActivity() ?: activityInstance())?.let {
            // The result is null when there is no host, no manager, or the tagged fragment is not
            // a DialogFragment.
            val fragmentManager = it.getSystemService(FragmentManager::class.java.name) as? FragmentManager
                ?: (it as? SharedActivity)?.supportFragmentManager ?: return@let null
            fragmentManager.findFragmentByTag(fragmentTag)
        } as? DialogFragment

        return fragment
    }

    /**
     * Starts an activity and marks a callback called when the activity exits and returns a result
     *
     * @param intent   [Intent] leading to the desired activity
     * @param callback Function called once the activity exits
     * @return Certain request code for identifying the activity
     */
    override fun startActivityForResult(intent: Intent?, callback: ActivityResultCallback?): Int {
        if (intent == null || callback == null) throw IllegalArgumentException("intent and callback must be provided")

        val requestCode = ++mActivityResultRequestCode
        // Registered before launching so an incoming result can be matched to it.
        mActivityResultCallbacks.append(requestCode, callback)

        activityInstance()?.let {
            try {
                it.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                // If the launch throws or there is no host, the callback gets result code 0 and
                // null data synchronously and is unregistered. The code is still returned.
                callback.onActivityResult(0, null)
                removeActivityResultCallback(requestCode)
                return requestCode
            }
        } ?: run {
            callback.onActivityResult(0, null)
            removeActivityResultCallback(requestCode)
        }

        return requestCode
    }

    /**
     * A no-op; callbacks are removed only by request code.
     */
    override fun removeActivityResultCallback(callback: ActivityResultCallback?) {
        // Not required
    }

    override fun sendIntentToNavigationActivity(intent: Intent?): Boolean {
        if (intent == null) return false

        // Without a host (an older screen that a widget row opened), the older screen in front takes it.
        (activityInstance() ?: frontSharedActivity())?.let {
            val activityClass = it.javaClass
            // Overwrites any component already on the intent with the receiving activity's own class.
            intent.setClass(it.applicationContext, activityClass)
            it.startActivity(intent)
            return true
        }

        return false
    }

    override fun startActivity(intent: Intent?): Boolean {
        if (intent == null) return false

        // As SharedNavigationControllerImpl: started from the screen in front, false when no activity can take it.
        (frontSharedActivity() ?: activityInstance())?.takeIf { IntentHelper.canResolveIntent(it.packageManager, intent) }?.let {
            it.startActivity(intent)
            return true
        }

        return false
    }

    override fun registerActivityResultCallback(requestCode: Int, activityResultCallback: ActivityResultCallback?) {
        // Replaces any callback already registered under the same code.
        mActivityResultCallbacks.put(requestCode, activityResultCallback)
    }

    private fun removeActivityResultCallback(requestCode: Int) {
        mActivityResultCallbacks.remove(requestCode)
    }

    /**
     * The method [onActivityResult] should be called from within the receiving activity with the request code provided through [startActivityForResult].
     *
     * @param requestCode Request code received with an activity result
     * @param resultCode  Result code received with the activity result
     * @param data        Optional intent with the activity result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Unknown codes are ignored. Each entry is dropped after its single delivery.
        mActivityResultCallbacks[requestCode]?.onActivityResult(resultCode, data)
        removeActivityResultCallback(requestCode)
    }

    private fun fusionRouter(): FusionRouter? {
        activityInstance()?.let {
            val systemService = it.getSystemService(FusionRouter::class.java.name)

            // Null is returned unless the service really is a FusionRouter.
            if (systemService != null && systemService is FusionRouter) {
                return systemService
            }
        }

        return null
    }

    /**
     * Retrieves the native activity hosting the current flow.
     */
    private fun activityInstance(): AppCompatActivity? {
        // The host is held weakly, so this is null once the activity is gone or not yet set.
        return appCompatActivityProvider.hostActivity?.get()
    }

    /**
     * The registered older screen while it is in front, else null.
     */
    private fun frontSharedActivity(): SharedActivity? =
        sharedActivity?.get()?.takeIf { it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
}
