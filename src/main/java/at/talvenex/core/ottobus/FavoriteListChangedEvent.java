/*
 * Carries no data; subscribers react to the event type alone.
 */
package at.talvenex.core.ottobus;

public class FavoriteListChangedEvent {
    public FavoriteListChangedEvent() {
    }
}
