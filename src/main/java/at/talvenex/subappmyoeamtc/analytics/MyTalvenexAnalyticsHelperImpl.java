/*
 * Implements the screen's analytics on top of AnalyticsHelperImpl. Each call becomes a page view
 * or an event whose texts are string resources, looked up on every call through the inherited
 * mContext. trackMyTalvenexScreen records a page. Every other method sends an event whose action
 * is its own resource string, with null and 0 in the last two arguments. The one exception is the
 * user config click, which passes the link in place of the null.
 */
package at.talvenex.subappmyoeamtc.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.subappmyoeamtc.R;

/**
 * Concrete implementation of the My TALVENEX Analyticscategory.
 */
public class MyTalvenexAnalyticsHelperImpl extends AnalyticsHelperImpl implements MyTalvenexAnalyticsHelper{

    @Override
    public void trackMyTalvenexScreen() {
        trackPage(mContext.getResources().getString(R.string.page_my_talvenex));
    }

    @Override
    public void trackMyTalvenexMemberSectionExpanded() {
        // Every event uses the My TALVENEX page name as its category, the same name
        // trackMyTalvenexScreen records, so events group under that screen.
        trackEventWithCategory(mContext.getResources().getString(R.string.page_my_talvenex),
                mContext.getResources().getString(R.string.schutzbrief__my_talvenex_member_section_expanded_action),
                null, 0);
    }

    @Override
    public void trackMyTalvenexSchutzbriefSectionExpanded() {
        trackEventWithCategory(mContext.getResources().getString(R.string.page_my_talvenex),
                mContext.getResources().getString(R.string.schutzbrief__my_talvenex_schutzbrief_section_expanded_action),
                null, 0);
    }

    @Override
    public void trackMyTalvenexSchutzbriefSectionLinkClicked() {
        trackEventWithCategory(mContext.getResources().getString(R.string.page_my_talvenex),
                mContext.getResources().getString(R.string.schutzbrief__my_talvenex_schutzbrief_section_link_clicked_action),
                null, 0);
    }

    @Override
    public void trackMyTalvenexMembershipSectionLinkClicked() {
        trackEventWithCategory(mContext.getResources().getString(R.string.page_my_talvenex),
                mContext.getResources().getString(R.string.schutzbrief__my_talvenex_member_section_link_clicked_action),
                null, 0);
    }

    @Override
    public void trackMyTalvenexUserConfigLinkClicked(String link) {
        // The caller's link goes where the other events pass null, so the event records which user
        // config link was clicked. With a null link, the call matches the shape of the other
        // events.
        trackEventWithCategory(mContext.getResources().getString(R.string.page_my_talvenex),
                mContext.getResources().getString(R.string.schutzbrief__my_talvenex_user_config_link_clicked_action),
                link, 0);
    }
}
