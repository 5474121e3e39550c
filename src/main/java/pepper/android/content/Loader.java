package pepper.android.content;

import android.content.Context;

/**
 * extends {@link androidx.loader.content.Loader}
 */
public class Loader<D extends Object> extends androidx.loader.content.Loader<D>
{
    public Loader(Context context)
    {
        super(context);
    }

    /**
     * wrapper around a loader callback result
     *
     * @param <D> the data type of the success case of the result
     *
     * no public constructor, the data and the error condition are read through {@link #getData()} and {@link #getErrorCondition()},
     * each returns null if there isn't any data or error condition
     */
    public static class Result<D extends Object>
    {
        protected D mData;
        protected Exception mErrorCondition;

        /**
         * Both data and error stay null here, so such a result cannot be told apart from a success
         * with null data.
         */
        protected Result()
        {
            mErrorCondition = null;
        }

        /**
         * Nothing stops data and error from both being set; callers decide which one wins.
         */
        protected Result(D data, Exception errorCondition)
        {
            mData = data;
            mErrorCondition = errorCondition;
        }

        /**
         *
         * @return the data, if no data has been set, null is returned
         */
        public D getData()
        {
            return (mData);
        }

        /**
         *
         * @return the error condition (if any), null if no error occurred
         */
        public Exception getErrorCondition()
        {
            return (mErrorCondition);
        }

        public String toString()
        {
            // Drops the package prefix of the fully qualified class name before printing it.
            return (getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + "@" + System.identityHashCode(this) + ": { error? " + mErrorCondition + ", data=" + mData + " }" );
        }
    }
}
