/*
 * Dagger module that holds the shared objects of the assistance feature, passed in through the
 * constructor, and returns each one from a provide method. Every provide method returns its stored
 * field unchanged, so each request gets the same object the caller passed in; nothing is created
 * or copied here. The generated provide factories, such as
 * AssistanceModule_ProvideClientInfoFactory, throw when the matching method returns null. So a
 * null stored here shows up when that binding is first looked up, not when the module is built.
 */
package at.talvenex.baseassistance;

import android.content.Context;

import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import com.google.gson.Gson;
import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.Provides;

@dagger.Module
public class AssistanceModule
{

	private Context mApplicationContext;
	private SharedNavigationController mNavigationController;
	private ActionBarProvider mActionBarProvider;
	private ClientInfo mClientInfo;
	private Gson mGson;
	private AssistancePreferences mPreferences;
	private DataPersistanceHelper mDataPersistanceHelper;
	private SharedPermissionController mPermissionController;
	private AssistanceEngine mAssistanceEngine;
	private CoreActivityProvider mActivityProvider;
	private ClientIntentFilter mClientIntentFilter;
	private AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator;

	/**
	 * Each argument has its own type, so passing them in the wrong order fails to compile. Nothing
	 * is checked for null here; a null only causes an error when the matching provider is first
	 * asked for it.
	 */
	public AssistanceModule(Context applicationContext,
							ClientIntentFilter clientIntentFilter,
							SharedNavigationController navigationController,
							ActionBarProvider actionBarProvider,
							ClientInfo clientInfo,
							Gson gson,
							AssistancePreferences preferences,
							DataPersistanceHelper dataPersistanceHelper,
							SharedPermissionController permissionController,
							CoreActivityProvider avtivityProvider,
							AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator)
	{
		mApplicationContext = applicationContext;
		mClientIntentFilter = clientIntentFilter;
		mNavigationController = navigationController;
		mActionBarProvider = actionBarProvider;
		mClientInfo = clientInfo;
		mGson = gson;
		mPreferences = preferences;
		mDataPersistanceHelper = dataPersistanceHelper;
		mPermissionController = permissionController;
		mActivityProvider = avtivityProvider;
		this.assistanceAccessibilityFocusNavigator = assistanceAccessibilityFocusNavigator;
	}

	/**
	 * The provide methods are package-private. The generated factories in this package call them
	 * directly, so they must stay in this package or be made more visible.
	 */
	@Provides
	Context provideApplicationContext()
	{
		return mApplicationContext;
	}

	@Provides
	SharedNavigationController provideNavigationController()
	{
		return mNavigationController;
	}

	@Provides
	ActionBarProvider provideActionBarProvider()
	{
		return mActionBarProvider;
	}

	@Provides
	ClientInfo provideClientInfo()
	{
		return mClientInfo;
	}

	@Provides
	Gson provideGson()
	{
		return mGson;
	}

	@Provides
	AssistancePreferences provideAssistancePreferences()
	{
		return mPreferences;
	}

	@Provides
	DataPersistanceHelper provideDataPersistanceHelper()
	{
		return mDataPersistanceHelper;
	}

	@Provides
	SharedPermissionController provideSharedPermissionController()
	{
		return mPermissionController;
	}

	@Provides
	AssistanceEngine provideAssistanceEngine()
	{
		return mAssistanceEngine;
	}

	@Provides
	CoreActivityProvider provideActivityProvider()
	{
		return mActivityProvider;
	}

	@Provides
	ClientIntentFilter provideClientIntentFilter()
	{
		return mClientIntentFilter;
	}

	@Provides
	AssistanceAccessibilityFocusNavigator provideAssistanceAccessibilityFocusNavigator() {
		return assistanceAccessibilityFocusNavigator;
	}
}
