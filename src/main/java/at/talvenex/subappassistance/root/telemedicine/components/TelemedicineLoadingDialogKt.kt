/*
 * Shows an empty modal dialog that ignores dismiss requests, so only the caller can remove it.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun TelemedicineLoadingDialog() {
    Dialog(
        onDismissRequest = {},
    ) {
    }
}
