/*
 * Renders the title and description for one onboarding page as two centered, padded texts stacked
 * in a white column. Both strings come from parallel lists at the same page index. The title is
 * bold at 18sp and the description is normal weight at 16sp, and both use the same font and color
 * resources.
 */
package at.talvenex.android.onboarding.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.talvenex.android.R

@Composable
internal fun OnboardingImagesPagerTexts(
    onboardingTitles: List<String>,
    onboardingDescriptions: List<String>,
    page: Int
) {
    // Both lists are read at page, so each must hold at least page + 1 entries; for page 2 that
    // means three strings each, or the lookup throws. Each Text's own CenterHorizontally alignment
    // overrides the column's Start alignment.
    Column(
        Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Onboarding image title
        Text(
            text = onboardingTitles[page],
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 20.dp),
            color = colorResource(id = R.color.talvenex_magic_black),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.franklin_gothic_urw_boo)),
            textAlign = TextAlign.Center
        )
        // Full-width 10dp gap that keeps the title and description apart vertically.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(10.dp)
        )
        // Onboarding image description
        Text(
            text = onboardingDescriptions[page],
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 20.dp),
            color = colorResource(id = R.color.talvenex_magic_black),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(Font(R.font.franklin_gothic_urw_boo)),
            textAlign = TextAlign.Center
        )
    }
}
