/*
 * Shows an auto-advancing onboarding carousel of five image-and-text pages, with a progress bar,
 * arrow buttons, a page indicator and a button to resume autoplay. OnboardingViewPagerLayout owns
 * the pager state and a TimerController. Effects keyed on the running flag, the current page and
 * the remaining time start or stop the timer, restart the progress animation for each page, and
 * scroll on when the time runs out. OnboardingImagesPager draws the pages from three parallel
 * resource lists. loadProgress fills the bar in 100 ms steps inside the page effect, so a page
 * change cancels it and starts it again. Moving back a page, by swipe or by the previous arrow,
 * pauses autoplay until the resume button is pressed.
 */
package at.talvenex.android.onboarding.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import at.talvenex.android.R
import at.talvenex.android.analytics.AppAnalyticsHelper
import at.talvenex.android.onboarding.helper.TimerController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Composes the carousel and drives autoplay; analyticsHelper gets one call per page shown, with
 * the page number counted from 1.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingViewPagerLayout(analyticsHelper: AppAnalyticsHelper) {

    val pagerState: PagerState = rememberPagerState()

    // Page seen by the last run of the page effect. Comparing it with the new page tells backwards
    // moves from forward ones, and each wrap from the last page to the first sets it to 0 first,
    // so the wrap does not count as a backwards move.
    val oldPageState = remember { mutableStateOf(0) }

    val coroutineScope = rememberCoroutineScope()

    // Setup timer
    val timeIsRunningState = remember { mutableStateOf(true) }

    // Display time per page in seconds, as loadProgress measures it: 10 gives 10 × 10 steps of 100
    // ms. It is multiplied by 1000 for the timer.
    val imageDelayTime: Int = 10
    // Remaining time as last reported by the timer. It is set back to imageDelayTime when the
    // timer finishes, on a backwards move and on each autoplayed page, and a value of 0 or less
    // triggers the auto-scroll effect.
    val currentTimeState: MutableState<Int> = remember { mutableStateOf(imageDelayTime) }
    // Fill of the progress bar from 0 to 1; only loadProgress raises it, and each autoplayed page
    // resets it to 0.
    val currentProgressState: MutableState<Float> = remember { mutableStateOf(0f) }

    // Remembered, so one controller lives as long as the layout and its callbacks keep writing the
    // same remembered state; onTick truncates the reported value to Int.
    val timerController = remember {
        TimerController(
            (imageDelayTime * 1000).toLong(),
            onFinish = {
                currentTimeState.value = imageDelayTime
            },
            onTick = {
                currentTimeState.value = it.toInt()
            }
        )
    }

    // Runs on first composition, where the flag is true and the timer starts, and again whenever
    // autoplay is paused or resumed.
    LaunchedEffect(key1 = timeIsRunningState.value) {
        if (timeIsRunningState.value) {
            timerController.start()
        } else {
            timerController.stop()
        }
    }

    // Keyed on Unit, so it is set up once; the timer is stopped when the layout leaves
    // composition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            timerController.stop()
        }
    }

    // Runs for the first page at start and on every page change after that. A newer page cancels
    // this block, which also ends any loadProgress loop still running.
    LaunchedEffect(key1 = pagerState.currentPage) {

        // currentPage is 0-based, so the first page is reported as "1".
        analyticsHelper.trackOnboardingPage((pagerState.currentPage + 1).toString())

        // A move to a lower page pauses autoplay. Example: old 2, new 1 pauses it; the wrap from 4
        // to 0 does not, because oldPageState was set to 0 before scrolling.
        if (oldPageState.value > pagerState.currentPage) {
            currentTimeState.value = imageDelayTime
            timeIsRunningState.value = false
        }
        oldPageState.value = pagerState.currentPage

        // Only while autoplay runs: the timer and time are reset, the bar is emptied, then it is
        // animated for this page.
        if (timeIsRunningState.value) {
            timerController.reset()
            currentTimeState.value = imageDelayTime
            currentProgressState.value = 0f

            // Waits one progress step of 100 ms before filling starts.
            delay(100)
            // Suspends for about imageDelayTime seconds, 100 updates of 0.01 for 10, and is cut
            // short if the page changes again.
            loadProgress(currentTimeState.value) { progress ->
                currentProgressState.value = progress
            }
        }
    }

    // Runs again on each new time value, but acts only while autoplay runs and the time has
    // reached 0 or below.
    LaunchedEffect(key1 = currentTimeState.value) {
        if (timeIsRunningState.value) {
            if (currentTimeState.value <= 0) {
                // pageCount is 5, taken from OnboardingImagesPager, so pages 0 to 3 move forward
                // and page 4 wraps to the first page.
                if (pagerState.currentPage < pagerState.pageCount - 1) {

                    // The scroll is launched in the remembered scope, not in this effect, so a
                    // later change of the time value does not cancel it.
                    coroutineScope.launch {
                        scrollToNextPage(pagerState)
                    }

                } else {

                    // Set before wrapping so the page effect sees 0 > 0 as false and keeps
                    // autoplay running.
                    oldPageState.value = 0

                    coroutineScope.launch {
                        scrollToFirstPage(pagerState)
                    }
                }
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // The bar exists only while autoplay runs; when it is paused the bar is removed and the
        // weighted pager box takes its 2 dp.
        if (timeIsRunningState.value) {

            LinearProgressIndicator(
                progress = { currentProgressState.value },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = colorResource(R.color.talvenex_yellow),
            )
        }

        // Takes all the height the bar and the indicator row leave, with the arrow buttons
        // overlaid at its vertical centre.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
        ) {

            Surface(
                modifier = Modifier.fillMaxSize()
            ) {

                OnboardingImagesPager(pagerState)
            }

            // Previous button
            Box(
                modifier = Modifier
                    .alpha(if (pagerState.currentPage > 0) 1F else 0F)
                    .width(60.dp)
                    .height(50.dp)
                    .background(Color.Transparent)
                    .align(Alignment.CenterStart)
            ) {

                // Any tap pauses autoplay. On the first page the button is drawn fully
                // transparent, but alpha only changes drawing, so a tap there pauses without
                // scrolling.
                Button(
                    onClick = {

                        if (pagerState.currentPage > 0) {
                            coroutineScope.launch {
                                scrollToPreviousPage(pagerState)
                            }
                        }
                        timeIsRunningState.value = false
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 10.dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(
                            id = R.color.
                            transparent
                        )
                    ),
                    contentPadding = PaddingValues(
                        start = 5.dp,
                        top = 4.dp,
                        end = 5.dp,
                        bottom = 4.dp
                    ),
                    content = ComposableSingletonsOnboardingViewPagerLayout.leftArrowIcon,
                )
            }

            // Next button
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .height(50.dp)
                    .background(Color.Transparent)
                    .align(Alignment.CenterEnd)
            ) {

                // Leaves the running flag alone, so autoplay continues; on the last page it wraps
                // to the first page the same way the timer effect does.
                Button(
                    onClick = {

                        if (pagerState.currentPage < pagerState.pageCount - 1) {
                            coroutineScope.launch {
                                scrollToNextPage(pagerState)
                            }
                        } else {

                            // Same guard as in the timer effect, so the wrap does not count as a
                            // backwards move.
                            oldPageState.value = 0

                            coroutineScope.launch {
                                scrollToFirstPage(pagerState)
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(end = 10.dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(
                            id = R.color.
                            transparent
                        )
                    ),
                    contentPadding = PaddingValues(
                        start = 5.dp,
                        top = 4.dp,
                        end = 5.dp,
                        bottom = 4.dp
                    ),
                    content = ComposableSingletonsOnboardingViewPagerLayout.rightArrowIcon,
                )
            }
        }

        // Centred row that holds the page dots and the resume button.
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {

            HorizontalPagerIndicator(
                pagerState = pagerState,
                modifier = Modifier
                    .padding(start = 50.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                    .align(Alignment.CenterVertically),
                activeColor = colorResource(id = R.color.talvenex_yellow),
                inactiveColor = Color.LightGray
            )

            // Resume button: transparent while autoplay runs and visible once it is paused.
            Button(
                onClick = {

                    coroutineScope.launch {
                        // restartTimer gets the same pager and state holders that the effects
                        // read, so it works on the shared page memory, time and running flag.
                        restartTimer(
                            imageDelayTime,
                            pagerState,
                            coroutineScope,
                            oldPageState,
                            currentTimeState,
                            timeIsRunningState
                        )
                    }
                },
                modifier = Modifier
                    .size(40.dp)
                    .padding(end = 10.dp)
                    .align(Alignment.CenterVertically)
                    .alpha(if (timeIsRunningState.value) 0F else 1F),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(
                        id = R.color.
                        transparent
                    )
                ),
                contentPadding = PaddingValues(
                    start = 5.dp,
                    top = 4.dp,
                    end = 5.dp,
                    bottom = 4.dp
                ),
                content = ComposableSingletonsOnboardingViewPagerLayout.autoplayIcon,
            )
        }
    }
}

/**
 * Lays out the five onboarding pages, each with its image in the upper part and its title and
 * description below.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingImagesPager(pagerState: PagerState) {

    // painters, textTitles and textDescriptions are parallel lists indexed by page, so an entry
    // added to one needs matching entries at the same position in the other two.
    val painters = listOf(
        painterResource(id = R.drawable.onboarding_screen_1),
        painterResource(id = R.drawable.onboarding_screen_2),
        painterResource(id = R.drawable.onboarding_screen_3),
        painterResource(id = R.drawable.onboarding_screen_4),
        painterResource(id = R.drawable.onboarding_screen_5),
    )

    val textTitles = listOf(
        stringResource(R.string.onboarding__clubcard_appointment_and_membership_title),
        stringResource(R.string.onboarding__fuel_prices_trafficinformation_and_parking_title),
        stringResource(R.string.onboarding__emergency_assistance_title),
        stringResource(R.string.onboarding__route_planning_title),
        stringResource(R.string.onboarding__driving_logs_and_smartconnect_title),
    )

    val textDescriptions = listOf(
        stringResource(R.string.onboarding__clubcard_appointment_and_membership_description),
        stringResource(R.string.onboarding__fuel_prices_trafficinformation_and_parking_description),
        stringResource(R.string.onboarding__emergency_assistance_description),
        stringResource(R.string.onboarding__route_planning_description),
        stringResource(R.string.onboarding__driving_logs_and_smartconnect_description),
    )

    // The page count comes from painters, so the pager has 5 pages and each text list needs at
    // least as many entries.
    HorizontalPager(
        count = painters.size,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        state = pagerState,
        contentPadding = PaddingValues(0.dp)
    ) { page ->

        Column(
            modifier = Modifier.fillMaxSize()
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
            ) {

                Surface(
                    modifier = Modifier.fillMaxSize()
                ) {

                    OnboardingImagesPagerImage(painters, page)
                }
            }

            // Text area sized to its content with a minimum of 100 dp; the weighted image box
            // above takes the rest of the height.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color.White)
                    .heightIn(min = 100.dp)
            ) {

                Surface(
                    color = Color.White
                ) {

                    OnboardingImagesPagerTexts(textTitles, textDescriptions, page)
                }
            }
        }
    }
}

/**
 * Raises a progress value from just above 0 to 1 over progressTime seconds in 100 ms steps and
 * calls updateProgress once per step. It suspends in the caller's coroutine and stops when that
 * coroutine is cancelled. A progressTime of 0 or less gives an empty range, so there are no
 * updates.
 */
suspend fun loadProgress(progressTime: Int, updateProgress: (Float) -> Unit) {

    for (i in 1..progressTime * 10) {

        // Example for progressTime 10: i runs from 1 to 100, giving 0.01, 0.02, and so on up to
        // 1.0.
        updateProgress(i.toFloat() / (progressTime * 10))
        delay(100)
    }
}
