/*
 * Lazily creates one shared ResetManager on the first getInstance call; the method is synchronized
 * so concurrent first calls cannot create two instances.
 */
package at.talvenex.core;

public class ResetManager {

    private static ResetManager sInstanceHolder;

    public synchronized static ResetManager getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new ResetManager();
        }
        return sInstanceHolder;
    }

    public void resetAll(){
    }

    public void resetUser(){
    }

    public void resetUrlsEnvironment(){
    }

    public void resetAllExceptUser() {
    }
}
