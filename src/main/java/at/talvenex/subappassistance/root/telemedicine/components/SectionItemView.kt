/*
 * Draws one tappable list row: an optional icon, a title that takes the remaining width, and a
 * trailing chevron. The modifiers make the whole padded row the click target and merge its
 * children into one accessibility node described by accessibilityTitle.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.talvenex.subappassistance.root.telemedicine.utils.AppFonts

/**
 * One row of a section: icon (left out for an empty name), title and a chevron. The whole row is
 * one click target and screen readers read accessibilityTitle for it.
 */
@Composable
fun SectionItemView(
    title: String,
    accessibilityTitle: String,
    icon: String,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the padded area also reacts to taps. Merging descendants
    // makes screen readers treat the row as a single element.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .semantics(mergeDescendants = true) { contentDescription = accessibilityTitle }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is composed at 32 dp regardless of the name. Only the gap after it depends on
        // the name.
        ItemIcon(iconResource = icon, modifier = Modifier.size(32.dp))
        // An empty icon name drops the 12 dp gap, so the title starts right at the row padding.
        if (icon.isNotEmpty()) {
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontFamily = AppFonts.franklinGothicURWBoo,
                fontSize = 16.sp
            )
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }
}
