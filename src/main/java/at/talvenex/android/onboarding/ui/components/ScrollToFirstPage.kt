/*
 * Suspends while the pager animates back to page index 0, so it must run inside a coroutine.
 */
package at.talvenex.android.onboarding.ui.components

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@ExperimentalPagerApi
internal suspend fun scrollToFirstPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}
