package at.talvenex.android.onboarding.ui.components

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Resumes autoplay after it was paused: the countdown starts again from imageDelayTime on the page
 * shown, and the pager moves on from there.
 */
@ExperimentalPagerApi
internal suspend fun restartTimer(
    imageDelayTime: Int,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    oldPageState: MutableState<Int>,
    currentTimeState: MutableState<Int>,
    timeIsRunningState: MutableState<Boolean>
) {
    oldPageState.value = pagerState.currentPage
    currentTimeState.value = imageDelayTime
    timeIsRunningState.value = true
}
