/*
 * Suspends while the pager animates one page back from its currentPage, for example from page 3 to
 * 2.
 */
package at.talvenex.android.onboarding.ui.components

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@ExperimentalPagerApi
internal suspend fun scrollToPreviousPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
}
