/*
 * Declares the two dashboard modes, a setter for receivers, and a check that accepts only those
 * two values.
 */
package dashboard;

public interface DashboardModeReceptor {
    int DASHBOARD_MODE_NORMAL = 1;
    int DASHBOARD_MODE_COMPACT = 2;

    void setDashboardMode(int newMode);

    class Helper {

        public static boolean isValidDashboardMode(int mode) {
            return mode == DASHBOARD_MODE_NORMAL || mode == DASHBOARD_MODE_COMPACT;
        }
    }
}
