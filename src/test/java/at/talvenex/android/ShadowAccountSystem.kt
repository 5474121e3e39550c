/*
 * Adds accounts in-process the way the system's account service would. addAccount returns a Future
 * at once and does the real work in a task it posts to the main looper. That task finds the
 * authenticator service through authenticatorService, binds it and hands a Response to the
 * authenticator's addAccount. The Response either starts the login intent from the caller's
 * activity or completes the Future, and the Future then posts the callback on its handler. A test
 * on the main thread must let the looper run before the result exists. Listener registration goes
 * through the posting map, which wraps each listener so the superclass's notices arrive as later
 * posts.
 */
package at.talvenex.android

import android.Manifest
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.OnAccountsUpdateListener
import android.accounts.OperationCanceledException
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.os.BundleCompat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import org.xmlpull.v1.XmlPullParser

/**
 * The account system's part that Robolectric's AccountManager leaves out, done as Android does it:
 * addAccount binds the authenticator service the manifest declares for the account type
 * (action android.accounts.AccountAuthenticator, its meta-data names the type), calls its
 * addAccount, starts the intent it answers with from the caller's activity, and hands the result
 * the login screen reports to the future and the callback. Account listeners hear of changes as
 * the accounts-changed broadcast tells them: later, on their handler's thread, by which time the
 * authenticator has stored the account's token too.
 */
@Implements(AccountManager::class)
class ShadowAccountSystem : ShadowAccountManager() {

    /**
     * Maps each caller's listener to the wrapper registered with the superclass, so removal can
     * find that wrapper; once an entry is gone, posts already queued for it are dropped.
     */
    private val posting = HashMap<OnAccountsUpdateListener, OnAccountsUpdateListener>()

