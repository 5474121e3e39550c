/*
 * Reads the service category list and single service descriptions from JSON assets under
 * default_jsons with Gson and keeps them in memory. The category file is read once in the
 * constructor. Every category getter retries that read while the cached result is null, so a
 * failed load is tried again on the next call. Category lookups share a second cached list taken
 * from the category data. Descriptions are read one file per id and cached in a map.
 */
package at.talvenex.baseassistance.backend.schutzbrief.engines;

import android.content.Context;

import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategories;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceDescription;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceReference;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

public class ServicesEngine {
    private static ServicesEngine sInstanceHolder;

    private ServiceCategories mServiceCategories;
    private List<ServiceCategory> mServiceCategoriesList;
    /**
     * Description cache, keyed by the id that each loaded description reports about itself.
     */
    private HashMap<String, ServiceDescription> mServiceDescriptions;
    @Inject Context mContext;

    /**
     * Injection has to run first, because the asset loader reads mContext.
     */
    private ServicesEngine() {
        AssistanceModuleSubApp.getComponent().inject(this);
        mServiceDescriptions = new HashMap<>();
        mServiceCategories = loadServiceCategoriesFromAssets();
    }

    public synchronized static ServicesEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new ServicesEngine();
        }

        return sInstanceHolder;
    }

    /**
     * Only an IOException is caught; it is reported without telling the user and turned into null.
     * A Gson parse error is not caught and reaches the caller.
     */
    private ServiceCategories loadServiceCategoriesFromAssets() {
        ServiceCategories serviceCategories;
        try (InputStream inputStream = mContext.getAssets().open("default_jsons/service_categories.json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            serviceCategories = new Gson().fromJson(inputStreamReader, ServiceCategories.class);
        } catch (IOException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
            return null;
        }

        return serviceCategories;
    }

    private ServiceDescription loadServiceDescriptionFromAssets(String id) {
        ServiceDescription serviceDescription;
        // For id abc the asset read is default_jsons/abc.json.
        String filename = "default_jsons/" + id + ".json";
        try (InputStream inputStream = mContext.getAssets().open(filename);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            serviceDescription = new Gson().fromJson(inputStreamReader, ServiceDescription.class);
        } catch (IOException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
            return null;
        }

        return serviceDescription;
    }

    public List<ServiceCategory> getServiceCategories() {
        // in case they currently are null (we haven't loaded them yet)
        if (mServiceCategories == null) {
            mServiceCategories = loadServiceCategoriesFromAssets();
        }

        if (mServiceCategories != null) {
            return mServiceCategories.getServiceCategories();
        }

        return null;
    }

    public String getServiceCategoriesYear() {
        // in case they currently are null (we haven't loaded them yet)
        if (mServiceCategories == null) {
            mServiceCategories = loadServiceCategoriesFromAssets();
        }

        if (mServiceCategories != null) {
            return mServiceCategories.getYear();
        }

        return null;
    }

    public ServiceCategory getServiceCategory(String id) {
        if (id == null) {
            return null;
        }

        // just in case it still is null (we didn't load it yet)
        if (mServiceCategoriesList == null) {
            mServiceCategoriesList = getServiceCategories();
        }

        if (mServiceCategoriesList != null) {
            List<ServiceCategory> list = mServiceCategoriesList;
            // Linear search by id; the first category with an equal id wins.
            for (ServiceCategory current: list) {
                if (id.equals(current.getId())) {
                    return current;
                }
            }
        }

        return null;
    }

    public ServiceCategory getServiceCategoryFromServiceDescription(String id) {
        if (id == null) {
            return null;
        }

        // just in case it still is null (we didn't load it yet)
        if (mServiceCategoriesList == null) {
            mServiceCategoriesList = getServiceCategories();
        }

        // iterate over service categories to find the corresponding one for the id specified
        if (mServiceCategoriesList != null) {
            // Returns the first category that lists a service reference with the given id,
            // checking categories in list order and the references within each.
            for (ServiceCategory currentServiceCategory: mServiceCategoriesList) {
                for (ServiceReference currentServiceReference: currentServiceCategory.getServiceReferences()) {
                    if  (currentServiceReference.getId().equals(id)) {
                        return currentServiceCategory;
                    }
                }
            }
        }

        return null;
    }

    public ServiceDescription getServiceDescription(String id) {
        if (mServiceDescriptions.containsKey(id)) {
            return mServiceDescriptions.get(id);
        }

        // A failed load is not cached, so the asset is read again on the next request for that id.
        ServiceDescription serviceDescription = loadServiceDescriptionFromAssets(id);
        if (serviceDescription != null) {
            // The key comes from the loaded description rather than the requested id, so a later
            // lookup hits the cache only when the two are equal.
            mServiceDescriptions.put(serviceDescription.getServiceDescriptionId(), serviceDescription);
            return serviceDescription;
        }

        return null;
    }
}
