// Stand-in for the public transport SDK (not served by any registry): shared.app.data.offline.OfflineSearch (whether offline timetable data is installed).
package shared.app.data.offline;

public final class OfflineSearch {
    public static boolean available = false;

    private OfflineSearch() {
    }
}
