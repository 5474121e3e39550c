/*
 * Decides whether the wizard should be shown and which page views it contains, by comparing the
 * client version code read at construction with the version stored in TALVENEXPreferences when the
 * wizard was last shown. shouldShowWizard and getWizardPages use the same check, and
 * getWizardPages returns null when it fails. setWizardShownForCurrentVersion stores the current
 * code, after which both report no wizard for that code. The stored version also picks the page
 * set: the Schutzbrief page alone, the favorites page alone, or the full sequence.
 */
package at.talvenex.android.manager;

import android.content.Context;
import android.view.View;

import at.talvenex.android.common.datapersistence.DataPersistenceComponentBuilder;
import at.talvenex.android.wizard.views.WizardBasePageView;
import at.talvenex.android.wizard.views.WizardDashboardView;
import at.talvenex.android.wizard.views.WizardFavoritesWidgetView;
import at.talvenex.android.wizard.views.WizardLicenceAgreementView;
import at.talvenex.android.wizard.views.WizardLocationView;
import at.talvenex.android.wizard.views.WizardLoginDataView;
import at.talvenex.android.wizard.views.WizardLoginInfoView;
import at.talvenex.android.wizard.views.WizardSchutzbriefPageView;
import at.talvenex.android.wizard.views.WizardVAOView;
import at.talvenex.android.wizard.views.WizardWelcomeView;
import at.talvenex.baseshared.licenseagreement.LicenceAgreementEngine;

import com.zalroto.common.macros.Macros;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

public class WizardHelper {

    /**
     * Ascending thresholds; getWizardPagesForVersion relies on this order to read ranges between
     * neighbouring entries.
     */
    private static int[] WIZARD_VERSIONS = {50000016, 50400016, 51400003};
    private static WizardHelper sInstanceHolder;

    @Inject
    TALVENEXPreferences mPreferences;
    /**
     * Read once in the constructor, so every later call uses that code.
     */
    private int mClientVersionCode;

    public static synchronized WizardHelper getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new WizardHelper();
        }
        return sInstanceHolder;
    }

    public WizardHelper() {
        DataPersistenceComponentBuilder.getComponent().inject(this);
        mClientVersionCode = Macros.getInstance().getClientVersionCode();
    }

    /**
     * False when versionCode is not above the stored shown version; otherwise true if any
     * threshold exceeds it. E.g. stored 50400016 with code 51500000: 51400003 is greater, so true.
     * Stored 51400003 gives false for every code, since no threshold exceeds it.
     */
    private boolean shouldShowWizardForVersion(int versionCode) {
        int wizardShownInVersion = mPreferences.getVersionForWizardShown();
        if (versionCode <= wizardShownInVersion) {
            return false;
        }

        for (int check : WIZARD_VERSIONS) {
            if (check > wizardShownInVersion) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldShowWizard() {
        return shouldShowWizardForVersion(mClientVersionCode);
    }

    /**
     * After this, shouldShowWizard is false for the current code, because the check needs a code
     * above the stored one.
     */
    public void setWizardShownForCurrentVersion() {
        mPreferences.setVersionForWizardShown(mClientVersionCode);
    }

    public Map<String, View> getWizardPages(Context context) {
        return getWizardPagesForVersion(mClientVersionCode, context);
    }

    /**
     * Null means no wizard. The stored version then picks pages: from 50000016 up to below
     * 50400016 the Schutzbrief page alone, from 50400016 up to below 51400003 the favorites page
     * alone, and below 50000016 all pages; stored values at or above 51400003 already returned
     * null.
     */
    public Map<String, View> getWizardPagesForVersion(int versionCode, Context context) {
        int wizardVersion = mPreferences.getVersionForWizardShown();
        if (!shouldShowWizardForVersion(versionCode)) {
            return null;
        }
        if (wizardVersion >= WIZARD_VERSIONS[0] && wizardVersion < WIZARD_VERSIONS[1]) {
            return getStandaloneSchutzbriefWizardPageMap(context);
        } else if  (wizardVersion >= WIZARD_VERSIONS[1] && wizardVersion < WIZARD_VERSIONS[2]) {
            return getStandaloneFavoritesWizardPage(context);
        } else {
            return getAllWizardPages(context);
        }
    }

    public void setDateOfLicenceAgreementCheck() {
        LicenceAgreementEngine.getInstance().acceptLicenceAgreementTerms();
    }

    private Map<String, View> getVAOWizardPages(Context context) {
        Map<String, View> map = new LinkedHashMap<>();
        map.put("sWizardVAOViewTag", new WizardVAOView(context));
        return map;
    }

    private Map<String, View> getStandaloneSchutzbriefWizardPageMap(Context context) {
        Map<String, View> map = getSchutzbriefWizardPageMap(context);
        View schutzbriefView = map.get("sWizardSchutzbriefViewTag");
        // Only a WizardBasePageView gets the new-wizard text; any other view is returned
        // unchanged.
        if (schutzbriefView instanceof WizardBasePageView) {
            ((WizardBasePageView) schutzbriefView).showNewWizardText();
        }
        return map;
    }

    private Map<String, View> getSchutzbriefWizardPageMap(Context context) {
        // A single-entry map, so HashMap's lack of ordering doesn't matter; getAllWizardPages
        // copies it into its ordered map.
        Map<String, View> map = new HashMap<>();
        map.put("sWizardSchutzbriefViewTag", new WizardSchutzbriefPageView(context));
        return map;
    }

    private Map<String, View> getStandaloneFavoritesWizardPage(Context context) {
        Map<String, View> map = new HashMap<>();
        map.put("sWizardFavoritesViewTag", new WizardFavoritesWidgetView(context));
        return map;
    }

    private Map<String, View> getAllWizardPages(Context context) {
        // LinkedHashMap keeps insertion order, so iteration runs welcome, Schutzbrief, VAO,
        // dashboard, location, licence agreement, login info, login data.
        Map<String, View> map = new LinkedHashMap<>();
        map.put("sWizardWelcomeViewTag", new WizardWelcomeView(context));
        map.putAll(getSchutzbriefWizardPageMap(context));
        map.putAll(getVAOWizardPages(context));
        map.put("sWizardDashboardViewTag", new WizardDashboardView(context));
        map.put("sWizardLocationViewTag", new WizardLocationView(context));
        map.put("sWizardLicenceAgreementViewTag", new WizardLicenceAgreementView(context));
        map.put("sWizardLoginInfoViewTag", new WizardLoginInfoView(context));
        map.put("sWizardLoginDataViewTag", new WizardLoginDataView(context));
        return map;
    }
}
