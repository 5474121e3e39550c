/*
 * Lists every URLs.Environment in a dialog and switches the active one when an item is tapped.
 * After switching, it clears the stored push registration id and the MsgApiClient session id so
 * neither carries over to the new backend. It then asks the user to restart.
 */
package at.talvenex.android.settings

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import at.talvenex.android.pushnotification.PushWrapperImpl
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.urls.URLs
import java.util.ArrayList

class BackendChooserDialogFragment : DialogFragment() {
    lateinit var backends: Array<String>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        backends = getBackEndLists()
        val environmentId = URLs.getInstance().environment.name
        // Stays -1 if the current environment name is not in the list, which shows the dialog with
        // no item checked.
        var environmentPosition = -1

        backends.forEachIndexed { index, environment ->
            if (environment == environmentId) {
                environmentPosition = index
                // Returns only from the lambda for this element, so the scan goes on. Since enum
                // names are distinct, at most one index can match.
                return@forEachIndexed
            }
        }

        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Choose backend. Restart app.")
                .setSingleChoiceItems(backends, environmentPosition) { dialog, which ->
                    // The 'which' argument contains the index position
                    // of the selected item
                    val backend = backends[which]

                    // valueOf always finds a match because backends was built from this enum's
                    // names; picking index 1, for example, selects the second declared
                    // environment.
                    URLs.getInstance().environment = URLs.Environment.valueOf(backend)

                    removePushRegistrationId()
                    removeMsgApiClientSessionId()

                    Toast.makeText(activity, "Please restart app to make changes take effect.", Toast.LENGTH_LONG).show()
                }
        // Create the AlertDialog object and return it
        return builder.create()
    }

    private fun removePushRegistrationId(): Boolean {
        // activity is null while the fragment is detached; nothing is cleared then and false is
        // returned.
        val applicationContext = this.activity?.applicationContext

        if (applicationContext != null) {
            return PushWrapperImpl().removePushRegistrationId(applicationContext)
        }

        return false
    }

    private fun removeMsgApiClientSessionId(): Boolean {
        MsgApiClient.getInstance().clearSessionId()
        return true
    }

    /**
     * The list follows the enum's declaration order, which fixes the item indices the dialog maps
     * back in onCreateDialog.
     */
    private fun getBackEndLists(): Array<String> {
        val backendChoices = ArrayList<String>()

        for (environment in URLs.Environment.values()) {
            backendChoices.add(environment.name)
        }

        return backendChoices.toTypedArray()
    }
}
