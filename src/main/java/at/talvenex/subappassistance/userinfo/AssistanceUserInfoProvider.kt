/*
 * Exposes user-agent and auth state, while authentication results and user info arrive through
 * callbacks, with user info possibly null.
 */
package at.talvenex.subappassistance.userinfo

import android.app.Activity

interface AssistanceUserInfoProvider {

  fun userAgentHeader(): String

  fun isUserAuthenticated(): Boolean

  fun authenticateUser(activity: Activity, callback: (Boolean) -> Unit)

  fun userInfo(callback: (AssistanceUserInfo?) -> Unit)
}
