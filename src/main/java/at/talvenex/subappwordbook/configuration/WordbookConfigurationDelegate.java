package at.talvenex.subappwordbook.configuration;

import java.io.Serializable;
import java.util.List;

/**
 * Configures one wordbook section: the tag that picks its categories and stores its selected
 * language, the language codes offered (null for all) and the toolbar buttons shown. Travels in
 * fragment arguments, so implementations must be serializable.
 */
public interface WordbookConfigurationDelegate extends Serializable {
    String getTag();

    List<String> getLanguages();

    boolean showDownloadButton();

    boolean showOpenSettingsButton();
}
