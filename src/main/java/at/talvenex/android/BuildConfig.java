package at.talvenex.android;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "at.talvenex.android";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 613000007;
	public static final String VERSION_NAME = "6.13.0";
	public static final String TELEDOC_PROD_ENVIRONMENT_API_KEY = "YOUR_TELEDOC_PROD_API_KEY";
	public static final String TELEDOC_STAGING_ENVIRONMENT_API_KEY = "YOUR_TELEDOC_STAGING_API_KEY";
	public static final String GOOGLE_PLACES_DEBUG_ENVIRONMENT_API_KEY = "YOUR_GOOGLE_PLACES_DEBUG_API_KEY";
	public static final String GOOGLE_PLACES_PROD_ENVIRONMENT_API_KEY = "YOUR_GOOGLE_PLACES_PROD_API_KEY";
}
