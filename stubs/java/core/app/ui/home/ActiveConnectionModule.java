// Stand-in for the public transport SDK (not served by any registry): core.app.ui.home.ActiveConnectionModule, a home module with the trip under way.
package core.app.ui.home;

public interface ActiveConnectionModule {
    void loadActiveConnection();
}
