/*
 * Central access point for partner data, created once through a lazily initialized synchronized
 * singleton. Categories come from a Retrofit service on the message API, which calls the supplied
 * callback itself. A single partner is fetched from the GIS REST service inside a background
 * loader task, and its result is turned into success or failure on the caller's callback. Both
 * network clients are built when the singleton is first created.
 */
package at.talvenex.subapppartners.backend.engines;

import android.os.AsyncTask;

import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestType;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.subapppartners.backend.engines.loadertasks.PartnersAbstractLoaderTask;

import com.google.gson.reflect.TypeToken;

import retrofit.Callback;
import retrofit.http.GET;

public class PartnersEngine {

    //region Constants
    public static final String GENERIC_DISCOUNT = "%\u20ac";
    //endregion Constants

    //region Variables
    private static PartnersEngine sInstanceHolder;
    /**
     * Field initializers run as part of the constructor, so the first getInstance call creates
     * both clients.
     */
    PartnersCategoryService mCategoryService = MsgApiClient.getInstance().createService(PartnersCategoryService.class);
    TalvenexGisRestHttpService mGisRestService = new TalvenexGisRestHttpService();
    //endregion Variables

    //region Singelton implementation
    public static synchronized PartnersEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new PartnersEngine();
        }
        return sInstanceHolder;
    }

    /**
     * Protected rather than private, so a subclass can be instantiated outside getInstance.
     */
    protected PartnersEngine() {
    }
    //endregion Singelton implementation

    //region public API
    public void loadPartnersCategories(Callback<TalvenexMsgPartnerCategories> callback) {
        mCategoryService.loadPartnerCategories(callback);
    }

    public void loadPartner(final String identifier, final Callback<PartnersPartner> callback) {
        PartnersAbstractLoaderTask<PartnersPartner> asyncLoadTask
                = new PartnersAbstractLoaderTask<PartnersPartner>(mGisRestService) {
            @Override
            protected PartnersPartner getGisRestResponse(TalvenexGisRestHttpService service) throws Exception {
                return service.getObjectResponse(OEGRARequestType.PARTNER, identifier, new TypeToken<PartnersPartner>() {
                });
            }

            @Override
            protected void onPostExecute(PartnersPartner partnersPartner) {
                super.onPostExecute(partnersPartner);
                // A null callback is allowed, and the result is then dropped. A null result goes
                // to failure with a null error, and success gets a null Response, so callers must
                // not rely on those arguments.
                if (callback != null) {
                    if (partnersPartner != null) {
                        callback.success(partnersPartner, null);
                    } else {
                        callback.failure(null);
                    }
                }
            }
        };
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so
        // several partner loads can run in parallel. onPostExecute then runs on the main thread.
        asyncLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    //endregion public API

    //region Services
    public interface PartnersCategoryService {

        @GET("/msg/partners/categories")
        void loadPartnerCategories(Callback<TalvenexMsgPartnerCategories> callback);
    }
    //endregion Services
}
