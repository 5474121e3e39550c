/*
 * Draws a list section as a heading text followed by one SectionItemView per item, with a divider
 * between neighbouring items. A tap on an item passes that item's SectionItemDTO to the caller's
 * onItemClick. All item state stays with the caller.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models.SectionItemDTO
import at.talvenex.subappassistance.root.telemedicine.utils.AppFonts

@Composable
fun SectionView(
    sectionTitle: String,
    items: List<SectionItemDTO>,
    onItemClick: (SectionItemDTO) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = sectionTitle,
            modifier = Modifier
                .padding(start = 16.dp)
                .padding(vertical = 16.dp)
                .semantics {
                    // Marks the title as a heading for accessibility services, so screen reader
                    // users can jump between sections.
                    heading()
                },
            style = MaterialTheme.typography.bodyMedium.copy(
                fontFamily = AppFonts.franklinGothicURWMed,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // An empty list draws only the title. Each item's screen reader label uses
            // accessibilityTitleDescription and falls back to the visible title when that is null.
            items.forEachIndexed { index, sectionItemDTO ->
                SectionItemView(
                    title = sectionItemDTO.title,
                    accessibilityTitle = sectionItemDTO.accessibilityTitleDescription
                        ?: sectionItemDTO.title,
                    icon = sectionItemDTO.icon,
                    onClick = {
                        onItemClick(sectionItemDTO)
                    },
                )
                // Dividers go only between items. For three items, indices 0 and 1 are followed by
                // a divider and index 2 is not, which gives two dividers and none after the last
                // row.
                if (index < items.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = colorResource(R.color.light_gray)
                    )
                }
            }
        }
    }
}
