package at.talvenex.subappwordbook.analytics;

/**
 * Analytics hooks for the wordbook screens, keyed by language title.
 */
public interface WordbookAnalyticsHelper {
    void trackWordbookCategoryScreen(String language);

    void trackWordbookTranslationScreen(String category, String language);

    void trackAudioStarted(String language, String original);

    void trackDownloadedLanguage(String language);
}