    @Implementation
    override fun addAccount(
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        addAccountOptions: Bundle?,
        activity: Activity?,
        callback: AccountManagerCallback<Bundle>?,
        handler: Handler?,
    ): AccountManagerFuture<Bundle> {
        // The future is returned before anything has run, and it completes only after the main
        // looper has run the task posted below.
        val future = Future(callback, handler)
        // Works on a copy, so putting the package name in never touches the caller's bundle; null
        // options become an empty bundle.
        val options = Bundle(addAccountOptions ?: Bundle())
        val app = RuntimeEnvironment.getApplication()
        options.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, app.packageName)
        // Posting keeps addAccount asynchronous: the authenticator is found and called on a later
        // turn of the main looper.
        Handler(Looper.getMainLooper()).post {
            val service = authenticatorService(accountType)
            // With no matching service, the future fails with AuthenticatorException, and any
            // callback receives that error through its handler.
            if (service == null) {
                future.fail(AuthenticatorException("No authenticator for $accountType"))
                return@post
            }
            val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setClassName(service.packageName, service.name)
            @Suppress("UNCHECKED_CAST")
            val bound = Robolectric.buildService(Class.forName(service.name) as Class<Service>, intent).create().get()
            val authenticator = IAccountAuthenticator.Stub.asInterface(bound.onBind(intent))
            // The system calls the authenticator holding ACCOUNT_MANAGER, which the Transport checks.
            shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
            // The permission is granted only for the length of the call; the finally block takes
            // it away again even if addAccount throws.
            try {
                // The Response carries the caller's activity so that an intent answer can be
                // started from it.
                authenticator.addAccount(Response(future, activity), accountType, authTokenType, requiredFeatures, options)
            } finally {
                shadowOf(app).denyPermissions(Manifest.permission.ACCOUNT_MANAGER)
            }
        }
        return future
    }

    @Implementation
    override fun addOnAccountsUpdatedListener(
        listener: OnAccountsUpdateListener?,
        handler: Handler?,
        updateImmediately: Boolean,
        accountTypes: Array<String>?,
    ) {
        // A null listener is ignored, and so is one that is already registered, so registering
        // twice still gives a single delivery.
        if (listener == null || posting.containsKey(listener)) return
        // Without a handler, deliveries go to the main looper.
        val target = Handler(handler?.looper ?: Looper.getMainLooper())
        // The map is checked when the post runs, not when it is queued, so a listener removed in
        // between is not called.
        val later = OnAccountsUpdateListener { accounts -> target.post { if (posting[listener] != null) listener.onAccountsUpdated(accounts) } }
        posting[listener] = later
        super.addOnAccountsUpdatedListener(later, handler, updateImmediately, accountTypes)
    }

    @Implementation
    override fun removeOnAccountsUpdatedListener(listener: OnAccountsUpdateListener?) {
        // Only a listener that was registered here has a wrapper to remove from the superclass.
        posting.remove(listener)?.let { super.removeOnAccountsUpdatedListener(it) }
    }

    /** The service the manifest declares as authenticator of [accountType]. */
    private fun authenticatorService(accountType: String): ServiceInfo? {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        // Only the app's own services that have the authenticator action are looked at, and their
        // meta-data is loaded.
        val found = pm.queryIntentServices(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName), PackageManager.GET_META_DATA)
        // Services without authenticator meta-data are skipped, and the first one whose type
        // matches wins.
        return found.map { it.serviceInfo }.firstOrNull { info ->
            val parser = info.loadXmlMetaData(pm, AccountManager.AUTHENTICATOR_META_DATA_NAME) ?: return@firstOrNull false
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only the first account-authenticator element counts; its android:accountType
                // alone decides whether the service matches.
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == AccountManager.AUTHENTICATOR_ATTRIBUTES_NAME) {
                    val attributes = app.resources.obtainAttributes(parser, intArrayOf(android.R.attr.accountType))
                    val type = attributes.getString(0)
                    attributes.recycle()
                    return@firstOrNull type == accountType
                }
            }
            // If the document ends without that element, the service does not match.
            false
        }
    }

    /** The system's side of the authenticator's answer (AccountManager's AmsTask response). */
    private class Response(val future: Future, val activity: Activity?) : IAccountAuthenticatorResponse.Stub() {
        override fun onResult(result: Bundle?) {
            val intent = result?.let { BundleCompat.getParcelable(it, AccountManager.KEY_INTENT, Intent::class.java) }
            // With an intent and an activity, the login screen is started instead of completing
            // the future; its later answer comes back here without an intent and completes the
            // future then.
            if (intent != null && activity != null) {
                activity.startActivity(intent)
            } else {
                // A null result becomes an empty bundle, so getResult never has to return null.
                // Without an activity, the bundle holding the intent is itself the result.
                future.succeed(result ?: Bundle())
            }
        }

        override fun onRequestContinued() {}

        override fun onError(errorCode: Int, errorMessage: String?) {
            // The cancel code maps to OperationCanceledException; every other code maps to
            // AuthenticatorException.
            future.fail(
                if (errorCode == AccountManager.ERROR_CODE_CANCELED) OperationCanceledException(errorMessage)
                else AuthenticatorException(errorMessage)
            )
        }
    }

    private class Future(val callback: AccountManagerCallback<Bundle>?, handler: Handler?) : AccountManagerFuture<Bundle> {
        private val handler = handler ?: Handler(Looper.getMainLooper())

        @Volatile private var result: Bundle? = null

        @Volatile private var error: Exception? = null

        fun succeed(bundle: Bundle) = finish(bundle, null)

        fun fail(e: Exception) = finish(null, e)

        private fun finish(bundle: Bundle?, e: Exception?) {
            // The first outcome wins: any later succeed or fail is ignored.
            if (isDone) return
            result = bundle
            error = e
            // The callback is posted to the handler, never run inline.
            callback?.let { handler.post { it.run(this) } }
        }

        /**
         * Cancelling is not supported, so the future is never cancelled.
         */
        override fun cancel(mayInterruptIfRunning: Boolean) = false

        override fun isCancelled() = false

        override fun isDone() = result != null || error != null

        override fun getResult(): Bundle {
            // As AccountManager does: waiting for the answer on the main thread would never end.
            if (!isDone && Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("calling this from your main thread can lead to deadlock")
            }
            // Polls every 10 ms, with no limit, until the main thread's work completes the future.
            while (!isDone) Thread.sleep(10)
            error?.let { throw it }
            return result!!
        }

        /**
         * The timeout is ignored; this waits just as the plain getResult does.
         */
        override fun getResult(timeout: Long, unit: java.util.concurrent.TimeUnit) = getResult()
    }
}
