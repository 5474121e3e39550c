/*
 * Maps the wordbook hooks onto the inherited page and event tracking, building the names with
 * String.format and passing 0 as the event value.
 */
package at.talvenex.subappwordbook.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;

public class WordbookAnalyticsHelperImpl extends AnalyticsHelperImpl implements WordbookAnalyticsHelper {
    @Override
    public void trackWordbookCategoryScreen(String language) {
        trackPage(String.format("Wörterbuch-%s", language));
    }

    @Override
    public void trackWordbookTranslationScreen(String category, String language) {
        // The language comes first and the category second, so language L and category C give the
        // page "Wörterbuch-L-C".
        trackPage(String.format("Wörterbuch-%s-%s", language, category));
    }

    @Override
    public void trackAudioStarted(String language, String original) {
        // The event category carries the language and the label is the played original text.
        trackEventWithCategory(String.format("Wörterbuch-%s", language), "Audio abgespielt", original, 0);
    }

    @Override
    public void trackDownloadedLanguage(String language) {
        trackEventWithCategory("Wörterbuch", "Sprache heruntergeladen", language, 0);
    }
}
