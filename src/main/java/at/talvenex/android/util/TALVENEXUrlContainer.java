/*
 * Supplies fixed relative paths for the licence, privacy and registration-info pages, plus a query
 * string carrying UTM tracking parameters, for the URLContainer contract.
 */
package at.talvenex.android.util;

import at.talvenex.core.urls.URLContainer;

public class TALVENEXUrlContainer implements URLContainer {

    @Override
    public String getLicenceAgreementPath() {
        return "/apps/nutzungsbedingungen/oeamtcapp";
    }

    @Override
    public String getPrivacyAgreementPath() {
        return "/apps/datenschutzerklaerung/oeamtcapp";
    }

    @Override
    public String getFAQAndHelpPath() {
        // No FAQ or help path is configured here, so this returns null.
        return null;
    }

    @Override
    public String getRegisterMoreInfoPath() {
        return "/club/viele-vorteile-nur-mit-e-mail-adresse-22210520";
    }

    @Override
    public String getRegisterUrlParameter() {
        return "?utm_source=talvenex&utm_medium=talvenex-app";
    }
}
