/*
 * Supplies the path and parameter strings that URLs appends to a host to build page addresses.
 */
package at.talvenex.core.urls;

public interface URLContainer {

    public String getRegisterUrlParameter();

    public String getLicenceAgreementPath();

    public String getPrivacyAgreementPath();

    public String getFAQAndHelpPath();

    public String getRegisterMoreInfoPath();

}
