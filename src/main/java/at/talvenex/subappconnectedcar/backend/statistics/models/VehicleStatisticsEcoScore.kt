/*
 * Bundles an eco score with idling, speeding, braking and acceleration scores and trends, all
 * nullable, plus category weights and trend codes.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models

import java.io.Serializable

data class VehicleStatisticsEcoScore(
    val ecoScore: Int?,
    val idlingScore: Int?,
    val idlingScoreTrend: Int?,
    val speedingScore: Int?,
    val speedingScoreTrend: Int?,
    val brakingScore: Int?,
    val brakingScoreTrend: Int?,
    val accelerationScore: Int?,
    val accelerationScoreTrend: Int?
) : Serializable {

    /**
     * Source-only, so compiled code keeps no trace of it.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.EXPRESSION, AnnotationTarget.TYPE)
    annotation class ScoreTrend

    companion object {
        /**
         * Acceleration weighs most, idling and braking least.
         */
        const val IDLING_SCORE_WEIGHT = 0.8f
        const val SPEEDING_SCORE_WEIGHT = 1.1f
        const val BRAKING_SCORE_WEIGHT = 0.8f
        const val ACCELERATION_SCORE_WEIGHT = 1.3f

        const val TREND_DOWN = -1
        const val TREND_NORMAL = 0
        const val TREND_UP = 1
    }
}
