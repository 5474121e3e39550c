package at.talvenex.poi.updateeventtimer;

import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Allows labels to be registered with update intervals and updates them at the correct times.
 * Update times: the times when updates should be executed, as defined by the respective intervals.
 * Default update interval: the smallest granularity of seconds a time event is set on, default is 1000 (ms).
 * Coalesce update time span: if any update event should be executed, all update events that should be executed in the given time span after this update event should be executed as well.
 */
public class POIUpdateEventTimer {
	/**
	 * Long.MAX_VALUE means no label is due, so onEvent skips the scan.
	 */
	private long mNearestUpdateTimeStamp;
	private long mCoalesceUpdateTimeSpan;
	private OnUpdateEvent mOnUpdateEvent;
	private HashMap<String, Long> mScheduledUpdateTimestamps;
	private HashMap<String, Long> mLabelIntervals;
	private TimedEvent mUpdateEvent;
	private List<String> mLabelsToExecute;
	
	public POIUpdateEventTimer(OnUpdateEvent onUpdateEvent) {
		mOnUpdateEvent = onUpdateEvent;
		mNearestUpdateTimeStamp = Long.MAX_VALUE;
		mScheduledUpdateTimestamps = new HashMap<String, Long>();
		mLabelIntervals = new HashMap<String, Long>();
		mLabelsToExecute = new ArrayList<String>();
		// Ticks use the 1000 ms default update interval, so a label runs up to about a second
		// after its due time unless coalescing pulls it earlier.
		mUpdateEvent = new TimedEvent(1000L, true, new UpdateEvent(this));
		
		scheduleTimer();
	}

	public interface OnUpdateEvent {
		public void update(List<String> labelsToExecute);
	}
	
	public void setCoalesceUpdateTimeSpan(long coalesceUpdateTimeSpan) {
		mCoalesceUpdateTimeSpan = coalesceUpdateTimeSpan;
	}
	
	/**
	 * Re-registering a label replaces its interval and restarts it; the first update is one
	 * interval from now.
	 */
	public void registerLabel(String label, long updateInterval) {
		mLabelIntervals.put(label, updateInterval);
		long nextUpdateTimeStamp = new Date().getTime() + updateInterval;
		if (nextUpdateTimeStamp < mNearestUpdateTimeStamp)
			mNearestUpdateTimeStamp = nextUpdateTimeStamp;
		mScheduledUpdateTimestamps.put(label, nextUpdateTimeStamp);
	}
	
	public void stopExecuting() {
		TimedEventController.getInstance().invalidateTimedEvent(mUpdateEvent);
	}
	
	public void resumeExecuting() {
		TimedEventController.getInstance().scheduleTimedEvent(mUpdateEvent);
	}
	
	private void scheduleTimer() {
		TimedEventController.getInstance().scheduleTimedEvent(mUpdateEvent);
	}
	
	private synchronized void calculateNearestUpdateTimestamp() {
		mNearestUpdateTimeStamp = Long.MAX_VALUE;
		for (long timestamp : mScheduledUpdateTimestamps.values())
			if (timestamp < mNearestUpdateTimeStamp)
				mNearestUpdateTimeStamp = timestamp;
	}
	
	/**
	 * Holds the timer weakly so the scheduled event does not keep it alive; once it is collected,
	 * ticks do nothing.
	 */
	private static class UpdateEvent implements TimedEvent.OnEvent {
		WeakReference<POIUpdateEventTimer> mUpdateEventTimerWeakReference;
		
		public UpdateEvent(POIUpdateEventTimer updateEventTimer) {
			mUpdateEventTimerWeakReference = new WeakReference<POIUpdateEventTimer>(updateEventTimer);
		}
		
		@Override
		public void onEvent() {
			POIUpdateEventTimer updateEventTimer = mUpdateEventTimerWeakReference.get();
			if (updateEventTimer != null) {
				long currentTimeStamp = new Date().getTime();
				// Labels are scanned only when the earliest scheduled time has passed.
				if (updateEventTimer.mNearestUpdateTimeStamp <= currentTimeStamp) {
					// Coalescing example: label due at 10000, now 9500, span 600; 9500 + 600 =
					// 10100 >= 10000, so it runs early with the others.
					for (String label : updateEventTimer.mScheduledUpdateTimestamps.keySet())
						if (updateEventTimer.mScheduledUpdateTimestamps.get(label) <= currentTimeStamp + updateEventTimer.mCoalesceUpdateTimeSpan)
							updateEventTimer.mLabelsToExecute.add(label);
				}
				
				// Passes a copy because the list is cleared at the end of this tick.
				if (updateEventTimer.mLabelsToExecute.size() > 0 && updateEventTimer.mOnUpdateEvent != null)
					updateEventTimer.mOnUpdateEvent.update(new ArrayList<String>(updateEventTimer.mLabelsToExecute));

				// Runs after the callback, so labels registered from inside update keep their own
				// schedule unless they were already selected.
				for (String label : updateEventTimer.mLabelsToExecute) {
					long updateTime = updateEventTimer.mScheduledUpdateTimestamps.get(label);
					long interval = updateEventTimer.mLabelIntervals.get(label);
					// Always advances at least one interval, then skips missed slots instead of
					// replaying them. Example: due 10000, interval 3000, now 17000 gives 13000,
					// 16000, then 19000. Intervals must be positive, or the time never passes now.
					do {
						updateTime += interval;
						interval = updateEventTimer.mLabelIntervals.get(label);
					} while (updateTime <= currentTimeStamp);
					updateEventTimer.mScheduledUpdateTimestamps.put(label, updateTime);
				}
					
				//calculate the nearest update time stamp
				updateEventTimer.calculateNearestUpdateTimestamp();
				
				// Cleared last, after rescheduling has read the selected labels.
				updateEventTimer.mLabelsToExecute.clear();
			}
		}
	}
}
