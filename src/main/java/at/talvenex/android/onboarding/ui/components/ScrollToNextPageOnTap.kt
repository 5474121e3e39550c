/*
 * Suspends while the pager animates from currentPage to currentPage + 1, the same step that
 * scrollToNextPage takes.
 */
package at.talvenex.android.onboarding.ui.components

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@ExperimentalPagerApi
internal suspend fun scrollToNextPageOnTap(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
