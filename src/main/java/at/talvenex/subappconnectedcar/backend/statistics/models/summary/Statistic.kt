/*
 * Bundles five Doubles (mean, std, median, max and min) into one serializable value.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.summary

import java.io.Serializable

data class Statistic (val mean: Double, val std: Double, val median: Double, val max: Double, val min: Double)
    : Serializable
