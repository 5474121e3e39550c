package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews

/**
 * Tab modes for the statistics tabs.
 */
class StatisticsTabMode {

    companion object {
        const val INFO = 0
        const val TIMELINE = 1
    }

    /**
     * Tab mode annotation.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class TabMode
}
