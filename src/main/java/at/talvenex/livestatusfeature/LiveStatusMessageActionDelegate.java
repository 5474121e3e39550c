/*
 * Callbacks a live status message view raises for user actions: answer, cancel, wordbook, service
 * category, location and in-app link taps.
 */
package at.talvenex.livestatusfeature;

import android.net.Uri;

public interface LiveStatusMessageActionDelegate {

    void onAnswerButtonClicked(String id, String body, String info);

    void onCancelButtonClicked();

    void onOpenWordbookClicked();

    void onOpenServiceDescriptionCategoryClicked(String category);

    void onLocationClicked(Double latitude, Double longitude);

    void onInAppLinkClicked(Uri uri);
}
