/*
 * Adds four promotion event calls to AnalyticsHelper: load error, shown, clicked and closed by the
 * user.
 */
package at.talvenex.shared.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface PromotionAnalyticsHelper extends AnalyticsHelper {
    void trackEventPromotionLoadError();
    void trackEventPromotionShown();
    void trackEventPromotionClicked();
    void trackEventPromotionClosedByUser();
}
