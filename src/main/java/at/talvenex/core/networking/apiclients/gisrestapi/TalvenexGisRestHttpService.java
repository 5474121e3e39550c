/*
 * Fetches single objects and search result lists from the GIS REST endpoints and parses only one
 * named member of each JSON response. The constructor injects the Gson instance first and then
 * creates a GisRestService through the MsgApiClient singleton, so both are ready before any
 * request. Each public method builds a request path from an OEGRARequestType and runs the call
 * synchronously. It then requires status 200 and a body, walks the top-level JSON object, hands
 * the matching member to Gson and skips the rest. The two static TypeAdapterFactory fields relax
 * Gson parsing for lists sent as single values and for objects sent as non-objects.
 */
package at.talvenex.core.networking.apiclients.gisrestapi;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestType;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRARequestedViews;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRASearchRequest;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRASelector;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAMapListResult;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zalroto.common.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedInput;

public class TalvenexGisRestHttpService {

    /**
     * If the result is a single element, and would be expected as a List,
     * then create a List with that single element.
     * <p/>
     * If the JsonToken is a NULL it will return null.
     * <p/>
     * If the JsonToken is a BEGIN_ARRAY it will read the original input.
     * <p/>
     * <strong>If the JsonToken is another data type, it will wraps the result on an array</strong>
     */
    public static final TypeAdapterFactory sHandleUnwrappedSingleElementLists = new TypeAdapterFactory() {

        // Produces an adapter only for parameterized List types such as List<Integer>. A raw List,
        // or any type that is not a List, gets null, which tells Gson to ask the next factory.
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            final Class<? super T> rawType = type.getRawType();
            if (rawType != null && List.class.isAssignableFrom(rawType)) {
                final Type fieldType = type.getType();
                if (fieldType instanceof ParameterizedType) {
                    Type[] typeArguments = ((ParameterizedType) fieldType).getActualTypeArguments();
                    if (typeArguments.length != 1) {
                        return null;
                    }
                    final Type elemType = typeArguments[0];
                    // getDelegateAdapter skips this factory, so both delegates are the adapters
                    // Gson would otherwise pick, and reading through them cannot recurse back
                    // here.
                    final TypeAdapter<T> listDelegate = gson.getDelegateAdapter(this, type);
                    final TypeAdapter<?> itemDelegate = gson.getDelegateAdapter(this, TypeToken.get(elemType));
                    TypeAdapter<T> typeAdapter = new TypeAdapter<T>() {
                        public T read(JsonReader reader) throws IOException {
                            switch (reader.peek()) {
                                case NULL:
                                    reader.skipValue();
                                    return null;
                                case BEGIN_ARRAY:
                                    return listDelegate.read(reader);
                            }
                            // Any other token is read as one element and wrapped; for
                            // List<Integer>, a member value 5 becomes [5].
                            // Collections.singletonList returns an unmodifiable list, so callers
                            // cannot add to it.
                            return (T) Collections.singletonList(itemDelegate.read(reader));
                        }

                        // Writing always goes through the normal list adapter, so a wrapped single
                        // value is written back as a one-element array.
                        public void write(JsonWriter writer, T value) throws IOException {
                            listDelegate.write(writer, value);
                        }
                    };
                    return typeAdapter;
                }
            }
            return null;
        }
    };

    /**
     * For guarded types, replaces any value that is not a JSON object with null, for example a
     * string or an array where an object is expected. Objects still go to the normal adapter.
     */
    public static final TypeAdapterFactory sNullifyIllegalObjectSyntax = new TypeAdapterFactory() {

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Only types whose canonical name starts with at.talvenex.android are guarded. Local and
            // anonymous classes have no canonical name and are left alone.
            String name = type.getRawType().getCanonicalName();
            if (name == null || !name.startsWith("at.talvenex.android")) {
                return null;
            }
            // As in the list factory, the delegate is the adapter Gson would use without this
            // factory, which avoids recursion.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            TypeAdapter<T> typeAdapter = new TypeAdapter<T>() {
                public T read(JsonReader reader) throws IOException {
                    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                        // there is a value that is not a JSON object, so reject it
                        // swallow the value for nullification
                        reader.skipValue();
                        return null;
                    }
                    return delegate.read(reader);
                }

                public void write(JsonWriter writer, T value) throws IOException {
                    delegate.write(writer, value);
                }
            };
            return typeAdapter;
        }
    };
    /**
     * Parses the selected response member. It is set by injection in the constructor and must be
     * present before any request runs.
     */
    @Inject
    Gson mGson;
    /**
     * Retrofit proxy shared by both request methods. Its methods return raw Responses, so the
     * bodies are parsed here.
     */
    private GisRestService mGisRestService;

    public TalvenexGisRestHttpService() {
        // Injection comes first so that mGson is set before the service object is created.
        CoreComponentBuilder.getComponent().inject(this);
        mGisRestService = MsgApiClient.getInstance().createService(GisRestService.class);
    }

    /**
     * more generic version of getObjectResponse, returns a rich OEGRAMapListResult object that
     * contains all search request information including list of T.
     */
    public <T_LISTITEM> OEGRAMapListResult<T_LISTITEM> getMapListResponse(OEGRARequestType type, OEGRARequestedViews requestedViews, List<OEGRASelector> requestedSelectors, TypeToken<OEGRAMapListResult<T_LISTITEM>> typeToken) throws IOException, IllegalStateException, NullPointerException {
        // Stays null unless the named member is found and parses to a non-null value; otherwise
        // the IOException below is thrown rather than null being returned.
        OEGRAMapListResult<T_LISTITEM> out;

        String requestPath = type.path;

        // POST Request Body
        OEGRASearchRequest searchRequest = new OEGRASearchRequest(requestedViews, requestedSelectors);
        // The POST body is a JSON object whose single member, named by type.searchrequestName,
        // holds the requested views and selectors.
        Map<String, OEGRASearchRequest> request = new HashMap<>();
        request.put(type.searchrequestName, searchRequest);
        // Synchronous call: it blocks the current thread until the response arrives.
        Response response = mGisRestService.getMapListResponse(requestPath, request);

        TypedInput body = response.getBody();
        // Only 200 is accepted. Any other status, for example 204, becomes an IOException carrying
        // the code.
        if (response.getStatus() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Unexpected Server status code: " + response.getStatus());
        }
        if (body == null) {
            throw new IOException("Unexpected Response Entity: " + body);
        }
        InputStream is = body.in();
        if (is != null) {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is));
            jsonReader.beginObject();
            out = null;
            // Walks the members of the top-level object. With duplicate keys, the last match wins,
            // and only that result gets its request type set.
            while (jsonReader.hasNext() && (jsonReader.peek() == JsonToken.NAME)) {
                String name = jsonReader.nextName();

                if (type.searchresultName.equals(name)) {
                    // Gson parses the member with the caller's TypeToken, so the generic item type
                    // survives erasure.
                    out = mGson.fromJson(jsonReader, typeToken.getType());
                    if (out != null) {
                        out.setRequestType(type);
                    }
                } else {
                    jsonReader.skipValue();
                }
            }
            // endObject only succeeds once every member has been consumed; the loop ensures this
            // by either parsing or skipping each value.
            jsonReader.endObject();
            jsonReader.close();
            jsonReader.close();
            is.close();

            if (out == null) {
                throw new IOException("Could not decode: requested searchresult " + type.searchresultName + " missing.");
            }
        } else {
            throw new IOException("Unexpected Response InputStream: " + is);
        }

        return out;
    }

    /**
     * Returns the REST object as defined by its identifier (and type).
     *
     * @param type       The received object shall be of this type.
     * @param identifier The received object shall have this identifier.
     * @return one of type feeded as string in the received response Entity or Exception thrown.
     */
    public <T> T getObjectResponse(OEGRARequestType type, String identifier, TypeToken<T> typeToken)
            throws IOException, IllegalStateException, NullPointerException {
        // Stays null until the member named type.typeName is parsed.
        T out = null;

        // A null identifier logs a warning and returns null without sending any request, unlike
        // the other failures, which throw.
        if (identifier == null) {
            Log.w(this, "Object with identifier <null> requested.");
            return null;
        }

        // Because the path parameter uses encode = false, the text is inserted as is. For example,
        // type.path "p" with identifier "a/b" requests /msg/gis-rest/api/v1/p/a/b.
        String requestPath = type.path + "/" + identifier;
        Response response = mGisRestService.getObjectResponse(requestPath);

        TypedInput body = response.getBody();

        // Same checks as in getMapListResponse: a status other than 200 or a missing body raises
        // IOException.
        if (response.getStatus() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Unexpected Server status code: " + response.getStatus());
        }
        if (body == null) {
            throw new IOException("Unexpected Response Entity: " + body);
        }
        InputStream is = body.in();
        if (is != null) {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(is));
            jsonReader.beginObject();
            // Same scan as in getMapListResponse, matching on type.typeName. No request type is
            // attached to the result here.
            while (jsonReader.hasNext() && (jsonReader.peek() == JsonToken.NAME)) {
                String name = jsonReader.nextName();

                if (type.typeName.equals(name)) {
                    out = mGson.fromJson(jsonReader, typeToken.getType());
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            is.close();

            // Also reached when the member exists but holds JSON null, or when a later duplicate
            // key parses to null.
            if (out == null) {
                throw new IOException("Could not decode: requested type " + type.typeName + " missing.");
            }
        } else {
            throw new IOException("Unexpected Response InputStream: " + is);
        }

        return out;
    }

    /**
     * Both methods return retrofit's raw Response, so the configured converter is bypassed and the
     * methods above read the body themselves.
     */
    public interface GisRestService {

        @GET("/msg/gis-rest/api/v1/{requestPath}")
        Response getObjectResponse(@Path(value = "requestPath", encode = false) String requestPath);

        /**
         * POST with the search map serialized as the request body; the response is handled exactly
         * like the GET.
         */
        @POST("/msg/gis-rest/api/v1/{requestPath}")
        Response getMapListResponse(@Path(value = "requestPath", encode = false) String requestPath, @Body Map<String, OEGRASearchRequest> request);

    }
}
