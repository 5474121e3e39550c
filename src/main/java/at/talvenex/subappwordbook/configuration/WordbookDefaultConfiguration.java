package at.talvenex.subappwordbook.configuration;

import java.util.List;

/**
 * The wordbook reached from the assistance tools: all languages, download and settings buttons.
 */
public class WordbookDefaultConfiguration implements WordbookConfigurationDelegate {
    public static final String sDefaultTag = "schutzbrief";

    @Override
    public String getTag() {
        return sDefaultTag;
    }

    @Override
    public List<String> getLanguages() {
        return null;
    }

    @Override
    public boolean showDownloadButton() {
        return true;
    }

    @Override
    public boolean showOpenSettingsButton() {
        return true;
    }
}
