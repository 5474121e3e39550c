/*
 * Holds the settings for one scheduled callback: the delay a scheduler waits before running it,
 * whether it runs again after each run, and the action to invoke. All three can be changed after
 * construction.
 */
package at.talvenex.baseshared.timedevent;

/**
 * Equals and hashCode are not overridden, so a map keyed on events treats two events with equal
 * settings as different entries.
 */
public class TimedEvent {
    private boolean repeats;
    private long interval;
    private OnEvent onEvent;

    public TimedEvent(long interval, boolean repeats, OnEvent onEvent) {
        this.interval = interval;
        this.repeats = repeats;
        this.onEvent = onEvent;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isRepeats() {
        return repeats;
    }

    public void setRepeats(boolean repeats) {
        this.repeats = repeats;
    }

    public OnEvent getOnEvent() {
        return onEvent;
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    public interface OnEvent {
        /**
         * Implement any actions that should be triggered on a scheduled event time.
         */
        void onEvent();
    }
}
