/*
 * Declares a host view that is set up from app configuration, exposes its root fragment, and can
 * show an error.
 */
package at.talvenex.fusion.internal.view

import androidx.fragment.app.Fragment
import at.talvenex.fusion.configuration.service.entity.AppConfig

interface FusionView {
    fun setupHostView(
        appConfig: AppConfig,
        baseUrl: String?,
        userAccountType: String?,
        userAccountAuthTokenType: String?
    )

    fun rootFragment(): Fragment?
    fun showError(message: String)
}
