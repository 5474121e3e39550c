package at.talvenex.core.networking

import at.talvenex.core.CoreComponentBuilder
import at.talvenex.core.urls.URLs

/**
 * Base URL of the services reached through the networklayer [at.talvenex.core.networklayer.client.ApiClient]:
 * the msg gateway of the server that the msg client uses, i.e. the client info's server URL when
 * one is set, otherwise the host of the environment stored in the preferences (see [URLs]).
 */
object ApiClientEnvironment {

    @JvmStatic
    fun getBaseURL(): String {
        val serverUrl = CoreComponentBuilder.getComponent().apiClientInfo.serverUrl ?: URLs.getInstance().baseString
        return serverUrl.trimEnd('/') + "/msg/"
    }
}
