/*
 * Maps trip-log metric options to display titles and back, and reduces a list of trips to one
 * formatted figure for the chosen option. The three Int constants act as option ids.
 * getMetricSwitchFeatures gives them in display order, and the title helpers turn an id into
 * localized text through LanguageHelper. getMetricSwitchOption reverses that by string comparison.
 * getFormattedMetricValue sums distance, eco score or parking time over the trips; it returns "-"
 * when no trip carries the needed value and an empty string for any id other than the three
 * constants.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import androidx.annotation.IntDef
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.locales.LanguageHelper
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

class MetricSwitchFeature {
    @IntDef(KM, AVERAGE_ECO_SCORE, PARKING_TIME)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class Option

    companion object {
        const val KM = 0
        const val AVERAGE_ECO_SCORE = 1
        const val PARKING_TIME = 5

        /**
         * Returns a new list on each call, ordered KM, eco score, parking time.
         */
        @JvmStatic
        fun getMetricSwitchFeatures(): List<Int> {
            val list = ArrayList<Int>()
            list.add(KM)
            list.add(AVERAGE_ECO_SCORE)
            list.add(PARKING_TIME)
            return list
        }

        @JvmStatic
        fun getMetricSwitchOptionTitle(feature: @Option Int): String {
            return when (feature) {
                KM -> LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_kilometer)
                AVERAGE_ECO_SCORE -> LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_eco_score)
                PARKING_TIME -> LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_parking_time)
                else ->return ""
            }
        }


        /**
         * Same as getMetricSwitchOptionTitle, except that KM uses the short km unit text when
         * SmartConnectUtils reports a small screen; the other options keep their full titles.
         */
        @JvmStatic
        fun getMetricSwitchOptionTitleAccordingToDeviceScreenSize(context: Context, feature: @Option Int): String {
            return when (feature) {
                KM -> if (SmartConnectUtils.isSmallScreenDevice(context)) {
                    LanguageHelper.getInstance().getString(R.string.smartconnect__metric_km)
                } else {
                    LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_kilometer)
                }
                AVERAGE_ECO_SCORE -> LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_eco_score)
                PARKING_TIME -> LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_parking_time)
                else -> return ""
            }
        }

        /**
         * Matches only the full titles from getMetricSwitchOptionTitle in the current language;
         * any other string, including the short km title used on small screens, yields null.
         */
        @JvmStatic
        fun getMetricSwitchOption(title: String): @Option Int? {
            if (title == LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_kilometer)) {
                return KM
            }else if (title == LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_eco_score)) {
                return AVERAGE_ECO_SCORE
            } else if (title == LanguageHelper.getInstance().getString(R.string.smartconnect__metric_switch_option_parking_time)) {
                return PARKING_TIME
            }
            return null
        }

        @JvmStatic
        fun getFormattedMetricValue(option: @Option Int, trips: List<Trip>): String {

            when (option) {
                KM -> {
                    // Stays null until a trip with a distance is found, so a list without any
                    // distances shows "-" instead of 0.
                    var totalDistanceSumInKM: Double? = null
                    for (trip in trips) {
                        val tripDistance = trip.distance
                        if (tripDistance != null) {
                            // Converts metres to km and truncates to one decimal, then to whole km
                            // above 10, e.g. 12345 gives 12.3 then 12, while 5678 gives 5.6. Each
                            // trip is truncated before summing.
                            var distanceInKM = Math.floor((tripDistance / 1000.0)  * 10) / 10
                            if (distanceInKM > 10) {
                                distanceInKM = distanceInKM.toInt().toDouble()
                            }
                            totalDistanceSumInKM = if (totalDistanceSumInKM != null) totalDistanceSumInKM + distanceInKM else distanceInKM
                        }
                    }
                    return if (totalDistanceSumInKM != null) {
                        // Totals above 10 show as whole km, e.g. 15.8 becomes "15 km"; up to 10
                        // one decimal is kept, e.g. "5.6 km", with the default locale's decimal
                        // separator.
                        if (totalDistanceSumInKM > 10) {
                            String.format("%s %s", totalDistanceSumInKM.toInt(),  LanguageHelper.getInstance().getString(R.string.smartconnect__metric_km))
                        } else {
                            String.format("%.1f %s", totalDistanceSumInKM, LanguageHelper.getInstance().getString(R.string.smartconnect__metric_km))
                        }
                    } else {
                        "-"
                    }
                }
                AVERAGE_ECO_SCORE -> {
                    var totalECOScoreSum: Float? = null
                    // An empty list gives "0", while a non-empty list where no trip has an eco
                    // score gives "-".
                    if (trips.isEmpty()) {
                        return "0"
                    }
                    // Scores of zero are left out of the average
                    var numberOfCalculatedECOScores = 0
                    for (trip in trips) {
                        val score = trip.score
                        if (score != null && score.ecoScore != null) {
                            val ecoScore: Int = score.ecoScore.toInt()
                            totalECOScoreSum = if (totalECOScoreSum != null) totalECOScoreSum + ecoScore else ecoScore.toFloat()
                            if (ecoScore != 0) {
                                numberOfCalculatedECOScores++
                            }
                        }
                    }
                    return if (totalECOScoreSum != null) {
                        if (numberOfCalculatedECOScores > 0) {
                            // E.g. scores 80, 0 and 60 sum to 140 over two counted scores, giving
                            // 70.
                            val avg = totalECOScoreSum / numberOfCalculatedECOScores
                            return Math.round(avg).toString()
                        } else {
                            // Reached only when every present score is zero, so both the sum and
                            // the result are 0.
                            val avg = totalECOScoreSum
                            return Math.round(avg).toString()
                        }
                    } else {
                        "-"
                    }
                }
                PARKING_TIME -> {
                    var totalParkingTime: Long? = null
                    for (trip in trips) {
                        val parkingTimeAfter = trip.parkingTimeAfter
                        if (parkingTimeAfter != null) {
                            // The first value found starts the Long total; if no trip has a
                            // parking time the total stays null and "-" is shown.
                            totalParkingTime = if (totalParkingTime != null) totalParkingTime + parkingTimeAfter else parkingTimeAfter.toLong()
                        }
                    }
                    return if (totalParkingTime != null) {
                        SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(totalParkingTime)
                    } else {
                        "-"
                    }
                }
                else -> return ""
            }

        }
    }


}
