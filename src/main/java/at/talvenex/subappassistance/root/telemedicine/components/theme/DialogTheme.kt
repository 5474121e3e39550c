/*
 * Wraps composable content in a MaterialTheme whose colors match the surrounding theme, except
 * primary and onPrimary, which come from the app's color resources.
 */
package at.talvenex.subappassistance.root.telemedicine.components.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import at.talvenex.subappassistance.R

@Composable
fun TelemedicineAlertDialogTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            primary = colorResource(id = R.color.talvenex_yellow),
            onPrimary = colorResource(id = R.color.talvenex_magic_black)
        )
    ) {
        content()
    }
}
