/*
 * Shows a white single-button message dialog under TelemedicineAlertDialogTheme. The button and a
 * tap outside both call the same callback.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import at.talvenex.subappassistance.root.telemedicine.components.theme.TelemedicineAlertDialogTheme

/**
 * A message with a single button. The button and a tap outside both call onDismissRequest.
 */
@Composable
fun TelemedicineMessageAlertDialog(
    title: String,
    message: String,
    button: String,
    onDismissRequest: () -> Unit
) {
    TelemedicineAlertDialogTheme {
        AlertDialog(
            onDismissRequest = { onDismissRequest() },
            title = { Text(text = title) },
            text = { Text(text = message) },
            confirmButton = {
                TextButton(onClick = { onDismissRequest() }) { Text(text = button) }
            },
            containerColor = Color.White
        )
    }
}
