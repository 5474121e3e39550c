/*
 * Holds two Compose font families, each wrapping one bundled font resource and built once when the
 * object is first accessed.
 */
package at.talvenex.subappassistance.root.telemedicine.utils

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import at.talvenex.subappassistance.R

/**
 * Provides the custom font families.
 */
object AppFonts {
    val franklinGothicURWMed = FontFamily(
        Font(R.font.franklin_gothic_urw_med)
    )

    val franklinGothicURWBoo = FontFamily(
        Font(R.font.franklin_gothic_urw_boo)
    )
}
