/*
 * Shows one telemedicine section item's title and body on a scrolling screen, and turns phone
 * numbers and email addresses in the body into tappable links. The view records a screen visit
 * through the view model once, then draws the optional DTO's title and content inside the shared
 * scaffold. The content goes through createAnnotatedText, which tags each link span with a "PHONE"
 * or "EMAIL" string annotation. On a tap, the latest text layout turns the touch point into a
 * character offset, and that offset's annotation decides whether a dial intent or a mail intent
 * starts. The preview runs the view with a placeholder DTO and a view model built by its factory.
 */
package at.talvenex.subappassistance.root.telemedicine.sectionitemdetails

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.components.BaseScaffold
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models.SectionItemDTO
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel.TelemedicineSectionItemDetailsViewModel
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel.TelemedicineSectionItemDetailsViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel.TelemedicineSectionItemDetailsViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.utils.AppFonts

import java.util.regex.Pattern


/**
 * Title and content are each drawn only when the DTO and that field are non-null, while the
 * scaffold and spacers always appear; the back button pops the nav controller's back stack.
 */
@Composable
fun TelemedicineSectionItemDetailsView(
    navController: NavController,
    dto: SectionItemDTO? = null,
    viewModel: TelemedicineSectionItemDetailsViewModel
){
    // Keyed on Unit, so tracking runs once when the view enters composition rather than on every
    // recomposition; it runs again only if the view leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.trackSectionItemDetailsScreen()
    }

    // This context is captured by the tap handler further down to start the dial and mail
    // activities.
    LocalContext.current.let { context ->
        BaseScaffold(
            appBarTitle = stringResource(id = R.string.assistance_telemedicine__root_screen_title),
            appBarBackgroundColor = colorResource(id = R.color.talvenex_yellow),
            onBackButtonClick = { navController.popBackStack() },
            content = { innerPadding ->
                val topPadding =
                    WindowInsets.systemBars.asPaddingValues().calculateTopPadding() + 10.dp

                Column(
                    modifier = Modifier
                        .padding(
                            start = innerPadding.calculateStartPadding(LayoutDirection.Ltr),
                            top = topPadding,
                            end = innerPadding.calculateEndPadding(LayoutDirection.Ltr),
                            bottom = 0.dp
                        )
                        .background(color = colorResource(id = R.color.white))
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The column's top padding is the system bar inset plus 10dp instead of the
                    // scaffold's own top padding, so a 24dp status bar gives 34dp; bottom padding
                    // is zero.
                    Spacer(modifier = Modifier.height(20.dp))

                    // With no title, no heading is drawn, but the spacers on either side still add
                    // 40dp in total.
                    dto?.title?.let { title ->
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .semantics {
                                    //Mark this title as a heading
                                    heading()

                                    //Set a more descriptive accessibility title if available
                                    dto.accessibilityTitleDescription?.let { description ->
                                        contentDescription = description
                                    } ?: run {
                                        // With no accessibility title the visible title is reused,
                                        // so the heading is never left without a description; any
                                        // non-null accessibility title wins instead.
                                        contentDescription = title
                                    }
                                },
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 24.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = AppFonts.franklinGothicURWMed,
                                lineHeight = 28.sp
                            )
                        )
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    // The annotated string is rebuilt from the raw content on each composition of
                    // this block.
                    dto?.content?.let { content ->
                        val annotatedText = createAnnotatedText(text = content)

                        Box(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxSize()
                                .background(Color.White),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Holds the most recent layout, written by onTextLayout; it stays null
                            // until the first layout pass, so a tap before then does nothing.
                            val textLayoutState = remember { mutableStateOf<TextLayoutResult?>(null) }

                            // Lets the user select and copy the body while the pointer handler
                            // below still gets taps.
                            SelectionContainer {
                                Text(
                                    text = annotatedText,
                                    modifier = Modifier
                                        .semantics {
                                            //Set a more descriptive accessibility description for this content if available
                                            dto.accessibilityContentDescription?.let { description ->
                                                contentDescription = description
                                            } ?: run {
                                                // Same fallback as the title: the raw content is
                                                // used when there is no accessibility description.
                                                contentDescription = content
                                            }
                                        }
                                        .pointerInput(Unit) {
                                            // The tap offset is in pixels relative to the Text,
                                            // and getOffsetForPosition turns it into a character
                                            // index in the annotated string.
                                            detectTapGestures { offset ->
                                                textLayoutState.value?.let { layout ->
                                                    val position = layout.getOffsetForPosition(offset)
                                                    val annotation = annotatedText
                                                        .getStringAnnotations(position, position)
                                                        .firstOrNull()

                                                    // A null annotation or an unknown tag falls to the
                                                    // empty else branch, so taps on plain text do
                                                    // nothing.
                                                    when (annotation?.tag) {
                                                        "PHONE" -> {
                                                            val intent = Intent(Intent.ACTION_DIAL).apply {
                                                                // The annotation item is the exact matched text,
                                                                // spaces included; ACTION_DIAL only opens the dialer
                                                                // with the number filled in and does not place the
                                                                // call.
                                                                data = Uri.parse("tel:${annotation.item}")
                                                            }
                                                            try {
                                                                // startActivity throws ActivityNotFoundException
                                                                // when no installed activity accepts the intent;
                                                                // catching it keeps the tap from crashing the
                                                                // screen.
                                                                context.startActivity(intent)
                                                            } catch (e: ActivityNotFoundException) {
                                                                // No app on the device handles this link, so the tap does nothing.
                                                            }
                                                        }

                                                        "EMAIL" -> {
                                                            val intent = Intent(Intent.ACTION_SENDTO).apply {
                                                                // ACTION_SENDTO with a mailto URI lets only
                                                                // mail-handling apps answer, with the address filled
                                                                // in as recipient.
                                                                data = Uri.parse("mailto:${annotation.item}")
                                                            }
                                                            try {
                                                                context.startActivity(intent)
                                                            } catch (e: ActivityNotFoundException) {
                                                                // No app on the device handles this link, so the tap does nothing.
                                                            }
                                                        }

                                                        else -> {}
                                                    }
                                                }
                                            }
                                        },
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        fontSize = 17.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = AppFonts.franklinGothicURWBoo
                                    ),
                                    onTextLayout = { result ->
                                        textLayoutState.value = result
                                    }
                                )
                            }
                        }
                    }

                    // The trailing spacer keeps the last line of the body 20dp above the end of
                    // the scroll area.
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
        )
    }
}

