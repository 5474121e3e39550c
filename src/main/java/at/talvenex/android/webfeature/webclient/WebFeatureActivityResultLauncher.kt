/*
 * Starts the chrome client's file chooser intent on behalf of the host screen.
 */
package at.talvenex.android.webfeature.webclient

import android.content.Intent

interface WebFeatureActivityResultLauncher {

    fun startActivityForResult(intent: Intent)
}
