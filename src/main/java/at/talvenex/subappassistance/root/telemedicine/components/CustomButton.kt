/*
 * Draws a full-width button with 5dp rounded corners. Its container and content colors come from
 * color resources, and the label's style comes from the theme. It takes only a label and a click
 * callback, so it has no enabled state or custom modifier.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.utils.AppFonts

@Composable
fun CustomButton(
    text: String,
    onClick: () -> Unit
) {

    // The colors are looked up from resources during composition, so they follow the current
    // resource configuration.
    Button(
        onClick = { onClick() },
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.talvenex_yellow),
            contentColor = colorResource(id = R.color.talvenex_magic_black)
        ),
    ) {
        // Copying bodyMedium keeps the theme's other text attributes, such as line height, and
        // changes only the size, weight and font family.
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.franklinGothicURWMed,
            )
        )
    }
}
