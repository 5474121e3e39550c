package at.talvenex.baseshared.timedevent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The timed event controller is an encapsulating class for setting up intervals without having to deal with a handler object.
 */
public class TimedEventController {
    //Singleton implementation
    private static TimedEventController sInstanceHolder;
    //Registered Timed Events with Their handlers
    private Map<TimedEvent, Handler> mEventHandlerMap = new HashMap<>();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized TimedEventController getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new TimedEventController();
        }
        return sInstanceHolder;
    }

    /**
     * Schedules a new timed event. Clears previous events that were bound to the event.
     * @param event a {@link TimedEvent} object containing the trigger interval, repeat value and onEvent interface implementation.
     */
    public void scheduleTimedEvent(final @NonNull TimedEvent event) {
        if (event == null) {
            return;
        }

        // Cancels any earlier schedule of this same object first, so scheduling twice does not run
        // it twice. Events are matched by identity, since TimedEvent does not override equals.
        invalidateTimedEvent(event);
        // Main looper, so onEvent always runs on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        mEventHandlerMap.put(event, handler);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                event.getOnEvent().onEvent();
                // A repeat is posted only after onEvent returns, so the gap between runs is the
                // interval plus the run time.
                if (event.isRepeats()) handler.postDelayed(this, event.getInterval());
            }
        };
        handler.postDelayed(runnable, event.getInterval());
    }

    public void invalidateTimedEvent(@Nullable TimedEvent event) {
        if (event != null) {
            Handler runningHandler = mEventHandlerMap.get(event);
            // Clears everything pending on this event's own Handler, including a queued repeat.
            if (runningHandler != null) runningHandler.removeCallbacksAndMessages(null);
            mEventHandlerMap.remove(event);
        }
    }
}
