package at.talvenex.subapppartners.backend.engines.loadertasks;

import android.os.AsyncTask;

import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;

/**
 * The parent class of all loader tasks in the Partners subapp.
 *
 * This abstract class contains the basic structure for {@link android.os.AsyncTask}.
 * All subclasses should override getGisRestResponse() to implement their task.
 *
 * Tasks are constructed with the necessary parameters.
 *
 * @param <R> The type of the result of getGisRestResponse().
 */
public abstract class PartnersAbstractLoaderTask <R> extends AsyncTask<Void, Void, R> {
    protected static final boolean ENGINE_DEBUG = false;

    protected TalvenexGisRestHttpService mClient;

    /**
     * Written on the background thread when getGisRestResponse or postProcessResult throws. A null
     * result together with a non-null mError marks a failed request.
     */
    protected Exception mError;

    protected PartnersAbstractLoaderTask(TalvenexGisRestHttpService client) {
        mClient = client;
    }

    /**
     * Performs the actual request and transformation of the data from the JSON response of the server
     * and into a data object of type R.
     * Attention: This method is run on a background thread by AsyncTask.
     *
     * @param client Reference to the REST client used to access the TALVENEX Geo Portal
     */
    protected abstract R getGisRestResponse(TalvenexGisRestHttpService client) throws Exception;

    /**
     * Validate parameters and check if the loader task has valid input.
     *
     * @return {@code True} validation of parameters was successful, {@code false} otherwise.
     */
    protected boolean validateParameters() {
        return true;
    }

    /**
     * Process the raw result received by {@link #getGisRestResponse(TalvenexGisRestHttpService)}.
     *
     * @param result The result of the actual task.
     *
     * @return The result of the actual task, possibly modified or wrapped into a different object.
     */
    protected R postProcessResult(R result) {
        return result;
    }

    /**
     * The actual doInBackground()
     *
     * This method cannot be overridden in subclasses.
     * If a subclass needs doInBackground() functionality, you should override the method
     * getGisRestResponse().
     *
     * An exception thrown by the request is assigned to the variable mError.
     *
     * @param pParams Unused
     * @return The result provided by {@link #getGisRestResponse(TalvenexGisRestHttpService)}
     *         but possibly additionally post processed by overriding {@link #postProcessResult(Object) }
     */
    @Override
    protected final R doInBackground(Void... pParams) {

        // If parameter validation fails, stop now
        if(!validateParameters()) {
            // Returns null without setting mError. A caller can tell rejected parameters or
            // cancellation from a failed request only by checking mError.
            return null;
        }

        // Stop if AsyncTask has been cancelled before executing the URL request
        if (mClient == null || isCancelled()) {
            // A missing client is treated like cancellation: no request is made and mError stays
            // unset.
            return null;
        }

        R response = null;
        try {
            // Basic request
            response = getGisRestResponse(mClient);

            // Stop as soon as a request has been cancelled
            if (isCancelled()) {
                return null;
            }

            // Allow post processing of results in subclasses.
            return postProcessResult(response);
        } catch (final Exception e) {
            mError = e;
            return null;
        }
    }

    /**
     * Final and empty, so subclasses cannot react through the no-argument cancellation callback.
     * AsyncTask does not call onPostExecute for a cancelled task.
     */
    @Override
    protected final void onCancelled() {
    }


}
