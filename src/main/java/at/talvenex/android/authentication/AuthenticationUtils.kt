/*
 * Reports login state by checking whether AccountManager holds any account typed with the app's
 * package name.
 */
package at.talvenex.android.authentication

import android.accounts.AccountManager
import android.content.Context

fun accountManager(context: Context) = AccountManager.get(context)

fun isUserLoggedIn(context: Context): Boolean {
    val accountManager = accountManager(context)
    val accounts = accountManager.getAccountsByType(context.packageName)
    return accounts.isNotEmpty()
}

/** Whether an account of the app's type exists (see [isUserLoggedIn]). */
val Context.isUserLoggedIn: Boolean
    /**
     * Without this, the getter would compile to isUserLoggedIn(Context) and clash with the
     * function above.
     */
    @JvmName("isUserLoggedInProperty")
    get() = isUserLoggedIn(this)
