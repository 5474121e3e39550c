/*
 * Serialises the "talvenex.open" selection as a bare string instead of an object. The annotation
 * points Gson at FACTORY, which Gson asks for each type. For this class only, FACTORY wraps the
 * adapter Gson would otherwise use and overrides just write.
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

@DefaultGsonFactoryDelegate(OEGRAOpeningHoursSelector.FACTORY.class)
public class OEGRAOpeningHoursSelector extends OEGRAAbstractSelector {

    /**
     * Fixed value with no constructor argument or setter, so every instance sends the same string.
     */
    private String open = "NOW|ALLDAY";

    public OEGRAOpeningHoursSelector() {
        super("talvenex.open");
    }

    public static class FACTORY implements GsonFactoryDelegate {

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type, TypeAdapterFactory delegate) {
            final Class<T> tClass = (Class<T>) type.getRawType();
            // Returning null tells Gson this factory does not handle the type, so every other type
            // keeps its usual adapter.
            if (!OEGRAOpeningHoursSelector.class.equals(tClass)) {
                return null;
            }
            // getDelegateAdapter skips past the given factory, so the wrapper gets the next
            // adapter in line rather than looping back into this factory.
            TypeAdapter defaultAdapter = gson.getDelegateAdapter(delegate, type);
            PassthroughGsonAdapter<OEGRAOpeningHoursSelector> adapter = new PassthroughGsonAdapter<OEGRAOpeningHoursSelector>(defaultAdapter) {
                @Override
                public void write(JsonWriter out, OEGRAOpeningHoursSelector value) throws IOException {
                    // Only the string is written, giving "talvenex.open": "NOW|ALLDAY" inside
                    // "talvenex.selections".
                    out.value(value.open);
                }
            };
            return (TypeAdapter<T>) adapter;
        }
    }
}
