/*
 * Wraps a Retrofit callback so that, once cancel() has been called, any later success or failure
 * result is dropped instead of reaching onSuccess or onFailure.
 */
package at.talvenex.core.networking.apiclients;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementation on top of retrofit.Callback that allows to cancel callbacks.
 */
public abstract class CancelableCallback<T> implements Callback<T> {
    protected abstract void onSuccess(T response, Response response2);

    protected abstract void onFailure(RetrofitError error);

    private boolean mCancelled = false;

    public void cancel() {
        this.mCancelled = true;
    }

    /**
     * Both entry points are final, so subclasses cannot bypass the cancellation check.
     */
    @Override
    public final void success(T response, Response response2) {
        if (mCancelled) return;
        onSuccess(response, response2);
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        if (mCancelled) return;
        onFailure(retrofitError);
    }
}
