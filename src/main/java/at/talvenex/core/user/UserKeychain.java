package at.talvenex.core.user;

/**
 * Keychain for storing user related information like ssoid or (encrypted) password in the device's
 * configuration.
 */
interface UserKeychain {

    /**
     * Returns the stored ssoid for the given username or null if no ssoid is stored.
     *
     * @param username the username for which to return the ssoid
     * @return the ssoid of the given username or null
     */
    String getSsoId(String username);

    void setSsoId(String ssoId, String username);

    void deleteSsoId(String username);

    /**
     * Returns the stored password for the given username or null if no password is stored.
     *
     * @param username the username for which to return the password
     * @return the password of the given username or null
     */
    String getPassword(String username);

    void setPassword(String password, String username);

    void deletePassword(String username);

    void deleteAllCredentials(String username);

    /**
     * Returns the last user which successfully logged in.
     *
     * @return the username of the last user which successfully logged in.
     */
    String getLastValidUsername();

    void setLastValidUsername(String username);

    void deleteLastValidUsername();
}
