/*
 * Drives the web-based e-power dashboard widget by turning JavaScript events from the widget's
 * WebView into height changes, permission requests, activity launches and callbacks. Hosts set the
 * refresh listener, permission requester and charging handler; events whose receiver is unset are
 * dropped. fetchWidgetData reports the start of a refresh and reloads the WebView, and the
 * load-finished callback registered in onViewCreated reports completion. If opening a web feature
 * needs permissions that are not yet granted, the launch is stored and runs only when the host
 * calls onPermissionsGranted.
 */
package dashboard.widget.epower

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.dashboard.R
import at.talvenex.epower.webfeature.util.JavaScriptBridge

import dashboard.DashboardComponentBuilder
import dashboard.DashboardController
import dashboard.view.DashboardRefreshListener
import dashboard.widget.WidgetPresenter

import java.lang.ref.WeakReference

class DashboardEPowerWidgetPresenter(
    private val context: Context,
    private val navigationController: SharedNavigationController,
    private val dashboardController: DashboardController,
    private val isCompactMode: Boolean
) : GenericViewPresenter<DashboardEPowerWidgetView>(),
    WidgetPresenter,
    JavaScriptBridge.EventListener {

    /**
     * Keys for the extras that launchWebFeature puts on its intent.
     */
    private companion object {
        const val TITLE_ARGUMENT = "TITLE_ARGUMENT"
        const val SHOW_SETTINGS_MENU_ITEM = "ACTIVITY_SHOW_SETTINGS_MENU_ITEM"
        const val SHOW_LOGOUT_MENU_ITEM = "ACTIVITY_SHOW_LOGOUT_MENU_ITEM"
        const val SHOW_APP_BAR = "SHOW_APP_BAR"
        const val URL_ARGUMENT = "URL_ARGUMENT"
        const val SHOW_BOTTOM_NAVIGATION_BAR = "ACTIVITY_SHOW_BOTTOM_NAVIGATION_BAR"
    }

    /**
     * Held weakly so the presenter does not keep the dashboard listener alive; every use tolerates
     * a cleared reference.
     */
    private var mDashboardRefreshListener: WeakReference<DashboardRefreshListener>? = null
    /**
     * Holds at most one deferred launch; a newer OPEN_WEBVIEW request replaces an older one.
     */
    private var pendingOnPermissionGranted: (() -> Unit)? = null
    private var permissionRequester: PermissionRequester? = null
    private var chargingActive: ChargingActiveHandler? = null

    init {
        DashboardComponentBuilder.getComponent().inject(this)
    }

    override fun onViewCreated(view: DashboardEPowerWidgetView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Registered only here, so events and load completions arrive only after the view has been
        // created.
        view.setJavaScriptEventListener(object : EPowerWidgetJavaScriptEventListener {
            override fun onJavaScriptEvent(event: String, data: Map<String, Any?>) {
                handleJavaScriptEvent(event, data)
            }
        })
        
        view.setOnWebViewLoadFinishedListener {
            mDashboardRefreshListener?.get()?.onCompleteRefreshing(this)
        }
    }

    /**
     * Start and completion both pass this presenter, so the listener can match the two calls to
     * the same widget.
     */
    override fun fetchWidgetData() {
        if (mDashboardRefreshListener != null && mDashboardRefreshListener?.get() != null) {
            mDashboardRefreshListener?.get()?.onStartRefreshing(this)
        }
        view?.reloadWebView()
    }

    fun setRefreshListener(listener: DashboardRefreshListener) {
        mDashboardRefreshListener = WeakReference(listener)
    }

    fun interface PermissionRequester {
        fun request(permissions: Array<String>)
    }

    fun setPermissionRequester(requester: PermissionRequester) {
        permissionRequester = requester
    }
    
    fun interface ChargingActiveHandler {
        fun onChargingActive(isActive: Boolean)
    }
    
    fun setChargingActiveHandler(handler: ChargingActiveHandler) {
        chargingActive = handler
    }

    /**
     * Unknown event names and missing or mistyped fields are ignored without error.
     */
    private fun handleJavaScriptEvent(event: String, data: Map<String, Any?>) {
        when (event) {
            "RESIZE" -> {
                // The height must arrive as an Int; a value of another numeric type, such as a
                // Double, fails the safe cast and the resize is skipped.
                val height = data["height"] as? Int
                if (height != null) {
                    view?.updateWebViewHeight(height)
                }
            }
            "REQUEST_PERMISSIONS" -> {
                // Only LOCATION and CAMERA map to permissions; other entries are dropped. A
                // request is made when at least one mapped permission is missing, and it passes
                // the whole mapped list. For example, types [LOCATION, CAMERA] with location
                // already granted requests both.
                val types = data["types"] as? List<*> ?: return
                val permissions = types.mapNotNull { type ->
                    when (type) {
                        "LOCATION" -> Manifest.permission.ACCESS_FINE_LOCATION
                        "CAMERA" -> Manifest.permission.CAMERA
                        else -> null
                    }
                }.toTypedArray()
                val missing = permissions.filter { !hasPermission(it) }
                if (missing.isNotEmpty()) {
                    permissionRequester?.request(permissions)
                }
            }
            "OPEN_WEBVIEW" -> {
                // A missing types list means no permissions are needed; a missing url stops
                // handling before anything is launched or stored.
                val types = data["types"] as? List<*> ?: emptyList<Any>()
                val permissions = types.mapNotNull { type ->
                    when (type as? String) {
                        "CAMERA" -> Manifest.permission.CAMERA
                        "LOCATION" -> Manifest.permission.ACCESS_FINE_LOCATION
                        else -> null
                    }
                }.toTypedArray()
                val url = data["url"] as? String ?: return
                // For example, types [CAMERA] with the camera permission missing stores the launch
                // and requests only CAMERA, and the url opens after onPermissionsGranted is
                // called.
                val missingPermissions = permissions.filter { !hasPermission(it) }.toTypedArray()
                if (missingPermissions.isEmpty()) {
                    launchWebFeature(url)
                } else {
                    pendingOnPermissionGranted = {
                        launchWebFeature(url)
                    }
                    permissionRequester?.request(missingPermissions)
                }
            }
            "CLOSE" -> {
                // Without a redirect string nothing happens. NEW_TASK lets startActivity work when
                // the context is not an activity.
                val redirectUrl = data["redirect"] as? String
                val navigationUri = redirectUrl?.let { Uri.parse(it) }
                
                if (navigationUri != null) {
                    val intent = Intent(Intent.ACTION_VIEW, navigationUri).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
            "LOGIN" -> {
                // Defaults to false when the value is absent or is not a Boolean.
                val reload = data["reload"] as? Boolean ?: false
                handleLogin(reload)
            }
            "CHARGING_ACTIVE" -> {
                // An active value that is missing or is not a Boolean is reported to the handler
                // as false.
                val active = data["active"] as? Boolean ?: false
                chargingActive?.onChargingActive(active)
            }
        }
    }
    
    /**
     * Uses the same dispatch as the listener set on the view, for events delivered through
     * JavaScriptBridge.
     */
    override fun onJavaScriptEvent(event: String, data: Map<String, Any?>) {
        handleJavaScriptEvent(event, data)
    }

    private fun launchWebFeature(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("appoeamtc://app/web_view")).apply {
            putExtra(URL_ARGUMENT, url)
            putExtra(TITLE_ARGUMENT, context.getString(R.string.app_name))
            putExtra(SHOW_SETTINGS_MENU_ITEM, false)
            putExtra(SHOW_APP_BAR, true)
            putExtra(SHOW_LOGOUT_MENU_ITEM, false)
            putExtra(SHOW_BOTTOM_NAVIGATION_BAR, true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun handleLogin(reload: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("appoeamtc://app/settings_account")
            // Assigning flags replaces any set earlier. CLEAR_TOP removes the activities above an
            // existing instance of the target so that instance comes to the front.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * Runs the stored launch at most once and then clears it, so a later grant does not repeat it;
     * with nothing stored this does nothing.
     */
    fun onPermissionsGranted() {
        pendingOnPermissionGranted?.invoke()
        pendingOnPermissionGranted = null
    }
}
