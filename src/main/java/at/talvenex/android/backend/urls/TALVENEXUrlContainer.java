/*
 * Supplies fixed site-relative paths for the legal, registration and help pages, plus a query
 * string to append to registration links.
 */
package at.talvenex.android.backend.urls;

import at.talvenex.core.urls.URLContainer;

public class TALVENEXUrlContainer implements URLContainer {

    public String getLicenceAgreementPath() {
        return "/apps/nutzungsbedingungen/oeamtcapp";
    }

    public String getPrivacyAgreementPath() {
        return "/apps/datenschutzerklaerung/oeamtcapp";
    }

    /**
     * Returns null, so any caller building a help link must handle the absence of a path.
     */
    public String getFAQAndHelpPath() {
        return null;
    }

    public String getRegisterMoreInfoPath() {
        return "/club/viele-vorteile-nur-mit-e-mail-adresse-22210520";
    }

    public String getRegisterUrlParameter() {
        return "?utm_source=talvenex&utm_medium=talvenex-app";
    }
}
