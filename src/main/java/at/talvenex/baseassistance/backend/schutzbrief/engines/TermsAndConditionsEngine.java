/*
 * Loads the terms and conditions from the asset default_jsons/terms_and_conditions.json with Gson
 * and serves them and their categories from one shared instance. The load runs in the constructor
 * and again on each getter call while the result is null. getCategory searches only after
 * getCategories has filled mCategories, so getCategories has to be called first.
 */
package at.talvenex.baseassistance.backend.schutzbrief.engines;

import android.content.Context;

import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.backend.schutzbrief.models.TermsAndConditions;
import at.talvenex.baseassistance.backend.schutzbrief.models.TermsAndConditionsCategory;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

public class TermsAndConditionsEngine {

    private static TermsAndConditionsEngine sInstanceHolder;

    /**
     * Stays null until getCategories runs with loaded terms.
     */
    private List<TermsAndConditionsCategory> mCategories;
    private TermsAndConditions mTermsAndConditions;
    private static final String sTermsAndConditionsJsonFileName = "terms_and_conditions";
    @Inject Context mContext;

    private TermsAndConditionsEngine() {
        AssistanceModuleSubApp.getComponent().inject(this);
        mTermsAndConditions = loadTermsAndConditionsFromAssets();
    }

    public synchronized static TermsAndConditionsEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new TermsAndConditionsEngine();
        }

        return sInstanceHolder;
    }

    /**
     * An IOException is reported without telling the user and yields null, so later getters retry;
     * Gson parse errors are not caught.
     */
    private TermsAndConditions loadTermsAndConditionsFromAssets() {
        TermsAndConditions termsAndConditions;
        try (InputStream inputStream = mContext.getAssets().open("default_jsons/" + sTermsAndConditionsJsonFileName + ".json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            termsAndConditions = new Gson().fromJson(inputStreamReader, TermsAndConditions.class);
        } catch (IOException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
            return null;
        }

        return termsAndConditions;
    }

    public TermsAndConditions getTermsAndConditions() {
        if (mTermsAndConditions == null) {
            mTermsAndConditions = loadTermsAndConditionsFromAssets();
        }

        return mTermsAndConditions;
    }

    public List<TermsAndConditionsCategory> getCategories() {
        if (mTermsAndConditions == null) {
            mTermsAndConditions = getTermsAndConditions();
        }

        if (mTermsAndConditions != null) {
            mCategories = mTermsAndConditions.getCategories();
        }

        return mCategories;
    }

    /**
     * Returns null while mCategories is unset, even when the terms are loaded. Once it is set, the
     * search runs over the categories of the loaded terms and returns the first with an equal id.
     */
    public TermsAndConditionsCategory getCategory(String id) {
        if (id == null || mCategories == null) {
            return null;
        }

        List<TermsAndConditionsCategory> list = mTermsAndConditions.getCategories();
        for (TermsAndConditionsCategory current: list) {
            if (id.equals(current.getId())) {
                return current;
            }
        }

        return null;
    }
}
