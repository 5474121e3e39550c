/*
 * Defines a presenter for the diagram tab that drives a StackContainerLayout. It also acts as that
 * layout's refresh listener, delegate and data source. Its integer constants name the one diagram
 * section, the row view types, and the metric and frequency choices from the header.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.StatisticsTabPresenter

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

interface StatisticsDiagramViewPresenter: GenericPresenter<StackContainerLayout>, StatisticsTabPresenter,
    StackContainerLayout.RefreshListener, StackViewDelegate, StackViewDataSource {

    companion object {

        /**
         * The diagram uses a single section, with index 0.
         */
        const val SECTION_DIAGRAM = 0

        /**
         * These view-type codes tell a diagram row apart from the error, empty and loading states.
         */
        const val VIEW_TYPE_DIAGRAM = 0
        const val VIEW_TYPE_ERROR = 1
        const val VIEW_TYPE_EMPTY = 2
        const val VIEW_TYPE_LOADING = 3

        /**
         * The metric codes run from 0 to 5 and the frequency codes from 0 to 3, so each set begins
         * at 0.
         */
        const val METRIC_OPTION_TRIP_COUNT = 0
        const val METRIC_OPTION_DISTANCE = 1
        const val METRIC_OPTION_DURATION = 2
        const val METRIC_OPTION_SPEED = 3
        const val METRIC_OPTION_CONSUMPTION = 4
        const val METRIC_OPTION_ECO_SCORE = 5

        const val FREQUENCY_OPTION_DAILY = 0
        const val FREQUENCY_OPTION_WEEKLY = 1
        const val FREQUENCY_OPTION_MONTHLY = 2
        const val FREQUENCY_OPTION_YEARLY = 3
    }

    /**
     * Source retention means this marker exists only at compile time and leaves no trace at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.EXPRESSION)
    annotation class StatisticsInfoItemViewType
}
