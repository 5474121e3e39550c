/*
 * Gson target for driving eco scores: an overall score plus four categories, each with a trend.
 * Every field is nullable, so a JSON key that is missing stays null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto

data class StatisticsEcoScoreGsonResponse(
        val ecoScore: Int?,

        val idlingScore: Int?,
        val idlingScoreTrend: Int?,

        val speedingScore: Int?,
        val speedingScoreTrend: Int?,

        val brakingScore: Int?,
        val brakingScoreTrend: Int?,

        val accelerationScore: Int?,
        val accelerationScoreTrend: Int?
)
