package at.talvenex.android.onboarding.helper

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimerController(
    val repeatIntervalMillis: Long = 10000L, // Timer interval for repeat
    private val onFinish: () -> Unit = {}, // Callback for when the timer finishes
    private val onTick: (Long) -> Unit = {}, // Callback for each second tick
    private val shouldRepeat: Boolean = true // Indicates whether the timer should repeat
) {
    private var timerJob: Job? = null
    private var remainingTime by mutableStateOf(repeatIntervalMillis)
    private var isRunning by mutableStateOf(false)

    fun start() {
        isRunning = true
        startTimerCoroutine()
    }

    fun stop() {
        isRunning = false
        // Cancellation ends the loop at the next delay, so onFinish is skipped.
        timerJob?.cancel()
    }

    // Does not cancel the job; a running countdown continues from the new value.
    fun reset() {
        remainingTime = repeatIntervalMillis
    }

    private fun startTimerCoroutine() {
        timerJob = CoroutineScope(Dispatchers.Default).launch {
            while (isRunning) {
                // Count down in one-second steps until the interval is used up
                while (remainingTime > 0) {
                    delay(1000) // One second
                    // An interval that is not a whole number of seconds overshoots below zero;
                    // 2500 ms ticks 1, 0, 0.
                    remainingTime -= 1000 // Decrease remaining time by one second

                    // Call onTick callback on the main thread
                    withContext(Dispatchers.Main) {
                        // Integer division, so a 10000 ms interval reports 9, 8, … 0.
                        onTick(remainingTime / 1000) // Provide seconds to the callback
                    }
                }

                // Check if the timer should repeat or finish
                if (isRunning && shouldRepeat) {
                    remainingTime = repeatIntervalMillis // Reset the timer
                } else {
                    break // Exit loop if not repeating or timer is stopped
                }
            }

            // If not repeating and timer is done, call onFinish callback once
            if (isRunning) {
                // onFinish runs on Dispatchers.Default, unlike onTick, so it must not touch UI
                // directly.
                onFinish()
            }
        }
    }
}
