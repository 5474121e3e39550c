/*
 * Keeps the root screen's settings containers keyed by their identifier. A LinkedHashMap makes
 * iteration follow insertion order. Adding a container whose identifier is already present
 * replaces the old entry but keeps its original position.
 */
package at.talvenex.settings.root;

import at.talvenex.settings.manager.settingsitem.SettingsContainer;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SettingsRootDataSource
{
	public static final String sLegalsContainerIdentifier = "sLegalsContainerIdentifier";
	public static final String sAccountSettingsContainerIdentifier = "sAccountSettingsContainerIdentifier";
	public static final String sMoreSettingsContainerIdentifier = "sMoreSettingsContainerIdentifier";
	public static final String sAppVersionContainerIdentifier = "sAppVersionContainerIdentifier";

	/**
	 * Declared as HashMap but always holds the LinkedHashMap made in the constructor, so order is
	 * preserved.
	 */
	private HashMap<String, SettingsContainer> mSettingsContainers;


	public SettingsRootDataSource()
	{
		mSettingsContainers = new LinkedHashMap<>();
	}


	public void addContainer(SettingsContainer settingsContainer)
	{
		// A null container or a container with a null identifier is silently ignored.
		if (settingsContainer != null && settingsContainer.getIdentifier() != null)
		{
			mSettingsContainers.put(settingsContainer.getIdentifier(), settingsContainer);
		}
	}


	public void removeContainer(String settingsContainerItemIdentifier)
	{
		if (settingsContainerItemIdentifier == null)
		{
			return;
		}
		// Removing an identifier that is not present changes nothing.
		mSettingsContainers.remove(settingsContainerItemIdentifier);
	}


	public SettingsContainer getContainer(String settingsContainerItemIdentifier)
	{
		// Returns null for an unknown or null identifier, since no null key is ever stored.
		return mSettingsContainers.get(settingsContainerItemIdentifier);
	}


	public void removeAllContainers()
	{
		mSettingsContainers.clear();
	}


	public HashMap<String, SettingsContainer> getSettingsContainers()
	{
		// Returns the live map itself, so changes made by callers change this data source.
		return mSettingsContainers;
	}
}
