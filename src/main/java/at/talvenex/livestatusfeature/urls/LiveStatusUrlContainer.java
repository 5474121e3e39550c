/*
 * Supplies the core URL interface with fixed relative web paths and a UTM query string that is
 * appended to registration links.
 */
package at.talvenex.livestatusfeature.urls;

import at.talvenex.core.urls.URLContainer;

public class LiveStatusUrlContainer implements URLContainer {

    @Override
    public String getLicenceAgreementPath() {
        return "/apps/nutzungsbedingungen/oeamtcapp";
    }

    @Override
    public String getPrivacyAgreementPath() {
        return "/apps/datenschutzerklaerung/oeamtcapp";
    }

    @Override
    public String getRegisterMoreInfoPath() {
        return "/club/viele-vorteile-nur-mit-e-mail-adresse-22210520";
    }

    @Override
    public String getRegisterUrlParameter() {
        return "?utm_source=talvenex&utm_medium=talvenex-app";
    }

    /**
     * Returns null, so this container offers no FAQ or help path.
     */
    @Override
    public String getFAQAndHelpPath() {
        return null;
    }

}
