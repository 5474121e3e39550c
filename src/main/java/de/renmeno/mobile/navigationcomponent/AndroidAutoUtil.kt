package de.renmeno.mobile.navigationcomponent

import android.content.Context
import androidx.car.app.model.DateTimeWithZone
import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.car.app.navigation.model.Trip
import com.mapbox.services.android.navigation.ui.v5.instruction.InstructionController
import com.mapbox.services.android.navigation.ui.v5.summary.SummaryController
import java.text.NumberFormat
import java.util.TimeZone

/**
 * Builds the Android Auto navigation models from the guidance controllers' state.
 */
internal object AndroidAutoUtil {

    /** Metres below 1 km, else kilometres (one decimal below 10 km). */
    private fun makeDistance(meters: Double): Distance = when {
        meters < 1000 -> Distance.create(meters.coerceAtLeast(0.0), Distance.UNIT_METERS)
        meters < 10000 -> Distance.create(meters / 1000, Distance.UNIT_KILOMETERS_P1)
        else -> Distance.create(meters / 1000, Distance.UNIT_KILOMETERS)
    }

    private fun makeStep(instructionController: InstructionController): Step? {
        val step = instructionController.currentStep ?: return null
        return Step.Builder(step.name() ?: "")
            .setManeuver(Maneuver.Builder(Maneuver.TYPE_STRAIGHT).build())
            .build()
    }

    /** The next step and the distance to it; loading while there is no step. */
    fun makeRoutingInfo(instructionController: InstructionController, numberFormat: NumberFormat, context: Context): RoutingInfo {
        val step = makeStep(instructionController)
            ?: return RoutingInfo.Builder().setLoading(true).build()
        return RoutingInfo.Builder()
            .setCurrentStep(step, makeDistance(instructionController.stepDistanceRemaining))
            .build()
    }

    /** Remaining distance and time, and the arrival time from now. */
    fun makeTravelEstimate(summaryController: SummaryController, numberFormat: NumberFormat): TravelEstimate {
        val remainingSeconds = summaryController.durationRemaining.toLong().coerceAtLeast(0)
        val arrival = DateTimeWithZone.create(System.currentTimeMillis() + remainingSeconds * 1000, TimeZone.getDefault())
        return TravelEstimate.Builder(makeDistance(summaryController.distanceRemaining), arrival)
            .setRemainingTimeSeconds(remainingSeconds)
            .build()
    }

    /** The trip: the next step with its estimate; loading while there is no step. */
    fun makeTrip(
        instructionController: InstructionController,
        summaryController: SummaryController,
        numberFormat: NumberFormat,
        context: Context
    ): Trip {
        val step = makeStep(instructionController) ?: return Trip.Builder().setLoading(true).build()
        return Trip.Builder()
            .addStep(step, makeTravelEstimate(summaryController, numberFormat))
            .build()
    }
}
