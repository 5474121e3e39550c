/*
 * Draws a small square badge for an icon named by a string and looked up at runtime. A drawable
 * that is found sits on a yellow rounded background, while an unknown name gets a badge in the
 * theme's error colour with an exclamation mark.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import at.talvenex.subappassistance.R

@Composable
fun ItemIcon(iconResource: String, modifier: Modifier = Modifier) {
    // An empty name renders nothing, so the badge takes no space.
    if (iconResource.isNotEmpty()) {
        val context = LocalContext.current
        // Resolve the drawable by name; an unknown name shows an error marker instead
        val drawableId = context.resources.getIdentifier(iconResource, "drawable", context.packageName)

        // getIdentifier returns 0 when no drawable has that name.
        if (drawableId != 0) {
            // Padding comes after the background, so the yellow fill extends under the 5dp inset.
            // aspectRatio(1f) keeps the badge square at whatever width the caller's modifier
            // gives.
            Box (
                modifier = modifier
                    .background(
                        color = colorResource(R.color.talvenex_yellow),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .padding(5.dp)
                    .aspectRatio(1.0f),
                contentAlignment = Alignment.Center) {
                // Color.Unspecified turns off tinting, so the drawable keeps its own colours.
                Icon(
                    modifier = Modifier.aspectRatio(1.0f),
                    painter = painterResource(drawableId),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        } else {
            // Uses the same shape, padding and square sizing as the found case, so both badges
            // line up.
            Box (
                modifier = modifier
                    .background(
                        color = MaterialTheme.colorScheme.error,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .padding(5.dp)
                    .aspectRatio(1.0f),
                contentAlignment = Alignment.Center) {
                // White is set explicitly for contrast on the error background.
                Text(
                    text = "!",
                    style = MaterialTheme.typography.bodyMedium.copy(color = Color.White)
                )
            }
        }
    }
}
