package at.talvenex.core.user;

import android.content.Context;

import at.talvenex.core.R;

import pepper.android.content.SharedPreferences;
import pepper.android.util.Obfuscation;

class UserKeychainImpl implements UserKeychain {

    private static UserKeychain sInstanceHolder;

    private Context mContext;
    private SharedPreferences mPrefs;
    private Obfuscation mObfuscator;

    private String mSharedPrefKeyLastUsernamePrefix;
    private String mSharedPrefKeyPasswordPrefix;
    private String mSharedPrefKeySsoIdPrefix;

    /**
     * Creates a new instance of this keychain or, if an instance already exists, returns this instance. If no
     * instance exists, the passed in context is used to get the application's context.
     *
     * @param context the Context used to get the application's context or the current context to access the application
     *                preferences
     * @return an instance of this keychain
     */
    public static synchronized UserKeychain getInstance(Context context) {
        // Synchronized so only one instance is built; later calls ignore their context argument.
        if (sInstanceHolder == null) {
            sInstanceHolder = new UserKeychainImpl(context.getApplicationContext());
        }
        return sInstanceHolder;
    }

    private UserKeychainImpl() {
    }

    private UserKeychainImpl(Context context) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mPrefs = SharedPreferences.getApplicationPreferences(mContext);
        mObfuscator = new Obfuscation(context);

        mSharedPrefKeyLastUsernamePrefix = mContext.getString(R.string.settings__username_key);
        mSharedPrefKeyPasswordPrefix = mContext.getString(R.string.settings__password_key);
        mSharedPrefKeySsoIdPrefix = mContext.getString(R.string.settings__ssoid_key);
    }

    @Override
    public String getSsoId(String username) {
        return getStoredValue(username, mSharedPrefKeySsoIdPrefix);
    }

    @Override
    public void setSsoId(String ssoId, String username) {
        setValue(username, ssoId, mSharedPrefKeySsoIdPrefix);
    }

    @Override
    public void deleteSsoId(String username) {
        deleteValue(username, mSharedPrefKeySsoIdPrefix);
    }

    @Override
    public String getPassword(String username) {
        return getStoredValue(username, mSharedPrefKeyPasswordPrefix);
    }

    @Override
    public void setPassword(String password, String username) {
        setValue(username, password, mSharedPrefKeyPasswordPrefix);
    }

    @Override
    public void deletePassword(String username) {
        deleteValue(username, mSharedPrefKeyPasswordPrefix);
    }

    @Override
    public void deleteAllCredentials(String username) {
        deletePassword(username);
        deleteSsoId(username);
    }

    @Override
    public String getLastValidUsername() {
        String username = null;
        // Returns null when the key is missing or holds null; otherwise the stored value is
        // decrypted before it is returned.
        if (mPrefs.contains(mSharedPrefKeyLastUsernamePrefix)) {
            String encryptedUsername = mPrefs.getString(
                    mSharedPrefKeyLastUsernamePrefix, null);
            if (encryptedUsername != null) {
                username = decrypt(encryptedUsername);
            }
        }

        return username;
    }

    @Override
    public void setLastValidUsername(String username) {
        String encryptedUsername = encrypt(username);
        // commit() writes synchronously and blocks until the preferences are saved.
        mPrefs.edit().putString(mSharedPrefKeyLastUsernamePrefix, encryptedUsername).commit();
    }

    @Override
    public void deleteLastValidUsername() {
        mPrefs.edit().remove(mSharedPrefKeyLastUsernamePrefix).commit();
    }

    /**
     * Returns null unless both a last valid username and the prefixed per-user entry exist. As a
     * result, deleting the last valid username hides every stored SSO id and password, even though
     * their entries stay in preferences.
     */
    private String getStoredValue(String username, String prefix) {
        String value = null;
        String encryptedUsername = encrypt(username);
        if (mPrefs.contains(mSharedPrefKeyLastUsernamePrefix)
                && mPrefs.contains(prefix + encryptedUsername)) {
            String encryptedValue = mPrefs.getString(prefix + encryptedUsername, null);
            if (encryptedValue != null) {
                value = decrypt(encryptedValue);
            }
        }

        return value;
    }

    /**
     * The key is the prefix followed by the encrypted username, for example the password prefix
     * plus encryptString("user1"); the value is encrypted the same way.
     */
    private void setValue(String username, String value, String prefix) {
        String encryptedUsername = encrypt(username);
        String encryptedValue = encrypt(value);
        mPrefs.edit().putString(prefix + encryptedUsername, encryptedValue).commit();
    }

    private void deleteValue(String username, String prefix) {
        String encryptedUsername = encrypt(username);
        // Removes only the key for this prefix; deleteAllCredentials calls the delete methods once
        // for the password prefix and once for the SSO id prefix.
        mPrefs.edit().remove(prefix + encryptedUsername).commit();
    }

    private String encrypt(String string) {
        return mObfuscator.encryptString(string);
    }

    private String decrypt(String string) {
        return mObfuscator.decryptString(string);
    }
}
