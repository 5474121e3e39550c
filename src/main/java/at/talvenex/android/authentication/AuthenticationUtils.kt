package at.talvenex.android.authentication

import android.accounts.AccountManager
import android.content.Context

fun accountManager(context: Context) = AccountManager.get(context)

fun isUserLoggedIn(context: Context): Boolean {
    val accountManager = accountManager(context)
    // A user counts as logged in when at least one account exists whose type equals the app's
    // package name.
    val accounts = accountManager.getAccountsByType(context.packageName)
    return accounts.isNotEmpty()
}
