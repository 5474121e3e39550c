/*
 * Offers two overloads of a white confirm/dismiss dialog under TelemedicineAlertDialogTheme. The
 * titled overload drops the title slot when the title is empty. The message-only overload forwards
 * with an empty title to reach that branch. Both the dismiss button and a tap outside call the
 * same onDismiss.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import at.talvenex.subappassistance.root.telemedicine.components.theme.TelemedicineAlertDialogTheme

/**
 * A question with a confirm and a dismiss button. A tap outside the dialog counts as dismiss.
 */
@Composable
fun TelemedicineAlertDialog(
    dialogTitle: String,
    dialogText: String,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String,
    onDismiss: () -> Unit
) {
    TelemedicineAlertDialogTheme {
        AlertDialog(
            onDismissRequest = { onDismiss() },
            title = if (dialogTitle.isNotEmpty()) {
                { Text(text = dialogTitle) }
            } else null,
            text = { Text(text = dialogText) },
            confirmButton = {
                TextButton(onClick = { onConfirm() }) { Text(text = confirmText) }
            },
            dismissButton = {
                TextButton(onClick = { onDismiss() }) { Text(text = dismissText) }
            },
            containerColor = Color.White
        )
    }
}

/**
 * The same dialog without a title.
 */
@Composable
fun TelemedicineAlertDialog(
    message: String,
    confirmButton: String,
    confirmOnClick: () -> Unit,
    dismissButton: String,
    dismissOnClick: () -> Unit
) {
    TelemedicineAlertDialog(
        dialogTitle = "",
        dialogText = message,
        confirmText = confirmButton,
        onConfirm = confirmOnClick,
        dismissText = dismissButton,
        onDismiss = dismissOnClick
    )
}
