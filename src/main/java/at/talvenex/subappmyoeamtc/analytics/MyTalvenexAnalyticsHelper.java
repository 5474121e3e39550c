/*
 * Declares the analytics calls for one screen: a page view, two section expansions and three link
 * clicks. Only the user config click takes an argument, which is the clicked link.
 */
package at.talvenex.subappmyoeamtc.analytics;

/**
 * Interface for the My TALVENEX Analyticscategory.
 */
public interface MyTalvenexAnalyticsHelper {

    void trackMyTalvenexScreen();
    void trackMyTalvenexMemberSectionExpanded();
    void trackMyTalvenexSchutzbriefSectionExpanded();
    void trackMyTalvenexSchutzbriefSectionLinkClicked();
    void trackMyTalvenexMembershipSectionLinkClicked();
    void trackMyTalvenexUserConfigLinkClicked(String link);
}
