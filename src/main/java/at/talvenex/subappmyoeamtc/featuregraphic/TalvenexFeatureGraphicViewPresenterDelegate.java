package at.talvenex.subappmyoeamtc.featuregraphic;

import android.widget.ImageButton;

/**
 * Presenter side of TalvenexFeatureGraphicView. takeView and dropView follow the view's attach to
 * and detach from the window.
 */
public interface TalvenexFeatureGraphicViewPresenterDelegate {
    void takeView(TalvenexFeatureGraphicView view);
    void dropView(TalvenexFeatureGraphicView view);
    void onUserIconClicked();
    void onClubcardClicked(ImageButton clubcardIcon);
    void onEnterLogindataClicked();
    void onBecomeMemberClicked();
}