/**
 * Copies the plain text unchanged and wraps each phone or email match in a string annotation plus
 * a blue underline, which the tap handler reads back by tag.
 */
@Composable
fun createAnnotatedText(text: String): AnnotatedString {
    val annotatedString = buildAnnotatedString {
        // Everything before lastIndex has already been appended; each step appends only the gap
        // before the next match, so no character is written twice or skipped.
        var lastIndex = 0

        // Regular expressions for phone numbers and emails
        val phoneRegex = Pattern.compile("\\+43\\s1\\s23\\s456\\s78")
        // Matches a local part of letters, digits and ._%+-, an @, a domain, then a dot and 2 to 6
        // letters; the phone pattern above matches only one fixed number with single whitespace
        // between its groups.
        val emailRegex = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}")

        // Combine both patterns for processing in a single pass
        val pattern = Pattern.compile("${phoneRegex.pattern()}|${emailRegex.pattern()}")
        // In the combined alternation the phone pattern is tried first at each position, and
        // find() walks the text left to right returning matches that do not overlap.
        val matcher = pattern.matcher(text)

        while (matcher.find()) {
            // Append text before the match
            append(text.substring(lastIndex, matcher.start()))

            // Apply style and annotation for the match
            val annotationTag = when {
                // The combined match cannot tell which alternative fired, so the whole matched
                // text is tested against each pattern again, phone first.
                phoneRegex.matcher(matcher.group()).matches() -> "PHONE"
                emailRegex.matcher(matcher.group()).matches() -> "EMAIL"
                else -> null
            }

            // The annotation is pushed before the styled text is appended, so its range covers
            // exactly the characters of the match.
            annotationTag?.let { tag ->
                pushStringAnnotation(
                    tag = tag,
                    annotation = matcher.group()
                )
                withStyle(SpanStyle(color = Color.Blue, textDecoration = TextDecoration.Underline)) {
                    append(matcher.group())
                }
                // This pop closes the string annotation; withStyle already closes its own span
                // style, so one pop is enough.
                pop()
            }

            // Moving past the match means the next gap starts right after it.
            lastIndex = matcher.end()
        }

        // Append any remaining text after the last match
        if (lastIndex < text.length) {
            // With no matches at all, the whole text is appended here unchanged; empty input gives
            // an empty annotated string.
            append(text.substring(lastIndex))
        }
    }

    return annotatedString
}

// Preview composable
@Preview(showBackground = true)
@Composable
fun TelemedicineSectionItemDetailsViewPreview() {
    // The preview gets its own nav controller, so the back button has only an empty back stack to
    // pop.
    val dummyNavController = rememberNavController()

    // Create a dummy SectionItemDTO
    val dummyDto = SectionItemDTO("id", "title", "content", "")

    // Create a dummy viewModel
    val viewModel: TelemedicineSectionItemDetailsViewModel = viewModel<TelemedicineSectionItemDetailsViewModelImpl>(
        factory = TelemedicineSectionItemDetailsViewModelFactory()
    )

    // Call your composable function
    TelemedicineSectionItemDetailsView(
        navController = dummyNavController,
        dto = dummyDto,
        viewModel = viewModel
    )
}
