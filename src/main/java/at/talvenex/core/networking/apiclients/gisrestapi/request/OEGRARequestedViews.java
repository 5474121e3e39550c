/*
 * Holds paging, sorting, clustering and facet options for a search and writes them as the
 * "talvenex.requested-views" JSON. A hand-written write, registered through the annotation's
 * Factory, emits each part only when it is enabled, so a fresh instance writes just {}. Callers
 * set the public fields directly before serialisation.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.request;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import pepper.google.gson.DefaultGsonFactoryDelegate;
import pepper.google.gson.GsonFactoryDelegate;
import pepper.google.gson.PassthroughGsonAdapter;

@DefaultGsonFactoryDelegate(OEGRARequestedViews.Factory.class)
public class OEGRARequestedViews {

    /**
     * Paging start position/offset
     */
    public int list_start = 0;
    /**
     * Max items per page
     */
    public int list_count = 0;
    public String list_sort = null;
    /**
     * Max number of clusters to return
     */
    public int geocluster_max = 0;

    /**
     * When true, an empty "talvenex.facets" object is written.
     */
    public boolean facets = false;

    public static class Factory implements GsonFactoryDelegate {

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type, TypeAdapterFactory delegate) {
            final Class<T> tClass = (Class<T>) type.getRawType();
            // Null leaves every other type to Gson's usual adapters.
            if (!OEGRARequestedViews.class.equals(tClass)) {
                return null;
            }
            // Skips past this factory, so the wrapper does not resolve back to itself.
            final TypeAdapter defaultAdapter = gson.getDelegateAdapter(delegate, type);
            PassthroughGsonAdapter<OEGRARequestedViews> adapter = new PassthroughGsonAdapter<OEGRARequestedViews>(defaultAdapter) {
                @Override
                public void write(JsonWriter out, OEGRARequestedViews value) throws IOException {
                    // Keys are written in a fixed order: facets, then list, then geo-cluster. The
                    // list block depends on list_count alone, so with a count of 0 neither start
                    // nor sort is written, even if they are set.
                    out.beginObject();
                    if (value.facets) {
                        out.name("talvenex.facets");
                        out.beginObject();
                        out.endObject();
                    }
                    // With start 20, count 10 and sort null, this writes "talvenex.list":
                    // {"@start":20,"@count":10}.
                    if (value.list_count > 0) {
                        out.name("talvenex.list");
                        out.beginObject();
                        out.name("@start");
                        out.value(value.list_start);
                        out.name("@count");
                        out.value(value.list_count);
                        if (value.list_sort != null) {
                            out.name("@sort");
                            out.value(value.list_sort);
                        }
                        out.endObject();
                    }
                    // A max of 0 or less leaves the cluster block out. For example, 50 writes
                    // "talvenex.geo-cluster": {"@max":50}.
                    if (value.geocluster_max > 0) {
                        out.name("talvenex.geo-cluster");
                        out.beginObject();
                        out.name("@max");
                        out.value(value.geocluster_max);
                        out.endObject();
                    }
                    out.endObject();
                }
            };
            return (TypeAdapter<T>) adapter;
        }
    }
}
