/*
 * Event carrying a fragment tag that is fixed at construction.
 */
package at.talvenex.core.ottobus;

public class OnMemoryWarningEvent {

    public final String mCurrentFragmentTag;

    public OnMemoryWarningEvent(String currentFragmentTag) {
        mCurrentFragmentTag = currentFragmentTag;
    }
}
