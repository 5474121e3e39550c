/*
 * Suspends while the pager animates one page forward from its currentPage, for example from page 2
 * to 3.
 */
package at.talvenex.android.onboarding.ui.components

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@ExperimentalPagerApi
internal suspend fun scrollToNextPage(pagerState: PagerState){
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
