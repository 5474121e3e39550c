/*
 * Keeps two kinds of wordbook state in the shared preferences inherited from Preferences. One is a
 * selected language code per section, stored under the prefix plus the section name. The other is
 * the map of running downloads, stored as a single Gson JSON string.
 */
package at.talvenex.subappwordbook.preferences;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class WordbookPreferences extends Preferences
{
	private static final String sSelectedWordbookLanguageKeyPrefix = "sSelectedWordbookLanguageKey_";
	private static final String sWordbookDownloadsKey = "sWordbookDownloadsKey";


	public WordbookPreferences( Context context, DataPersistanceHelper dataPersistanceHelper )
	{
		super( context, dataPersistanceHelper );
	}


	/**
	 * One selected language code per wordbook section (configuration tag).
	 */
	public void setSelectedWordbookLanguage( String languageCode, String section )
	{
		// For a section named travel the key becomes sSelectedWordbookLanguageKey_travel. apply
		// updates memory at once and writes to disk asynchronously.
		mSharedPreferences.edit().putString( sSelectedWordbookLanguageKeyPrefix + section, languageCode ).apply();
	}


	public String getSelectedWordbookLanguage( String section )
	{
		// Null when nothing was ever stored for that section.
		return mSharedPreferences.getString( sSelectedWordbookLanguageKeyPrefix + section, null );
	}


	/**
	 * Running audio downloads: language id to DownloadManager id.
	 */
	public void setWordbookDownloads( Map<String, Long> downloads )
	{
		mSharedPreferences.edit().putString( sWordbookDownloadsKey, new Gson().toJson( downloads ) ).apply();
	}


	public Map<String, Long> getWordbookDownloads()
	{
		String json = mSharedPreferences.getString( sWordbookDownloadsKey, null );
		// An absent key gives null rather than an empty map, so callers have to check for null
		// before iterating.
		if ( json == null )
		{
			return null;
		}
		return new Gson().fromJson( json, new TypeToken<Map<String, Long>>() {}.getType() );
	}
}
