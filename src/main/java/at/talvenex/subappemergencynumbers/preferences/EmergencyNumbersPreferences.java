/*
 * Keeps two string settings in the inherited mSharedPreferences: the ETag of the emergency number
 * data and the id of the selected emergency country contact. Each setter writes its value under a
 * fixed key with apply(). Each getter returns that value, or null if nothing has been stored under
 * the key.
 */
package at.talvenex.subappemergencynumbers.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

public class EmergencyNumbersPreferences extends Preferences
{
	private static final String sEmergencyNumberETagKey = "sEmergencyNumberETagKey";
	private static final String sEmergencyCountryContactKey = "sEmergencyCountryContactKey";


	public EmergencyNumbersPreferences( Context context, DataPersistanceHelper dataPersistanceHelper )
	{
		super( context, dataPersistanceHelper );
	}


	public void setEmergencyNumberETag( String etag )
	{
		mSharedPreferences.edit().putString( sEmergencyNumberETagKey, etag ).apply();
	}


	public String getEmergencyNumberETag()
	{
		return mSharedPreferences.getString( sEmergencyNumberETagKey, null );
	}


	public void setSelectedEmergencyCountryContact( String countryId )
	{
		mSharedPreferences.edit().putString( sEmergencyCountryContactKey, countryId ).apply();
	}


	public String getSelectedEmergencyCountryContact()
	{
		return mSharedPreferences.getString( sEmergencyCountryContactKey, null );
	}
}
