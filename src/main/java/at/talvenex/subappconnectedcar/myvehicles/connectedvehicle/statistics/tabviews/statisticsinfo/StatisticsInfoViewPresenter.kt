/*
 * Combines the presenter roles for a statistics tab built on a StackContainerLayout: view binding,
 * activity lifecycle, tab behaviour, pull-to-refresh, and stack data source and delegate. The
 * companion constants fix the section layout and item view types that the data source and delegate
 * work with. Each section index has a matching fixed item count. Each view type has its own id.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.StatisticsTabPresenter

interface StatisticsInfoViewPresenter :
    GenericPresenter<StackContainerLayout>,
    ActivityLifecycleAwarePresenter,
    StatisticsTabPresenter,
    StackContainerLayout.RefreshListener,
    StackViewDataSource,
    StackViewDelegate {

    companion object {

        const val NUMBER_EMPTY_ITEMS = 1

        /**
         * Sections are indexed 0 to 4. Together the five sections hold 1 + 1 + 6 + 9 + 10 = 27
         * items.
         */
        const val SECTION_ECO_SCORE = 0
        const val NUMBER_ECO_SCORE_ITEMS = 1

        const val SECTION_HEAT_MAP = 1
        const val NUMBER_HEAT_MAP_ITEMS = 1

        const val SECTION_SUMMARIES = 2
        const val NUMBER_SUMMARIES_ITEMS = 6

        const val SECTION_HIGHLIGHTS = 3
        const val NUMBER_HIGHLIGHTS_ITEMS = 9

        const val SECTION_AVERAGES = 4
        const val NUMBER_AVERAGES_ITEMS = 10

        /**
         * The five view type ids 0 to 4 are distinct, so one id maps to exactly one kind of item
         * view.
         */
        const val VIEW_TYPE_ITEM: Int = 0
        const val VIEW_TYPE_HEAT_MAP: Int = 1
        const val VIEW_TYPE_ECO_SCORE: Int = 2
        const val VIEW_TYPE_EMPTY = 3

        const val VIEW_TYPE_LOADING = 4

    }

    /**
     * With SOURCE retention the annotation is dropped at compile time and can mark only
     * expressions, so it has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.EXPRESSION)
    annotation class StatisticsInfoItemViewType
}
