/*
 * Wraps a Material 3 Scaffold in a top app bar and hands the body over to the caller. The bar
 * shows the title as an accessibility heading, uses a caller-chosen container color, and has a
 * back arrow that calls the given callback. The caller's content lambda gets the scaffold's inner
 * padding so it can keep clear of the bar. BackNavigationButton supplies that back arrow and can
 * also be used on its own.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseScaffold(
    appBarTitle: String,
    appBarBackgroundColor: Color,
    onBackButtonClick: () -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    // The bar is first moved up by the system-bar top inset and then padded inward by the
    // status-bar inset, in that order. With a 24dp inset, the bar background starts 24dp higher
    // and reaches under the status bar, while the title still sits below it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = appBarTitle,
                        modifier = Modifier.semantics(mergeDescendants = false) {
                            // Marks only the title text as a heading, since mergeDescendants is
                            // false, so screen readers can jump to it.
                            heading()
                        },
                    )
                },
                modifier = Modifier
                    .offset(
                        y = -WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
                    )
                    .statusBarsPadding(),
                navigationIcon = {
                    BackNavigationButton(onBackButtonClick)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = appBarBackgroundColor),
            )
        },
        content = content
    )
}

/**
 * The auto-mirrored arrow flips in right-to-left layouts. Its tint stays black whatever the theme.
 */
@Composable
fun BackNavigationButton(onBackButtonClick: () -> Unit) {
    // Clicking wraps the callback in a new lambda that calls it without arguments.
    IconButton(
        onClick = { onBackButtonClick() },
        content = {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = Color(0xFF000000)
            )
        }
    )
}
