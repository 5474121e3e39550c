/*
 * Stores the visibility of each widget by identifier in the injected DashboardPreferences and
 * notifies every registered listener after each write. Readers query the preferences directly
 * through isWidgetVisible.
 */
package dashboard.widget.settings;

import dashboard.DashboardComponentBuilder;
import dashboard.preferences.DashboardPreferences;
import dashboard.widget.settings.listener.WidgetVisibilityChangedListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Singleton class that gives access to settings for widgets
 */
public class WidgetSettings {

	private List<WidgetVisibilityChangedListener> listeners;

	@Inject
	DashboardPreferences mPreferences;

	private static WidgetSettings sInstanceHolder;

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static WidgetSettings getInstance() {
		if (sInstanceHolder == null) {
			sInstanceHolder = new WidgetSettings();
		}
		return sInstanceHolder;
	}

	protected WidgetSettings() {
		// mPreferences is filled by this injection, so the dashboard component must be available
		// before the first getInstance.
		DashboardComponentBuilder.getComponent()
														 .inject(this);
		listeners = new ArrayList<>();
	}

	public void setWidgetVisibility(String identifier, boolean visible) {
		mPreferences.setWidgetVisibility(identifier, visible);
		// Listeners are notified on every write, even when the value did not change. They are not
		// told which identifier changed, so they must read the state again themselves.
		for (WidgetVisibilityChangedListener listener : listeners) {
			listener.onWidgetVisibilityChanged();
		}
	}

	public boolean isWidgetVisible(String identifier) {
		return mPreferences.getWidgetVisibility(identifier);
	}

	public void registerListener(WidgetVisibilityChangedListener listener) {
		// Duplicates, judged by equals, are ignored, so a listener is notified once per write.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	public void unregisterListener(WidgetVisibilityChangedListener listener) {
		listeners.remove(listener);
	}

}
