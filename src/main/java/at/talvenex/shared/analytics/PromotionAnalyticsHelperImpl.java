/*
 * Sends the four promotion events through the inherited trackEventWithCategory, each with value 0.
 * All of them use the dashboard category string resource. The load error uses its own action and
 * label resources. The shown, clicked and closed events share the promotion action and differ only
 * in a fixed label text. Strings are resolved through the inherited mContext, which must be set
 * before any of these methods runs.
 */
package at.talvenex.shared.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.shared.R;

public class PromotionAnalyticsHelperImpl extends AnalyticsHelperImpl implements PromotionAnalyticsHelper {

	@Override
	public void trackEventPromotionLoadError() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_dashboard_category),
								mContext.getResources().getString(R.string.loaderror_action),
								mContext.getResources().getString(R.string.promotion_load_error_label),
								0);
	}

	@Override
	public void trackEventPromotionShown() {
		// Shown, clicked and closed are told apart only by this literal label; the category and
		// action are the same for all three.
		trackEventWithCategory(mContext.getResources().getString(R.string.page_dashboard_category),
								mContext.getResources().getString(R.string.promotion_action),
								"Angezeigt",
								0);
	}

	@Override
	public void trackEventPromotionClicked() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_dashboard_category),
								mContext.getResources().getString(R.string.promotion_action),
								"Angeklickt",
								0);
	}

	@Override
	public void trackEventPromotionClosedByUser() {
		trackEventWithCategory(mContext.getResources().getString(R.string.page_dashboard_category),
								mContext.getResources().getString(R.string.promotion_action),
								"Ausgeblendet",
								0);
	}
}
