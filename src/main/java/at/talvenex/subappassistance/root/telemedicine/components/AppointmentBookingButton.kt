/*
 * Draws a filled button with slightly rounded corners in the yellow and black theme colours,
 * showing the given text and calling the callback on each click.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import at.talvenex.subappassistance.R

@Composable
fun AppointmentBookingButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit) {
    Button(onClick = { onClick() },
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.talvenex_yellow),
            contentColor = colorResource(R.color.talvenex_magic_black),
        )

    ) {
        // Text takes its colour from the button's contentColor, so the label is drawn in the black
        // resource.
        Text(text)
    }
}
