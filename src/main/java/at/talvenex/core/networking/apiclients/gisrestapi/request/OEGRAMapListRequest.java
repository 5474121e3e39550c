/*
 * Serializes a map-list search request to JSON and supplies it as an Apache HttpEntity request
 * body. Callers set views and selectors, and the first call to getContentLength, getContent or
 * writeTo builds a one-entry map keyed by the request type's searchrequestName and encodes it as
 * UTF-8 bytes into mEncoded. Later calls reuse those cached bytes, so views or selectors set after
 * encoding take effect only once consumeContent has cleared the cache.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalroto.common.log.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import pepper.google.gson.GsonFactoryDelegate;

public class OEGRAMapListRequest implements HttpEntity {

    private static final Header CONTENT_TYPE = new BasicHeader("Content-Type", "application/json; charset=utf-8");

    private final OEGRARequestType mRequestType;
    private final Gson mGson;
    /**
     * Holds at most one entry, keyed by the request type's name, so Gson emits an object with that
     * single key wrapping the search request.
     */
    private Map<String, OEGRASearchRequest> mGsonRequest = new HashMap<String, OEGRASearchRequest>(1);

    private OEGRARequestedViews mViews;
    private List<OEGRASelector> mSelectors;
    private byte[] mEncoded = null;

    public OEGRAMapListRequest(OEGRARequestType requestType) {
        mRequestType = requestType;
        mGson = buildGson();
    }

    @Override
    public boolean isRepeatable() {
        // The body lives in a byte array and each getContent call wraps it in a new stream, so the
        // entity can be sent again, for example on a retry.
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        ensureEncoded();
        return mEncoded.length;
    }

    @Override
    public Header getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        ensureEncoded();
        return new ByteArrayInputStream(mEncoded);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        ensureEncoded();
        out.write(mEncoded);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void consumeContent() throws IOException {
        // Dropping the cached bytes makes the next read encode again from the current views and
        // selectors.
        mEncoded = null;
        mGsonRequest.clear();
    }

    public void setViews(OEGRARequestedViews views) {
        mViews = views;
    }
    public void setSelectors(List<OEGRASelector> selectors) {
        mSelectors = selectors;
    }

    private Gson buildGson() {
        // The registered factory supplies the type adapters Gson uses when writing the search
        // request objects.
        GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapterFactory(GsonFactoryDelegate.FACTORY);
        return gsonBuilder.create();

    }

    private void ensureEncoded() {
        if (mEncoded != null) {
            return;
        }

        try {
            // Clearing first keeps the map at exactly one entry even when encoding runs again
            // after consumeContent.
            mGsonRequest.clear();
            mGsonRequest.put(mRequestType.searchrequestName, new OEGRASearchRequest(
                    mViews,
                    mSelectors));

            final String jsonString = mGson.toJson(mGsonRequest);
            Log.v(this, "encoding request into json: " + jsonString);

            // UTF-8 here matches the charset declared in the Content-Type header.
            mEncoded = jsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(this, e);
        }
    }
}
