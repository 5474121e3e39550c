/*
 * Builds the app's web and API addresses from a host chosen by the environment stored in
 * Preferences. A lazily created singleton gets Preferences and URLContainer by injection in its
 * constructor. Every builder goes through getBaseString, which re-reads the environment on each
 * call, so a setEnvironment call changes all later URLs at once without rebuilding anything. Legal
 * and info pages skip that lookup and take their paths from URLContainer.
 */
package at.talvenex.core.urls;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.Preferences;

import javax.inject.Inject;

public class URLs {
    public static final String BaseLiveHostString = "www.autoclub.example";
    public static final String BaseIntHostString = "webint.autoclub.example";
    public static final String BaseBetaHostString = "beta.autoclub.example";
    public static final String BaseTestHostString = "webtestlbgw.autoclub.example";

    private static URLs sInstanceHolder;

    @Inject
    Preferences mPreferences;

    @Inject
    URLContainer mUrlContainer;

    public enum Environment {
        Live,
        Test,
        Beta,
        Int,
    }

    /**
     * Created on the first call and kept for the process; the synchronized getter keeps two
     * threads from building two instances.
     */
    public static synchronized URLs getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new URLs();
        }

        return sInstanceHolder;
    }

    private URLs() {
        // Fills mPreferences and mUrlContainer before any method can run; without this step every
        // getter would throw NullPointerException.
        CoreComponentBuilder.getComponent().inject(this);
    }

    public Environment getEnvironment() {
        Environment environment = mPreferences.getSelectedEnvironment();

        // With no stored choice, falls back to Live and writes it back, so later reads find a
        // stored value.
        if (environment == null) {
            environment = Environment.Live;
            mPreferences.setEnvironment(environment);
        }

        return environment;
    }

    public void setEnvironment(Environment environment) {
        mPreferences.setEnvironment(environment);
    }

    public String getBaseProtocolString() {
        return "https";
    }

    public String getBaseHostString() {
        String baseHostString;

        switch (getEnvironment()) {
            case Int:
                baseHostString = BaseIntHostString;
                break;
            case Beta:
                baseHostString = BaseBetaHostString;
                break;
            case Test:
                baseHostString = BaseTestHostString;
                break;
            case Live:
            // Default shares the Live branch, so any constant without its own case gets the live
            // host.
            default:
                baseHostString = BaseLiveHostString;
                break;
        }

        return baseHostString;
    }

    public String getBaseString() {
        return String.format("%s://%s", getBaseProtocolString(), getBaseHostString());
    }

    public String getMSGBaseString() {
        return String.format("%s/msg", getBaseString());
    }

    public String getNewMembershipURL() {
        // The register parameter is placed right after the path with no separator, so URLContainer
        // has to return it with its own leading character.
        return String.format("%s/mein-talvenex/app/mitglied-werden%s", getBaseString(), mUrlContainer.getRegisterUrlParameter());
    }

    /** Appointment booking page; the same page as the "appointment_booking" feature's. */
    public String getTermineBuchenURL() {
        return String.format("%s/termine/app", getBaseString());
    }

    public String getCreateAccountURL() {
        return String.format("%s/mein-talvenex/app/registrierung", getBaseString());
    }

    public String getDeleteAccountURL() {
        return String.format("%s/msg/user/account", getBaseString());
    }

    /** Help page of the connected-car setup. */
    public String getHelpURL() {
        return String.format("%s/mein-talvenex/app/hilfe", getBaseString());
    }

    /** Page where a member adds a vehicle to the account. */
    public String getCreateNewVehicleURL() {
        return String.format("%s/mein-talvenex/app/fahrzeug-anlegen", getBaseString());
    }

    public String getAccountForgotPasswordURL() {
        return String.format("%s/mein-talvenex/app/passwort-vergessen", getBaseString());
    }

    public String getFuelNewStationURL() {
        return String.format("%s/ewa/forms/form/sprit_neuetankstelle", getBaseString());
    }

    public String getVAOWidgetUrlPath() {
        return "/msg/vaowidget/widget-html";
    }

    public String getVAOWidgetUrl() {
        // Joins base and path with no separator; the leading slash of the path provides it.
        return String.format("%s%s", getBaseString(), getVAOWidgetUrlPath());
    }

    public String getCostRefundURL() {
        return String.format("%s/mein-talvenex/app/schutzbrief", getBaseString());
    }

    // Legal and info pages always point to the live host, regardless of the selected environment
    public String getNutzungsbedingungenURL() {
        // Uses the literal scheme rather than getBaseProtocolString, so changing that method
        // leaves these three addresses as they are.
        return String.format("%s%s", "https://" + BaseLiveHostString, mUrlContainer.getLicenceAgreementPath());
    }

    public String getDatenschutzerklaerungURL() {
        return String.format("%s%s", "https://" + BaseLiveHostString, mUrlContainer.getPrivacyAgreementPath());
    }

    public String getRegisterMoreInfoURL() {
        return String.format("%s%s", "https://" + BaseLiveHostString, mUrlContainer.getRegisterMoreInfoPath());
    }
}
